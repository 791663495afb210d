/*
 * JUnit checks that the initializer prints a load message to standard error, that a zombie kill
 * turns a villager into one zombie villager under both difficulty flags, and that one player's
 * major-positive gossip lifts other players' reputation.
 */
package com.zalrerel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.gossip.*;
import net.minecraft.world.entity.monster.zombie.*;
import net.minecraft.world.entity.npc.villager.Villager;
import org.junit.jupiter.api.Test;

class OurVillagersTest {
    @Test
    void initializeLogsLoaded() {
        PrintStream err = System.err;
        var out = new ByteArrayOutputStream();
        // Standard error goes to a buffer only around onInitialize, so the check sees just the
        // initializer's output.
        System.setErr(new PrintStream(out));
        new OurVillagersMod().onInitialize();
        System.setErr(err);
        assertTrue(out.toString().contains("[OurVillagers] Loaded!"));
    }

    @Test
    void zombieConvertsEveryVillagerOnce() {
        // The stub zombie converts only when hard is set, so the false pass checks a conversion
        // the stub would not do by itself.
        for (boolean hard : new boolean[] {false, true}) {
            var level = new ServerLevel();
            level.hard = hard;
            var villager = new Villager();
            level.entities.add(villager);
            var zombie = new Zombie();
            assertFalse(zombie.killedEntity(level, villager, null));
            var converted = level.entities.get(0);
            assertInstanceOf(ZombieVillager.class, converted);
            // The villager is no longer in the list and the zombie is not a villager, so both
            // kills must return true and leave the list unchanged.
            assertTrue(zombie.killedEntity(level, villager, null) && zombie.killedEntity(level, zombie, null));
            assertEquals(List.of(converted), level.entities);
        }
    }

    @Test
    void cureDiscountIsShared() {
        UUID curer = UUID.randomUUID(), other = UUID.randomUUID();
        var gossips = new GossipContainer();
        gossips.add(curer, GossipType.MAJOR_POSITIVE, 20);
        gossips.add(other, GossipType.MAJOR_POSITIVE, 4);
        gossips.add(other, GossipType.MINOR_NEGATIVE, 30);
        // Under the stub's weights, 70 equals the curer's 20 major-positive points times 5 less
        // other's 30 minor-negative points, while other's own entries alone give 4×5 − 30 = −10;
        // 100 equals 20×5 for a player with no entries at all.
        assertEquals(70, gossips.getReputation(other, type -> true));
        assertEquals(100, gossips.getReputation(UUID.randomUUID(), type -> true));
    }
}
