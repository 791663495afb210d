/*
 * Makes any reputation query that counts major positive gossip use the highest major positive
 * score held by any entry in the container, whenever that beats the queried entity's own score.
 * The injected head hook scans the shadowed gossip map, reading each entry's weighted value
 * through a reflectively found method cached in a static field. It then rebuilds the filtered sum
 * type by type and cancels the normal computation. Queries that exclude major positive, or that
 * find no higher score, fall through to the unmodified method.
 */
package com.zalrerel.mixin;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When reading gossip reputation for a player, if ANY entry in this gossip
 * container has a major_positive score higher than that player's own value,
 * use the highest value instead. This makes cure discounts shared —
 * once one player cures a villager, all players get the discount from it.
 */
@Mixin(GossipContainer.class)
public abstract class VillagerGossipsMixin {

    @Shadow private Map gossips;

    @Shadow public abstract int getReputation(UUID target, Predicate<GossipType> gossipTypeFilter);

    /**
     * Looked up on first use and shared by every container; if the lookup throws, it stays null
     * and is retried on the next call.
     */
    @Unique private static Method weightedValueMethod;

    @Unique
    private static int ourVillagers$getWeightedValue(Object entityGossips, Predicate<GossipType> filter) {
        try {
            if (weightedValueMethod == null) {
                weightedValueMethod = Class.forName("net.minecraft.world.entity.ai.gossip.GossipContainer$EntityGossips")
                        .getMethod("weightedValue", Predicate.class);
            }
            return (int) weightedValueMethod.invoke(entityGossips, filter);
        } catch (Exception e) {
            // Any reflection failure counts as zero, so every entry reads 0 and the unmodified
            // query runs instead of failing.
            return 0;
        }
    }

    @Inject(method = "getReputation", at = @At("HEAD"), cancellable = true)
    private void ourVillagers$shareCuredGossip(UUID target, Predicate<GossipType> gossipTypeFilter, CallbackInfoReturnable<Integer> cir) {
        if (!gossipTypeFilter.test(GossipType.MAJOR_POSITIVE)) return;

        Predicate<GossipType> majorPositiveFilter = gt -> gt == GossipType.MAJOR_POSITIVE;
        int globalMajorPositive = 0;
        for (Object entry : this.gossips.entrySet()) {
            Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) entry;
            int val = ourVillagers$getWeightedValue(mapEntry.getValue(), majorPositiveFilter);
            if (val > globalMajorPositive) globalMajorPositive = val;
        }

        // For example, entries scoring 0 and 100 give a maximum of 100; a target holding 20 then
        // gets 100 in place of its own major positive score.
        if (globalMajorPositive <= 0) return;
        Object targetGossips = this.gossips.get(target);
        int playerMajorPositive = targetGossips == null ? 0
                : ourVillagers$getWeightedValue(targetGossips, majorPositiveFilter);
        // Equal scores also return here, leaving the normal result unchanged.
        if (globalMajorPositive <= playerMajorPositive) return;

        int result = 0;
        for (var type : GossipType.values()) {
            if (gossipTypeFilter.test(type)) {
                int value;
                if (type == GossipType.MAJOR_POSITIVE) {
                    value = globalMajorPositive;
                } else {
                    // Every other type comes only from the target's own entry and is read one type
                    // at a time.
                    value = targetGossips == null ? 0 : ourVillagers$getWeightedValue(targetGossips, gt -> gt == type);
                }
                result += value;
            }
        }
        cir.setReturnValue(result);
    }
}
