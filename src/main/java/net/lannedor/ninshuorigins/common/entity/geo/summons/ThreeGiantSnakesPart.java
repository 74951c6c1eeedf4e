/*
 * A hitbox piece of the three-snake summon that keeps no data of its own and passes its size,
 * item, identity checks and damage to its parent entity. Each part gets a fixed width and height
 * when it is built. Damage is dropped if it comes from the parent or a sibling part, if the parent
 * is immune, removed or not alive, or if SquadCombatRules refuses it. Any other hit goes to the
 * parent's own m_6469_.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.entity.PartEntity;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

public final class ThreeGiantSnakesPart extends PartEntity<ThreeGiantSnakesEntity> {
    private final String name;
    private final EntityDimensions dimensions;

    public ThreeGiantSnakesPart(
            final ThreeGiantSnakesEntity parent,
            final String name,
            final float width,
            final float height
    ) {
        super(parent);
        this.name = name;
        // The size is fixed for the part's lifetime, and m_6972_ returns it for every pose.
        this.dimensions = EntityDimensions.m_20395_(width, height);
        this.m_6210_();
    }

    public String getPartName() {
        return name;
    }

    /**
     * The three data hooks are empty: a part syncs and saves nothing, and all lasting state sits
     * on the parent.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
    }

    @Override
    public EntityDimensions m_6972_(final Pose pose) {
        return dimensions;
    }

    /**
     * The result mirrors the parent's m_6084_, so a part stops answering as soon as the parent
     * does.
     */
    @Override
    public boolean m_6087_() {
        return getParent().m_6084_();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(final Entity entity) {
        return false;
    }

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        final ThreeGiantSnakesEntity parent = getParent();
        final Entity attacker = source.m_7639_();
        final Entity directEntity = source.m_7640_();
        // Both the causing entity and the direct entity are checked, so a projectile or a part of
        // the same snake cannot hurt it. The parent's own immunity and liveness are checked here
        // before anything reaches the parent.
        if (belongsToParent(attacker, parent)
                || belongsToParent(directEntity, parent)
                || parent.m_6673_(source)
                || parent.m_213877_()
                || !parent.m_6084_()) {
            return false;
        }

        // Squad rules run only after the cheaper self-hit and liveness filters have passed.
        if (!SquadCombatRules.canDamage(source, parent)) {
            return false;
        }

        // The parent takes the full amount and decides the result.
        return parent.m_6469_(source, amount);
    }

    /**
     * A null entity gives false, because it is neither the parent nor a part.
     */
    private static boolean belongsToParent(final Entity entity, final ThreeGiantSnakesEntity parent) {
        return entity == parent
                || (entity instanceof ThreeGiantSnakesPart part && part.getParent() == parent);
    }

    @Override
    public boolean m_7306_(final Entity entity) {
        // The part counts as the same entity as its parent, so checks against either one match
        // both.
        return entity == this || entity == getParent();
    }

    @Override
    public ItemStack m_142340_() {
        return getParent().m_142340_();
    }

    @Override
    public boolean m_142391_() {
        return false;
    }
}
