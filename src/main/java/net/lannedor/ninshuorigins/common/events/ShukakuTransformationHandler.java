/*
 * Each server tick, keeps a player whose capability data shows Jin active, the Shukaku id and
 * applied stage 3 riding a Shukaku entity they own. When the player is not riding one, the handler
 * spawns and mounts a new one; when the player stops qualifying, it ends an owned transformation.
 * Spawn attempts are throttled by a game time stored in the player's persistent data, so failed
 * attempts are retried every 10 ticks. That tag is removed once the player is mounted correctly or
 * no longer qualifies.
 */
package net.lannedor.ninshuorigins.common.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShukakuTransformationHandler {
    /**
     * Persistent-data key holding the game time before which no new spawn is attempted.
     */
    private static final String NEXT_RETRY_TAG = "NinshuShukakuFormNextRetry";
    private static final long RETRY_DELAY_TICKS = 10L;

    private ShukakuTransformationHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        if (variables == null) {
            return;
        }

        int jinID = getInt(variables, "Jin", 0);
        int stage = getInt(variables, "JinAppliedStage", 0);
        boolean active = getBoolean(variables, "JinActive");
        // The applied stage must be exactly 3. Missing values fall back to 0 or false, which never
        // qualify.
        boolean shouldUseEntity = active && jinID == TailedBeastKind.SHUKAKU.id && stage == 3;

        if (!shouldUseEntity) {
            player.getPersistentData().m_128473_(NEXT_RETRY_TAG);
            // Only a Shukaku owned by this player is ended; any other entity is left alone.
            if (player.m_20202_() instanceof ShukakuEntity shukaku && shukaku.isTransformOwner(player)) {
                shukaku.endPlayerTransformation();
            }
            return;
        }

        // An owned entity that passes both status checks means the transformation is already in
        // place, so nothing is spawned.
        if (player.m_20202_() instanceof ShukakuEntity shukaku
                && shukaku.isTransformOwner(player)
                && shukaku.m_6084_()
                && !shukaku.m_213877_()) {
            player.getPersistentData().m_128473_(NEXT_RETRY_TAG);
            return;
        }

        long gameTime = level.m_46467_();
        long nextRetry = player.getPersistentData().m_128454_(NEXT_RETRY_TAG);
        if (gameTime < nextRetry) {
            return;
        }
        // The next retry time is stored before spawning, so a failed attempt waits 10 ticks.
        // Success removes the tag.
        player.getPersistentData().m_128356_(NEXT_RETRY_TAG, gameTime + RETRY_DELAY_TICKS);
        spawnAndMount(player, level);
    }

    /**
     * Each failure path calls m_146870_ on the new entity and leaves the retry tag, so
     * onPlayerTick tries again after the delay.
     */
    private static void spawnAndMount(ServerPlayer player, ServerLevel level) {
        if (player.m_20159_()) {
            player.m_8127_();
        }

        ShukakuEntity shukaku = ModEntities.SHUKAKU.get().m_20615_(level);
        if (shukaku == null) {
            return;
        }

        // Placed 0.1 above the player's y, using the player's yaw and a pitch of 0.
        shukaku.m_7678_(player.m_20185_(), player.m_20186_() + 0.1D, player.m_20189_(), player.m_146908_(), 0.0F);
        shukaku.preparePlayerTransformation(player);
        shukaku.m_21153_(shukaku.m_21233_());
        shukaku.m_21530_();

        if (!level.m_7967_(shukaku)) {
            shukaku.m_146870_();
            return;
        }

        // Success needs both the mount call to return true and the vehicle check to match the new
        // entity. Only then is the transformation finished and the tag cleared.
        if (player.m_7998_(shukaku, true) && player.m_20202_() == shukaku) {
            shukaku.finishPlayerTransformation(player);
            player.getPersistentData().m_128473_(NEXT_RETRY_TAG);
            return;
        }

        player.m_8127_();
        shukaku.m_146870_();
    }

    private static int getInt(Player_Capability.PlayerVariables variables, String key, int fallback) {
        Object value = variables.getData(key, Integer.class.getName());
        return value instanceof Integer integer ? integer : fallback;
    }

    private static boolean getBoolean(Player_Capability.PlayerVariables variables, String key) {
        Object value = variables.getData(key, Boolean.class.getName());
        // Missing or non-Boolean values read as false.
        return value instanceof Boolean bool && bool;
    }
}
