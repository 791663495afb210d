// Stand-in for Minecraft's server level: the entities it holds and whether it is on hard difficulty.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;

public class ServerLevel {
    public final List<LivingEntity> entities = new ArrayList<>();
    public boolean hard;
}
