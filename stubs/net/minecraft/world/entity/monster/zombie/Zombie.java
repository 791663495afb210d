// Stand-in for Minecraft's zombie: it converts the villagers it kills only on a hard level.
package net.minecraft.world.entity.monster.zombie;

import java.util.Collections;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;

public class Zombie extends LivingEntity {
    public boolean killedEntity(ServerLevel level, LivingEntity entity, DamageSource source) {
        // Converts only on hard and then always; Minecraft also converts on normal difficulty,
        // half of the time.
        return !(level.hard && entity instanceof Villager villager && convertVillagerToZombieVillager(level, villager));
    }

    public boolean convertVillagerToZombieVillager(ServerLevel level, Villager villager) {
        return Collections.replaceAll(level.entities, villager, new ZombieVillager());
    }
}
