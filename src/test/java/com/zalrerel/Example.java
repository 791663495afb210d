/*
 * Prints the class that takes a villager's list slot after a zombie kills it, with the level's
 * hard flag left false, and the reputation of a player with no gossip while another player holds
 * 20 major-positive points.
 */
package com.zalrerel;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.gossip.*;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;

// A zombie kills a villager; a villager cured by one player meets another.
public class Example {
    public static void main(String[] args) {
        var level = new ServerLevel();
        var villager = new Villager();
        level.entities.add(villager);
        new Zombie().killedEntity(level, villager, null);
        System.out.println("In the villager's place: " + level.entities.get(0).getClass().getSimpleName());
        var gossips = new GossipContainer();
        gossips.add(UUID.randomUUID(), GossipType.MAJOR_POSITIVE, 20);
        // The random UUID has no entries of its own, so the stub's weighting alone gives 0 here.
        System.out.println("Another player's reputation: " + gossips.getReputation(UUID.randomUUID(), type -> true));
    }
}
