/*
 * Runs an END-phase, per-player tick for server players that counts down a Kamui cooldown. While
 * Kamui intangibility is on, the same tick counts its duration, drains chakra and keeps the player
 * flying with f_19794_ set. enableKamuiMovement saves the player's earlier f_19794_ and two
 * ability flags in persistent NBT on the first active tick, and disableKamuiMovement restores them
 * and removes the keys. Reaching 6000 active ticks or running out of chakra ends the effect
 * through MangekyoReleaseItem, followed by disableKamuiMovement.
 */
package net.lannedor.ninshuorigins.common.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public final class KamuiIntangibilityEvents {
    /**
     * The active marker shows that saved values exist; the other three keys hold the player's
     * state from before Kamui.
     */
    private static final String KAMUI_MOVEMENT_ACTIVE = "NinshuKamuiMovementActive";
    private static final String KAMUI_PREVIOUS_NO_PHYSICS = "NinshuKamuiPreviousNoPhysics";
    private static final String KAMUI_PREVIOUS_MAY_FLY = "NinshuKamuiPreviousMayFly";
    private static final String KAMUI_PREVIOUS_FLYING = "NinshuKamuiPreviousFlying";

    private KamuiIntangibilityEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            // With no capability data, any active Kamui movement is still turned off so the saved
            // state is restored.
            disableKamuiMovement(player);
            return;
        }

        tickCooldown(player, vars);
        tickKamui(player, vars);
    }

    private static void tickCooldown(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        // The cooldown drops by one per tick until it reaches zero, and a sync is sent only on
        // ticks that change it.
        int cooldown = (Integer) vars.getData("Kamui_Cooldown", Integer.class.getName());
        if (cooldown <= 0) return;

        vars.setData("Kamui_Cooldown", Integer.class.getName(), cooldown - 1);
        vars.sync(player);
    }

    private static void tickKamui(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        boolean active = MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(player, vars);
        if (!active) {
            disableKamuiMovement(player);
            return;
        }

        int ticks = (Integer) vars.getData("Kamui_Intangible_Ticks", Integer.class.getName());
        ticks++;

        // The count increments before the check, so a stored 5999 becomes 6000 and triggers the
        // limit without the new count being stored.
        if (ticks >= 6000) {
            MangekyoReleaseItem.EyeSlotJutsu.forceDisableKamuiLimit(player, vars);
            disableKamuiMovement(player);
            player.m_5661_(Component.m_237113_("§cYour Kamui eye is exhausted."), true);
            return;
        }

        vars.setData("Kamui_Intangible_Ticks", Integer.class.getName(), ticks);

        // Every 20th active tick costs 4 chakra. Starting from 10, ticks 20 and 40 leave 6 and
        // then 2; tick 60 would give -2, so chakra is set to 0 and Kamui is disabled.
        if (ticks % 20 == 0) {
            int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
            chakra -= 4;

            if (chakra <= 0) {
                vars.setData("Chakra", Integer.class.getName(), 0);
                MangekyoReleaseItem.EyeSlotJutsu.disableKamui(player, vars);
                disableKamuiMovement(player);
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§cKamui faded because you ran out of chakra."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra);
        }

        enableKamuiMovement(player);
        player.f_19789_ = 0f;
        player.f_19864_ = true;

        // A single sync per active tick covers both the tick count and the chakra change.
        vars.sync(player);
    }

    private static void enableKamuiMovement(ServerPlayer player) {
        // When m_5833_ is true, only f_19794_ is forced and nothing is saved, so
        // disableKamuiMovement has nothing to restore.
        if (player.m_5833_()) {
            player.f_19794_ = true;
            return;
        }

        CompoundTag data = player.getPersistentData();
        Abilities abilities = player.m_150110_();
        // The earlier values are saved only when the marker is absent, so later ticks do not
        // overwrite them with Kamui's own settings.
        boolean firstTick = !data.m_128471_(KAMUI_MOVEMENT_ACTIVE);

        if (firstTick) {
            data.m_128379_(KAMUI_PREVIOUS_NO_PHYSICS, player.f_19794_);
            data.m_128379_(KAMUI_PREVIOUS_MAY_FLY, abilities.f_35936_);
            data.m_128379_(KAMUI_PREVIOUS_FLYING, abilities.f_35935_);
            data.m_128379_(KAMUI_MOVEMENT_ACTIVE, true);
        }

        player.f_19794_ = true;
        player.f_19789_ = 0f;

        // m_6885_ is called only on the first tick or when an ability flag actually flipped, not
        // on every tick.
        boolean abilitiesChanged = !abilities.f_35936_ || !abilities.f_35935_;
        abilities.f_35936_ = true;
        abilities.f_35935_ = true;

        if (abilitiesChanged || firstTick) {
            player.m_6885_();
        }
    }

    private static void disableKamuiMovement(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Without the marker there is nothing to restore, though a player for whom m_5833_ returns
        // true still gets f_19794_ set.
        if (!data.m_128471_(KAMUI_MOVEMENT_ACTIVE)) {
            if (player.m_5833_()) {
                player.f_19794_ = true;
            }
            return;
        }

        // The saved values are read before their keys are removed.
        boolean previousNoPhysics = data.m_128471_(KAMUI_PREVIOUS_NO_PHYSICS);
        boolean previousMayFly = data.m_128471_(KAMUI_PREVIOUS_MAY_FLY);
        boolean previousFlying = data.m_128471_(KAMUI_PREVIOUS_FLYING);

        data.m_128473_(KAMUI_MOVEMENT_ACTIVE);
        data.m_128473_(KAMUI_PREVIOUS_NO_PHYSICS);
        data.m_128473_(KAMUI_PREVIOUS_MAY_FLY);
        data.m_128473_(KAMUI_PREVIOUS_FLYING);

        // If m_5833_ is true by now, the saved values are dropped and f_19794_ stays set.
        if (player.m_5833_()) {
            player.f_19794_ = true;
            return;
        }

        player.f_19794_ = previousNoPhysics;
        Abilities abilities = player.m_150110_();
        abilities.f_35936_ = previousMayFly;
        abilities.f_35935_ = previousFlying;
        player.m_6885_();
    }
}
