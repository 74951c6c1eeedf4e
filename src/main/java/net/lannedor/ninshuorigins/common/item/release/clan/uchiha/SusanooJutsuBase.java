package net.lannedor.ninshuorigins.common.item.release.clan.uchiha;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooRibcageEntity;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.SusanooTracker;

/**
 * Shared execution logic for the Susanoo stage transformations.
 * <p>
 * Subclasses only define {@code createSusanooEntity(Level)} – the rest is handled here.
 */
public abstract class SusanooJutsuBase extends NinshuJutsu {

    @Override
    public boolean isUnlocked(LivingEntity e, Level l) {
        return true;
    }

    @Override
    public boolean onCooldown(LivingEntity e, Level l) {
        return false;
    }

    /**
     * Common execution: clear any active Susanoo, then build this stage's Susanoo and mount the entity.
     */
    @Override
    public void executeJutsu(LivingEntity entity, Level world, float strength) {
        // Only one side of the game runs the transformation.
        if (world.m_5776_()) return;

        UUID uuid = entity.m_20148_();

        // Only one Susanoo stage may be active at a time.
        SusanooTracker.clearActive(uuid);

        Entity susanoo = createSusanooEntity(world);

        susanoo.m_146884_(entity.m_146892_());
        susanoo.m_146926_(entity.m_146909_());
        susanoo.m_146922_(entity.m_146908_());

        // Ribcage Susanoo receive the caster's UUID before joining the world.
        if (susanoo instanceof SusanooRibcageEntity rib) {
            rib.m_21816_(uuid);
        }

        // The entity is added to the world before the caster mounts it and is registered as active
        // last.
        world.m_7967_(susanoo);
        entity.m_20329_(susanoo);
        SusanooTracker.setActive(uuid, susanoo);
    }

    /**
     * Create the specific Susanoo entity for this stage.
     */
    protected abstract Entity createSusanooEntity(Level world);
}
