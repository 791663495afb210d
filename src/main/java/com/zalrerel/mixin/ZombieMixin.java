package com.zalrerel.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forces every villager killed by a zombie to convert into a zombie villager.
 * Unconditional.
 *
 * We hook Zombie.killedEntity at the HEAD, call convertVillagerToZombieVillager
 * ourselves, then cancel the rest of the method. The return value is false when
 * the conversion happened and true otherwise.
 */
@Mixin(Zombie.class)
public abstract class ZombieMixin {

    @Shadow public abstract boolean convertVillagerToZombieVillager(ServerLevel level, Villager villager);

    @Inject(
        method = "killedEntity",
        at = @At("HEAD"),
        cancellable = true
    )
    private void ourvillagers$forceVillagerConversion(
            ServerLevel level, LivingEntity entity, DamageSource source,
            CallbackInfoReturnable<Boolean> cir) {
        // Non-villager victims fall through to vanilla killedEntity untouched.
        if (entity instanceof Villager villager) {
            // The conversion is attempted unconditionally. Cancelling afterwards skips vanilla's
            // own conversion chance, so a villager is never converted twice.
            if (this.convertVillagerToZombieVillager(level, villager)) {
                // Setting a return value cancels the rest of killedEntity. It returns false when
                // converted and true otherwise.
                cir.setReturnValue(false);
            } else {
                cir.setReturnValue(true);
            }
        }
    }
}
