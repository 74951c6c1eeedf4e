package net.lannedor.ninshuorigins.common.entity.geo.susanoo;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * First Susanoo stage, the ribcage. It rides, owns and animates like SusanooEntity and is drawn by
 * RibcageRenderer; only its entity type (and so its size and renderer) differs.
 */
public class SusanooRibcageEntity extends SusanooEntity {

    public SusanooRibcageEntity(EntityType<? extends TamableAnimal> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }
}
