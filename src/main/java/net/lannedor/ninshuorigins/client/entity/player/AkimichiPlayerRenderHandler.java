/*
 * Enlarges a player's whole rendered body when the Akimichi flags in that player's capability data
 * are set. The Pre handler runs at the lowest priority and the Post handler at the highest, so
 * this scaling is applied last and undone first around other handlers' pose changes. Pre and Post
 * must arrive as matched pairs on the same thread, because each Post consumes the flag its Pre
 * recorded, and nested pairs are handled in LIFO order.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Client render transform handler for Akimichi size using Forge RenderPlayerEvent.
 * Applies a fixed whole-body scale based on the Akimichi multi and super multi flags.
 * A per-thread stack records whether Pre pushed a pose so that Post pops only when it did.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AkimichiPlayerRenderHandler {

    // Capability keys
    private static final String SIZE_LEVEL = "AkimichiSizeLevel";
    private static final String MULTI_ACTIVE = "AkimichiMultiSizeActive";
    private static final String SUPER_ACTIVE = "AkimichiSuperMultiSizeActive";

    // Multi: body is x2 only
    private static final float MULTI_SCALE = 2.0f;
    // Super Multi: body is up to x5
    private static final float SUPER_SCALE = 5.0f;

    /**
     * One flag is pushed for every Pre event, even when nothing is scaled, so every Post finds its
     * own entry; a deque held per thread keeps nested Pre/Post pairs matched innermost first.
     */
    private static final java.lang.ThreadLocal<java.util.Deque<Boolean>> APPLIED_SCALE =
            java.lang.ThreadLocal.withInitial(java.util.ArrayDeque::new);

    private AkimichiPlayerRenderHandler() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void beforePlayerRender(RenderPlayerEvent.Pre event) {
        final AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
        final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        final float scale = getWholeBodyScale(vars);

        // A result of exactly 1 means no Akimichi form is active: the player renders unchanged,
        // and Post pops false and leaves the pose alone.
        final boolean applyScale = scale > 1f;
        APPLIED_SCALE.get().push(applyScale);
        if (!applyScale) {
            return;
        }

        final PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // Sets the listed model parts' f_233553_, f_233554_ and f_233555_ values to 1.0 before the
        // pose is changed, so leftover per-part values do not combine with the whole-body factor.
        resetPartScales(model);

        final PoseStack pose = event.getPoseStack();
        // This call pairs with m_85849_ in afterPlayerRender, which runs only when the flag pushed
        // above is true, so the uniform scale stays limited to this one player render.
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void afterPlayerRender(RenderPlayerEvent.Post event) {
        java.util.Deque<Boolean> stack = APPLIED_SCALE.get();
        // A Post event with no recorded Pre entry does nothing, instead of failing on pop().
        if (stack.isEmpty()) return;
        boolean applied = stack.pop();
        if (applied) {
            event.getPoseStack().m_85849_();
        }
        // Once the deque is empty, the per-thread deque is released; the next Pre gets a fresh one
        // through withInitial.
        if (stack.isEmpty()) {
            APPLIED_SCALE.remove();
        }
    }

    /**
     * Traces: vars is null, giving 1; neither flag is set, giving 1 even at level 7; the super
     * flag is set, giving 5 at any level; only multi is set at level 3, giving 2; only multi is
     * set at level 5 or higher, giving 5.
     */
    private static float getWholeBodyScale(Player_Capability.PlayerVariables vars) {
        if (vars == null) return 1.0f;
        boolean sma = getBoolean(vars, SUPER_ACTIVE);
        boolean ma = getBoolean(vars, MULTI_ACTIVE);
        if (!sma && !ma) return 1.0f;
        int size = getInt(vars, SIZE_LEVEL);
        if (sma || size >= 5) {
            return SUPER_SCALE; // up to 5
        }
        return MULTI_SCALE; // x2 for Multi below level 5
    }

    

    private static void resetPartScales(PlayerModel<AbstractClientPlayer> model) {
        resetScale(model.f_102808_);
        resetScale(model.f_102809_);
        resetScale(model.f_102810_);
        resetScale(model.f_103378_);
        resetScale(model.f_102812_);
        resetScale(model.f_103374_);
        resetScale(model.f_102811_);
        resetScale(model.f_103375_);
        resetScale(model.f_102814_);
        resetScale(model.f_103376_);
        resetScale(model.f_102813_);
        resetScale(model.f_103377_);
    }

    private static void resetScale(ModelPart part) {
        if (part == null) return;
        part.f_233553_ = 1.0f;
        part.f_233554_ = 1.0f;
        part.f_233555_ = 1.0f;
    }

    /**
     * A missing value, or a stored value of another type, reads as false, so either flag counts
     * only when it is truly a Boolean true.
     */
    private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean && ((Boolean) value);
    }

    /**
     * A missing or non-Integer value reads as 0, which keeps a Multi-only player at scale 2.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer ? (Integer) value : 0;
    }
}
