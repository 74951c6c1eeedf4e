// Stand-in for Minecraft 1.20.1's Mob, written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** Goals (run in aiStep on the server unless noAi), target, and navigation / look / move controls that only remember requests. */
public abstract class Mob extends LivingEntity {
    /** goalSelector, targetSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    /** navigation */
    protected PathNavigation f_21344_;
    /** moveControl */
    protected MoveControl f_21342_ = new MoveControl(this);
    /** xpReward */
    protected int f_21364_;
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean noAi, persistenceRequired, aggressive, leftHanded;
    /** isLeftHanded */
    public boolean m_21526_() { return leftHanded; }
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    /**
     * Always true in this stub, while Minecraft also checks that the block below the position
     * allows the spawn.
     */
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return true;
    }

    /** getEquipmentSlotForItem: an armour item's own slot, else the main hand. */
    public static EquipmentSlot m_147233_(net.minecraft.world.item.ItemStack stack) {
        return stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem armor ? armor.m_40402_() : EquipmentSlot.MAINHAND;
    }

    protected void m_8099_() {}

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    public LivingEntity m_5448_() { return target; }

    /** Sets the target, as changed by Forge's change-target event (cancelling keeps the old one). */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public LookControl m_21563_() { return lookControl; }
    public MoveControl m_21566_() { return f_21342_; }
    public PathNavigation m_21573_() { return f_21344_; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }

    public void m_21530_() { this.persistenceRequired = true; }

    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean m_5912_() { return aggressive; }

    /**
     * Does nothing here; Minecraft records the slot's drop chance.
     */
    public void m_21409_(EquipmentSlot slot, float chance) {}

    /**
     * Ignored here; Minecraft stores the malus for pathfinding.
     */
    public void m_21441_(BlockPathTypes type, float malus) {}

    public void m_21446_(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    protected SoundEvent m_7515_() { return null; }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Deals the ATTACK_DAMAGE value to the target as a mob attack. */
    @Override
    public boolean m_7327_(Entity target) {
        // Only the plain attack damage here; Minecraft also adds enchantment damage, knockback and
        // fire aspect.
        boolean hit = target.hurt(damageSources().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit) m_21335_(target);
        return hit;
    }

    /** Runs the target goals, then the other goals, on the server. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!level().f_46443_ && !m_21525_() && isAlive()) {
            // Only the goal selectors tick here; Minecraft's server AI step also ticks sensing,
            // navigation and the move and look controls.
            f_21346_.tick();
            f_21345_.tick();
        }
    }

    private final net.minecraft.world.entity.ai.sensing.Sensing sensing = new net.minecraft.world.entity.ai.sensing.Sensing(this);
    /** getSensing */
    public net.minecraft.world.entity.ai.sensing.Sensing m_21574_() { return sensing; }

    /** isWithinMeleeAttackRange: within twice this mob's width (squared) plus the target's width. */
    public boolean m_217066_(LivingEntity target) {
        double reach = m_20205_() * 2.0 * m_20205_() * 2.0 + target.m_20205_();
        return distanceToSqr(target) <= reach;
    }
}
