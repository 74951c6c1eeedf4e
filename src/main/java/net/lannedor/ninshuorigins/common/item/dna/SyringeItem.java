/*
 * Defines a syringe item that stores one DNA item's registry id in its NBT, and implants that DNA
 * after a short delay. Crafting a syringe alongside a DNA item fills it through the crafted event.
 * Using a filled syringe on the server plays an animation, sets a countdown and a hand index in
 * the player's persistent data, and puts the item on cooldown. The player tick handler counts down
 * and, when it reaches zero, checks the held syringe again and calls the DNA's give method. On
 * success the stored tags are cleared. Tooltip, name, foil and inventory ticks all refresh a model
 * flag read by the renderer.
 */
package net.lannedor.ninshuorigins.common.item.dna;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.item.geo.misc.syringe.SyringeRenderer;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SyringeItem extends Item implements GeoItem {

    /**
     * One cache per item instance, because a single item object serves every syringe stack.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    private static final String DNA_IMPLANT_ANIM = "dnaimplant";
    /**
     * Length of both the implant countdown and the use cooldown, so the syringe cannot be used
     * again before the pending implant resolves.
     */
    private static final int DNA_IMPLANT_DELAY_TICKS = 14;

    private static final String TAG_FILLED = "Filled";
    private static final String TAG_DNA_ITEM = "DNAItem";
    /**
     * Both implant keys live on the player rather than on the stack, so the pending implant
     * survives the stack changing slots, and the hand is looked up again when it fires.
     */
    private static final String IMPLANT_TICKS_TAG = "NinshuSyringeImplantTicks";
    private static final String IMPLANT_HAND_TAG = "NinshuSyringeImplantHand";

    /**
     * Shared by every stack of this item, so it holds the filled state of whichever stack was
     * checked last.
     */
    private boolean modelFilled = false;

    public SyringeItem(Properties properties) {
        // Forces a stack size of 1, so each syringe carries its own DNA tag.
        super(properties.m_41487_(1));
    }

    public boolean isModelFilled() {
        return this.modelFilled;
    }

    public void updateModelFilledFromStack(ItemStack stack) {
        this.modelFilled = isFilled(stack);
    }

    /**
     * Does nothing on empty stacks or non-syringe items, so callers can pass any hand or crafting
     * result.
     */
    private static void updateModelFlag(ItemStack stack) {
        if (stack.m_41619_()) return;
        if (stack.m_41720_() instanceof SyringeItem syringe) syringe.updateModelFilledFromStack(stack);
    }

    /**
     * Always loops the idle animation; the implant animation is played on the player through a
     * packet, not on this controller.
     */
    private PlayState predicate(AnimationState<SyringeItem> state) {
        state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        updateModelFilledFromStack(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        updateModelFilledFromStack(stack);

        // The empty branch returns early, so the DNA lines below appear only on filled syringes.
        if (!isFilled(stack)) {
            tooltip.add(Component.m_237113_("§7Empty"));
            tooltip.add(Component.m_237113_("§8Craft with DNA to fill."));
            return;
        }

        DNA_Base dna = getStoredDNA(stack);
        if (dna == null) {
            tooltip.add(Component.m_237113_("§cInvalid DNA"));
            return;
        }

        tooltip.add(Component.m_237113_("§aFilled"));
        // The DNA item's display name is copied before restyling, so the item's own component is
        // not recolored.
        tooltip.add(Component.m_237113_("§7DNA: ").m_7220_(dna.m_41466_().m_6881_().m_130938_(s -> s.m_178520_(0xAA55FF))));
        tooltip.add(Component.m_237113_("§8Use to implant this DNA."));
    }

    public static boolean isFilled(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof SyringeItem)) return false;

        CompoundTag tag = stack.m_41783_();
        // Both keys are required: a stack with the Filled flag set but no DNA id counts as empty.
        return tag != null && tag.m_128471_(TAG_FILLED) && tag.m_128441_(TAG_DNA_ITEM);
    }

    public static ItemStack fillSyringe(ItemStack syringe, ItemStack dna) {
        // Works on a copy trimmed to a count of 1, so the input stack is left unchanged.
        ItemStack filled = syringe.m_41777_();
        filled.m_41764_(1);

        // If the second stack holds no DNA, the copy is returned unfilled.
        if (!(dna.m_41720_() instanceof DNA_Base)) {
            updateModelFlag(filled);
            return filled;
        }

        // Stores the DNA item's registry id as a string, so the DNA is looked up again on read
        // rather than copied.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(dna.m_41720_());

        CompoundTag tag = filled.m_41784_();
        tag.m_128379_(TAG_FILLED, true);
        tag.m_128359_(TAG_DNA_ITEM, id.toString());

        updateModelFlag(filled);
        return filled;
    }

    public static DNA_Base getStoredDNA(ItemStack syringeStack) {
        // Returns null when the stack is empty, the id string cannot be parsed, or the id resolves
        // to an item that is not DNA.
        if (!isFilled(syringeStack)) return null;

        CompoundTag tag = syringeStack.m_41783_();
        if (tag == null) return null;

        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(TAG_DNA_ITEM));
        if (id == null) return null;

        net.minecraft.world.item.Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item instanceof DNA_Base dnaBase) return dnaBase;

        return null;
    }

    private static void clearSyringe(ItemStack syringeStack) {
        // Removes only the two syringe keys, leaving any other NBT on the stack in place.
        syringeStack.m_41749_(TAG_FILLED);
        syringeStack.m_41749_(TAG_DNA_ITEM);

        // A tag left empty is dropped, so the cleared stack has no tag at all, like a fresh
        // syringe.
        if (syringeStack.m_41783_() != null && syringeStack.m_41783_().m_128456_()) {
            syringeStack.m_41751_(null);
        }

        updateModelFlag(syringeStack);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        updateModelFilledFromStack(stack);

        // Gives three names: empty, filled but unresolvable, and "Syringe: " followed by the DNA's
        // name.
        if (!isFilled(stack)) return Component.m_237113_("Empty Syringe");
        DNA_Base dna = getStoredDNA(stack);
        if (dna == null) return Component.m_237113_("Filled Syringe");
        return Component.m_237113_("Syringe: ").m_7220_(dna.m_41466_().m_6881_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        updateModelFilledFromStack(stack);
        // The enchantment glint marks filled syringes.
        return isFilled(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack syringeStack = player.m_21120_(hand);
        updateModelFilledFromStack(syringeStack);

        // Guards against the held stack not being this exact item instance.
        if (syringeStack.m_41619_() || syringeStack.m_41720_() != this) {
            return InteractionResultHolder.m_19100_(syringeStack);
        }

        if (!isFilled(syringeStack)) {
            // The empty-syringe message is sent only on the server, so it is not shown twice.
            if (!world.m_5776_()) player.m_5661_(Component.m_237113_("§cThis syringe is empty."), true);
            return InteractionResultHolder.m_19100_(syringeStack);
        }

        // The client consumes the use once the syringe is filled, while the server does every
        // later check and starts the implant.
        if (world.m_5776_()) {
            return InteractionResultHolder.m_19096_(syringeStack);
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19100_(syringeStack);
        }

        // A countdown above zero means an implant is pending, so a second use is refused until it
        // resolves.
        if (player.getPersistentData().m_128451_(IMPLANT_TICKS_TAG) > 0) {
            player.m_5661_(Component.m_237113_("§cYou are already implanting DNA."), true);
            return InteractionResultHolder.m_19096_(syringeStack);
        }

        DNA_Base dna = getStoredDNA(syringeStack);
        if (dna == null) {
            player.m_5661_(Component.m_237113_("§cThis syringe has invalid DNA."), true);
            return InteractionResultHolder.m_19100_(syringeStack);
        }

        // The DNA item can veto the implant, and that stops it before the animation or countdown
        // starts.
        if (!dna.canImplant(world, player, hand)) {
            return InteractionResultHolder.m_19100_(syringeStack);
        }

        playPlayerAnimation(serverPlayer, DNA_IMPLANT_ANIM);

        player.getPersistentData().m_128405_(IMPLANT_TICKS_TAG, DNA_IMPLANT_DELAY_TICKS);
        // The hand is stored as 0 for main and 1 for off, and decoded the same way in the tick
        // handler.
        player.getPersistentData().m_128405_(IMPLANT_HAND_TAG, hand == InteractionHand.MAIN_HAND ? 0 : 1);
        player.m_36335_().m_41524_(this, DNA_IMPLANT_DELAY_TICKS);

        return InteractionResultHolder.m_19096_(syringeStack);
    }

    private static void playPlayerAnimation(ServerPlayer player, String animName) {
        // Sent to the player and to every client tracking them, so everyone nearby sees the
        // animation.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SCAnimationPacket(animName, player.m_19879_())
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase and on the server only, so the countdown drops by
        // exactly one per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        int ticks = player.getPersistentData().m_128451_(IMPLANT_TICKS_TAG);
        if (ticks <= 0) return;

        ticks--;
        // Counting down from 14, the implant fires on the 14th tick, when the value reaches 0.
        if (ticks > 0) {
            player.getPersistentData().m_128405_(IMPLANT_TICKS_TAG, ticks);
            return;
        }

        // Both keys are removed before any checks, so a cancelled implant does not retry and a new
        // use is allowed at once.
        player.getPersistentData().m_128473_(IMPLANT_TICKS_TAG);

        int handId = player.getPersistentData().m_128451_(IMPLANT_HAND_TAG);
        player.getPersistentData().m_128473_(IMPLANT_HAND_TAG);
        InteractionHand hand = handId == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;

        // The syringe is read from the stored hand at fire time, so swapping or moving it during
        // the delay cancels the implant.
        ItemStack syringeStack = player.m_21120_(hand);
        updateModelFlag(syringeStack);

        if (syringeStack.m_41619_() || !(syringeStack.m_41720_() instanceof SyringeItem)) {
            player.m_5661_(Component.m_237113_("§cDNA implant cancelled. Keep the syringe in your hand."), true);
            return;
        }

        if (!isFilled(syringeStack)) {
            player.m_5661_(Component.m_237113_("§cDNA implant cancelled. The syringe is empty."), true);
            return;
        }

        DNA_Base dna = getStoredDNA(syringeStack);
        if (dna == null) {
            player.m_5661_(Component.m_237113_("§cDNA implant cancelled. Invalid DNA."), true);
            return;
        }

        // A fresh one-item stack of the DNA is passed to give, so no real DNA stack is used up.
        ItemStack fakeDna = new ItemStack(dna);
        boolean success = dna.give(fakeDna, player.m_9236_(), player, hand);

        // On failure the syringe keeps its DNA and no message is shown here.
        if (success) {
            clearSyringe(syringeStack);
            updateModelFlag(syringeStack);
            player.m_5661_(Component.m_237113_("§aDNA implanted."), true);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack crafted = event.getCrafting();

        if (crafted.m_41619_()) return;
        if (!(crafted.m_41720_() instanceof SyringeItem)) return;

        // Without a crafting grid there is no way to find the DNA input, so the result stays
        // unfilled.
        if (!(event.getInventory() instanceof CraftingContainer contents)) {
            updateModelFlag(crafted);
            return;
        }

        ItemStack dna = ItemStack.f_41583_;

        // Takes the first non-empty DNA stack in slot order; any later DNA stacks are ignored.
        for (int i = 0; i < contents.m_6643_(); i++) {
            ItemStack stack = contents.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_41720_() instanceof DNA_Base) {
                dna = stack;
                break;
            }
        }

        if (dna.m_41619_()) {
            updateModelFlag(crafted);
            return;
        }

        ItemStack filled = fillSyringe(crafted, dna);
        // Only the filled copy's tag is moved onto the crafted stack, so the result the event
        // holds is itself the filled syringe.
        crafted.m_41751_(filled.m_41783_());
        updateModelFlag(crafted);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private SyringeRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created lazily on first request and reused after that.
                if (renderer == null) renderer = new SyringeRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes the controller switch animations with no blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
