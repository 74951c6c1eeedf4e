/*
 * A heavy sword item with GeckoLib animation and a static per-player tick hook. onEntitySwing
 * takes one of two branches: with f_46443_ set, it plays one of three random swing animations for
 * a LocalPlayer; otherwise it charges 1 durability to a Player. m_7579_ restores 4 points through
 * repairSword, and m_6813_ charges 2. onPlayerTick keeps a single shared -20% modifier on
 * Attributes.f_22279_ for exactly the players whose f_35974_ inventory list holds this item. The
 * GeckoLib side uses a singleton cache, one controller that always loops "idle" and a lazily built
 * renderer.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.entity.player.PlayerAnimator;
import net.lannedor.ninshuorigins.client.item.geo.weapon.kubikiribocho.KubikiribochoItemRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

@Mod.EventBusSubscriber(modid = "ninshuorigins")

public class KubikiribochoItem extends SwordItem implements GeoItem {
    /**
     * Items exist once per registered type, so this one cache serves every stack of the item and
     * is what getAnimatableInstanceCache returns.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Tiers.IRON with attack modifier 19 and speed modifier -2.6F; the Properties set m_41487_(1),
     * m_41503_(800) and disable repair.
     */
    public KubikiribochoItem() {super(Tiers.IRON, 19, -2.6F, new Item.Properties().m_41487_(1).m_41503_(800).setNoRepair());}

    @Override
    public boolean m_7579_(ItemStack itemStack, LivingEntity target, LivingEntity attacker) {
        // Runs only when the attacker's level has f_46443_ unset, and it runs before the parent
        // call, so anything the parent does to the stack applies to the already lowered value.
        if (!attacker.m_9236_().f_46443_) repairSword(itemStack, 4);
        return super.m_7579_(itemStack, target, attacker);
    }

    @Override
    public boolean m_6813_(ItemStack itemStack, Level level, BlockState state, BlockPos pos, LivingEntity livingEntity) {
        // Only a Player is charged, on the branch where f_46443_ is unset; the callback runs
        // m_21166_ for the main hand. The method returns true in every case.
        if (!level.f_46443_ && livingEntity instanceof Player player) {
            itemStack.m_41622_(2, player, p -> {p.m_21166_(EquipmentSlot.MAINHAND);});
        }
        return true;
    }

    /**
     * Returning false on both paths leaves the swing to carry on normally rather than cancelling
     * it.
     */
    public boolean onEntitySwing(final ItemStack itemStack, final LivingEntity livingEntity) {
        if (livingEntity.m_9236_().f_46443_) {
            String[] swings = {
                    "kubikiribochoattackone",
                    "kubikiribochoattacktwo",
                    "kubikiribochoattackthree"
            };
            // The random result is used directly as an array index, so it has to lie in 0..2 for
            // the three names.
            String selected = swings[livingEntity.m_217043_().m_188503_(swings.length)];
            // Other living entities reach this branch and pick a name, but nothing is played for
            // them.
            if (livingEntity instanceof LocalPlayer localPlayer) {
                PlayerAnimator.playAnimation(localPlayer, selected);
            }
            return false;
        }

        // This is the branch with f_46443_ unset; each swing by a Player costs 1 point, with the
        // same main-hand callback as m_6813_.
        if (livingEntity instanceof Player player) {
            itemStack.m_41622_(1, player, p -> {p.m_21166_(EquipmentSlot.MAINHAND);});
        }
        return false;
    }

    private static void repairSword(ItemStack sword, int amount) {
        // Stacks that fail m_41763_ are left alone.
        if (!sword.m_41763_()) return;

        // Clamped at zero: a value of 10 with amount 4 becomes 6, while 2 becomes 0 instead of -2.
        int newDamage = Math.max(0, sword.m_41773_() - amount);
        sword.m_41721_(newDamage);
    }

    /**
     * onPlayerTick looks up the modifier by this fixed UUID to tell whether it is already applied.
     * The same UUID is what removes it.
     */
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("c3941185-1d9e-4f70-8e9c-b54c95d43888");
    /**
     * One shared instance for all players. MULTIPLY_TOTAL with -0.20 scales the final value by
     * 0.8, so 0.1 becomes 0.08.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            SPEED_MODIFIER_UUID, "Kubikiribocho slow", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL
    );


    /**
     * Ignores the state entirely and always loops "idle", returning CONTINUE so the controller
     * never stops.
     */
    private PlayState predicate(AnimationState<?> animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase and skips levels where m_5776_ is true, so each player is
        // handled once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        // Only the f_35974_ list is scanned; a stack kept anywhere else does not count.
        boolean hasItem = player.m_150109_().f_35974_.stream()
                .anyMatch(stack -> stack.m_41720_() instanceof KubikiribochoItem);

        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;

        // Presence is tested by UUID, so the modifier is added only when missing and removed only
        // when present; while the state matches, nothing changes and at most one copy exists.
        boolean hasModifier = attr.m_22111_(SPEED_MODIFIER_UUID) != null;

        if (hasItem && !hasModifier) {
            attr.m_22118_(SPEED_MODIFIER);
        } else if (!hasItem && hasModifier) {
            attr.m_22130_(SPEED_MODIFIER);
        }
    }

    /**
     * The renderer is built on the first getCustomRenderer call and reused afterwards.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {consumer.accept(new IClientItemExtensions() {private KubikiribochoItemRenderer renderer; @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {if (renderer == null) renderer = new KubikiribochoItemRenderer(); return renderer;}});}

    /**
     * A single controller named "controller" with a 0-tick transition, driven by predicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {controllerRegistrar.add(new AnimationController(this, "controller", 0, this::predicate));}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {return cache;}
}
