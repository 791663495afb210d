// Stand-in for Minecraft's villager gossip: what each player is owed, by gossip type.
package net.minecraft.world.entity.ai.gossip;

import java.util.*;
import java.util.function.Predicate;

public class GossipContainer {
    private Map<UUID, EntityGossips> gossips = new HashMap<>();

    public void add(UUID target, GossipType type, int value) {
        // Values add up here without limit, unlike Minecraft, which caps each gossip type at its
        // own maximum.
        gossips.computeIfAbsent(target, key -> new EntityGossips()).values[type.ordinal()] += value;
    }

    public int getReputation(UUID target, Predicate<GossipType> gossipTypeFilter) {
        return gossips.getOrDefault(target, new EntityGossips()).weightedValue(gossipTypeFilter);
    }

    static class EntityGossips {
        final int[] values = new int[GossipType.values().length];

        public int weightedValue(Predicate<GossipType> filter) {
            return Arrays.stream(GossipType.values()).filter(filter).mapToInt(type -> values[type.ordinal()] * type.weight).sum();
        }
    }
}
