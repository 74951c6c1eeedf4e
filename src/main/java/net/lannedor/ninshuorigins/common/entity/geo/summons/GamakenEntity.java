package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * Toad summon with the stats, goals and animations of GamahiroEntity. It follows its owner and
 * fights what the owner fights.
 */
public class GamakenEntity extends GamahiroEntity {
    public GamakenEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }
}
