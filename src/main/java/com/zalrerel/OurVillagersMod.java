package com.zalrerel;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OurVillagers — self-contained mod with no config. All behavior is hardcoded:
 *   1. Villagers killed by zombies ALWAYS turn into zombie villagers.
 *   2. When any player has a major_positive gossip (like a cure) with a villager,
 *      that villager extends the discount to every player via the gossip reputation system.
 */
public class OurVillagersMod implements ModInitializer {
    public static final String MOD_ID = "ourvillagers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Nothing is registered or read at startup; this only logs that the mod loaded, since all
        // of its behavior is hardcoded.
        LOGGER.info("[OurVillagers] Loaded! Villagers always zombify and cure discounts are shared.");
    }
}
