// Stand-in for Minecraft's zombie villager.
package net.minecraft.world.entity.monster.zombie;

public class ZombieVillager extends Zombie {
}
