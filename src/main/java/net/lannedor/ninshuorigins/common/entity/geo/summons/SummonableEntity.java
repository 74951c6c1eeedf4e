/*
 * Base TamableAnimal for summons with two behaviours. A main-hand interaction seals the creature
 * into a held SummoningScrollItem through SummoningSealHelper. A mounted taijutsu hook classifies
 * a rider's attack as LIGHT, HEAVY or SHIFT_HEAVY and passes it to an overridable handler.
 * Persistent-data flags decide whether sealing is allowed, and a cost is derived from health,
 * damage and body size.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;

import org.jetbrains.annotations.Nullable;

public class SummonableEntity extends TamableAnimal {
    /**
     * Keys into getPersistentData(). When either of the first two is set true, sealing is refused.
     */
    public static final String TAG_JIRAYA_TRAINING_GAMA = "JirayaTrainingGama";
    public static final String TAG_SUMMONED_FROM_SCROLL = "SummonedFromScroll";
    public static final String TAG_SUMMONED_BY = "SummonedBy";

    public enum SummonAttackType {
        LIGHT,
        HEAVY,
        SHIFT_HEAVY
    }

    protected SummonableEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand interactions go straight to the parent, so only the main hand can seal.
        if (hand != InteractionHand.MAIN_HAND)
            return super.m_6071_(player, hand);

        ItemStack heldStack = player.m_21120_(hand);
        // Requires the m_9236_().f_46443_ flag to be false, a SummoningScrollItem in hand, and
        // canBeAddedToSummoningScroll to pass. Any failure falls through to the parent.
        if (!m_9236_().f_46443_ && heldStack.m_41720_() instanceof SummoningScrollItem && canBeAddedToSummoningScroll(player, heldStack)) {
            SummoningSealHelper.tryAddSeal(player, heldStack, this, getSummoningSealFamily());
            // SUCCESS is returned whatever tryAddSeal does.
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    /**
     * Refuses an entity flagged as the training creature or as already summoned from a scroll.
     * Otherwise the result is m_6084_().
     */
    protected boolean canBeAddedToSummoningScroll(Player player, ItemStack scrollStack) {
        CompoundTag tag = getPersistentData();

        if (tag.m_128471_(TAG_JIRAYA_TRAINING_GAMA))
            return false;

        if (tag.m_128471_(TAG_SUMMONED_FROM_SCROLL))
            return false;

        return m_6084_();
    }

    protected String getSummoningSealFamily() {
        return SummoningSealHelper.getFamilyFromEntity(this);
    }

    public int getSummoningSealCost() {
        double health = m_21233_();
        double damage = 0;
        // An entity without f_22281_ registered contributes 0 damage.
        if (m_21051_(Attributes.f_22281_) != null)
            damage = m_21133_(Attributes.f_22281_);

        double size = m_20205_() * m_20206_();
        // Example: m_21233_ of 20, damage 3, and 0.6 by 1.8 size give 25 + 7 + 30 + 23.76 = 85.76,
        // which casts to 85. Mth.m_14045_ then bounds the result with 25 and 500.
        int cost = (int) (25 + (health * 0.35) + (damage * 10) + (size * 22));
        return Mth.m_14045_(cost, 25, 500);
    }

    public boolean riderUseSummonTaijutsu(Player rider, boolean isKick, boolean isUppercut, String animation) {
        // Only a rider accepted by m_20363_ gets classified. A null rider or anyone else gets
        // false.
        if (rider == null || !m_20363_(rider))
            return false;

        SummonAttackType type = getMountedTaijutsuAttackType(rider, isKick, isUppercut, animation);
        return handleMountedTaijutsuAttack(rider, type, animation);
    }

    protected SummonAttackType getMountedTaijutsuAttackType(Player rider, boolean isKick, boolean isUppercut, String animation) {
        // The kick and uppercut flags make the attack heavy regardless of the animation text. A
        // heavy attack with m_6144_ true on the rider becomes SHIFT_HEAVY.
        boolean heavy = isKick || isUppercut || isHeavyAnimation(animation);
        if (heavy && rider.m_6144_())
            return SummonAttackType.SHIFT_HEAVY;

        if (heavy)
            return SummonAttackType.HEAVY;

        return SummonAttackType.LIGHT;
    }

    protected boolean isHeavyAnimation(String animation) {
        if (animation == null)
            return false;

        // Lowering the case first means "Rider_Slam" matches "slam" and counts as heavy. A null
        // animation is light.
        String anim = animation.toLowerCase();
        return anim.contains("heavy")
                || anim.contains("uppercut")
                || anim.contains("kick")
                || anim.contains("slam");
    }

    protected boolean handleMountedTaijutsuAttack(Player rider, SummonAttackType type, String animation) {
        // Refuses every attack, so riderUseSummonTaijutsu returns false unless a subclass
        // overrides this.
        return false;
    }

    protected boolean isOwnerOrPassenger(LivingEntity target) {
        if (target == null)
            return false;

        // The passenger check comes first. Otherwise the target must be the same object that
        // m_269323_ returns, compared by reference.
        if (m_20363_(target))
            return true;

        return m_269323_() != null && target == m_269323_();
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }
}
