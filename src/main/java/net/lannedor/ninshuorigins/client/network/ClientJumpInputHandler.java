/*
 * Turns jump and crouch key input into server requests each client tick. A fresh jump press while
 * riding a RiderJumpingEntity sends a riding-jump packet. While airborne, a second jump press held
 * for a few ticks, or a long hold from the first jump, turns on a client-side wing state. While
 * that state holds, the keys are sent in CSActivateSasukeWingFlight packets. A double tap of
 * crouch sends a request to end the flight. All state lives in static fields, so it carries over
 * from tick to tick.
 */
package net.lannedor.ninshuorigins.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.entity.RiderJumpingEntity;
import net.lannedor.ninshuorigins.common.network.CSActivateSasukeWingFlight;
import net.lannedor.ninshuorigins.common.network.CSJumpRidingEntity;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public final class ClientJumpInputHandler {
    /**
     * Both cooldowns count down in client ticks at the start of onClientTick.
     */
    private static int ridingJumpCooldown;
    private static int sasukeWingPacketCooldown;
    private static boolean sasukeWingClientActive;
    /**
     * Key states from the previous tick, used to turn held keys into single presses.
     */
    private static boolean wasJumpDown;
    private static boolean wasCrouchDown;
    /**
     * Ticks left in which a second crouch press counts as a double tap.
     */
    private static int crouchTapTimer;
    /**
     * True once jump has been freshly pressed while in the air.
     */
    private static boolean airJumpPressed;
    /**
     * Ticks in a row spent off the ground, not riding.
     */
    private static int clientAirTicks;

    private static int jumpHoldTicksAfterAirPress;

    /**
     * Ticks jump must be held after an air press before the wing state turns on.
     */
    private static final int HOLD_AFTER_AIR_JUMP_FLIGHT_DELAY = 4;
    /**
     * Air ticks with jump held and no second press before the wing state turns on.
     */
    private static final int HOLD_FROM_FIRST_JUMP_FLIGHT_DELAY = 16;
    private static final int CROUCH_DOUBLE_TAP_WINDOW = 8;
    private ClientJumpInputHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null || mc.f_91073_ == null) {
            return;
        }

        // Counters drop before any early return, so they keep running while a screen is open.
        if (ridingJumpCooldown > 0) {
            --ridingJumpCooldown;
        }

        if (sasukeWingPacketCooldown > 0) {
            --sasukeWingPacketCooldown;
        }

        if (crouchTapTimer > 0) {
            --crouchTapTimer;
        }

        boolean jumpDown = mc.f_91066_.f_92089_.m_90857_();

        // True only on the tick the key goes from up to down.
        boolean jumpPressedThisTick = jumpDown && !wasJumpDown;

        boolean crouchDown = mc.f_91066_.f_92090_.m_90857_();
        boolean crouchPressedThisTick = crouchDown && !wasCrouchDown;
        boolean sprintDown = mc.f_91066_.f_92091_.m_90857_();

        // Saved before any return, so the next tick compares against this tick's keys.
        wasJumpDown = jumpDown;
        wasCrouchDown = crouchDown;

        /*
         * Двойное нажатие приседания в пределах окна
         * запрашивает завершение полёта.
         */
        boolean endSasukeWingFlight = false;

        // The first press opens an 8-tick window. If the second press comes 3 ticks later the
        // timer reads 5, so the end request is set and the window closes.
        if (crouchPressedThisTick) {
            if (crouchTapTimer > 0) {
                endSasukeWingFlight = true;
                crouchTapTimer = 0;
            } else {
                crouchTapTimer = CROUCH_DOUBLE_TAP_WINDOW;
            }
        }

        // Пока открыт экран (инвентарь, чат и т.п.), пакеты не отправляем.
        if (mc.f_91080_ != null) {
            return;
        }

        Entity riding = player.m_20202_();

        // The riding jump wins over wing logic for this tick. The 4-tick cooldown stops repeat
        // sends.
        if (jumpPressedThisTick && riding instanceof RiderJumpingEntity && ridingJumpCooldown <= 0) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSJumpRidingEntity(riding.m_19879_()));
            ridingJumpCooldown = 4;
            return;
        }

        // Riding anything clears the wing state and the crouch window.
        if (player.m_20159_()) {
            resetWingClientState();
            return;
        }

        // Landing resets the air counters. The wing state is kept if jump is still held.
        if (player.m_20096_()) {
            clientAirTicks = 0;
            airJumpPressed = false;
            jumpHoldTicksAfterAirPress = 0;

            if (!jumpDown) {
                sasukeWingClientActive = false;
            }

            return;
        }

        clientAirTicks++;

        if (jumpPressedThisTick) {
            airJumpPressed = true;
            jumpHoldTicksAfterAirPress = 0;
        }

        // A press tick counts as 1, so with jump held the wing state turns on at the fourth held
        // tick after the air press.
        if (jumpDown && airJumpPressed) {
            jumpHoldTicksAfterAirPress++;
        }

        /*
         * После двойного прыжка:
         * нужно удержание, затем суммарно 4 тика до включения wing-режима.
         */
        if (jumpDown
                && airJumpPressed
                && jumpHoldTicksAfterAirPress >= HOLD_AFTER_AIR_JUMP_FLIGHT_DELAY) {
            sasukeWingClientActive = true;
        }

        /*
         * После первого прыжка:
         * если игрок удерживает пробел достаточно долго,
         * wing-состояние тоже включается.
         */
        if (jumpDown
                && !airJumpPressed
                && clientAirTicks >= HOLD_FROM_FIRST_JUMP_FLIGHT_DELAY) {
            // For example, with jump held from the ground and never released, it turns on after 16
            // air ticks.
            sasukeWingClientActive = true;
        }

        /*
         * Если клиентское состояние не активно и не нужно завершить полёт,
         * просто ждём следующего тика.
         */
        if (!sasukeWingClientActive && !endSasukeWingFlight) {
            return;
        }

        /*
         * Защита от спама пакетов.
         * Но пакет завершения полёта важен, поэтому endSasukeWingFlight
         * отправляем даже если cooldown ещё не закончился.
         */
        if (sasukeWingPacketCooldown > 0 && !endSasukeWingFlight) {
            return;
        }

        // Movement keys are read only when a packet is actually about to be sent.
        boolean forward = mc.f_91066_.f_92085_.m_90857_();
        boolean backward = mc.f_91066_.f_92087_.m_90857_();
        boolean left = mc.f_91066_.f_92086_.m_90857_();
        boolean right = mc.f_91066_.f_92088_.m_90857_();

        // An end request clears the local state, so no more wing packets go out until the state is
        // turned on again.
        if (endSasukeWingFlight) {
            sasukeWingClientActive = false;
        }

        NinshuOrigins.PACKET_HANDLER.sendToServer(
                new CSActivateSasukeWingFlight(
                        forward,
                        backward,
                        left,
                        right,
                        jumpDown,
                        crouchDown,
                        sprintDown,
                        endSasukeWingFlight
                )
        );

        // After an end request there is no cooldown. Otherwise the counter is set to 1 and counted
        // down at the start of the next tick.
        sasukeWingPacketCooldown = endSasukeWingFlight ? 0 : 1;
    }

    /**
     * Previous key states are kept, so press detection stays correct after the reset.
     */
    private static void resetWingClientState() {
        sasukeWingClientActive = false;
        airJumpPressed = false;
        clientAirTicks = 0;
        jumpHoldTicksAfterAirPress = 0;

        crouchTapTimer = 0;
    }
}
