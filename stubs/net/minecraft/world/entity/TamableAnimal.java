// Stand-in for Minecraft 1.20.1's TamableAnimal, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Keeps the tame flag, the owner's UUID and the sit order. */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame, orderedToSit, inSittingPose;
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }
    public void m_7105_(boolean tame) { this.tame = tame; }

    @Override
    public UUID m_21805_() { return ownerUUID; }
    public void m_21816_(UUID owner) { this.ownerUUID = owner; }

    /** The owner, when it is a player in this level. */
    public LivingEntity m_269323_() { return m_21805_() == null ? null : level().m_46003_(m_21805_()); }

    public void m_21828_(Player player) {
        // Only the flag and owner are set here; Minecraft's tame also fires the tame-animal
        // advancement trigger when the player is a server player.
        m_7105_(true);
        m_21816_(player.getUUID());
    }

    public boolean m_21830_(LivingEntity entity) { return entity != null && entity.getUUID().equals(m_21805_()); }

    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean sit) { this.orderedToSit = sit; }

    public boolean m_21825_() { return inSittingPose; }
    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
        tag.m_128379_("Sitting", m_21827_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            m_21816_(tag.m_128342_("Owner"));
            m_7105_(true);
        }
        m_21839_(tag.m_128471_("Sitting"));
        m_21837_(m_21827_());
    }
}
