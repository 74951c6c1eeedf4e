/*
 * Rescues an armed player from one death by canceling the death event, restoring them and blinding
 * one Sharingan eye for good. The server-side listener reads the IzanagiActive flag from the
 * player's persistent data, and reads the eye tags and Has_ flags from the capability variables.
 * setEyeBlind then rewrites the chosen eye tag and syncs the variables to the client. The flag is
 * cleared both on success and when no Sharingan is found, so one arming covers one death.
 */
package net.lannedor.ninshuorigins.common.clans.uchiha.sharingan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

public class Izanagi {

    // ===== Server-side event driver =====
    @Mod.EventBusSubscriber
    public static class Izanagi_Events {

        /**
         * Runs for every living death on the Forge bus. Entities that are not server players, and
         * players without capability variables, return early and leave both the death and the
         * IzanagiActive flag as they were.
         */
        @SubscribeEvent
        public static void onDeathEvent(LivingDeathEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // Is Izanagi currently armed for this player?
            if (!player.getPersistentData().m_128471_("IzanagiActive")) return;

            // Read stored eye data
            CompoundTag left  = (CompoundTag) vars.getData("Left_Eye",  CompoundTag.class.getName());
            CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
            boolean hasLeft   = Boolean.TRUE.equals(vars.getData("Has_Left_Eye",  Boolean.class.getName()));
            boolean hasRight  = Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));

            // An eye counts only when its Has_ flag is true, its tag exists and TYPE equals the
            // Sharingan ID. An eye already blinded fails this test, because setEyeBlind resets
            // TYPE to BASE.
            boolean leftSharingan  = hasLeft  && left  != null && left.m_128451_("TYPE")  == Dojutsu.Enum.SHARINGAN.getID();
            boolean rightSharingan = hasRight && right != null && right.m_128451_("TYPE") == Dojutsu.Enum.SHARINGAN.getID();

            // No Sharingan -> fail the technique gracefully
            if (!leftSharingan && !rightSharingan) {
                // The death is not canceled on this path, so the player still dies, but the armed
                // flag is cleared.
                player.m_213846_(Component.m_237113_("Izanagi failed... No Sharingan."));
                player.getPersistentData().m_128379_("IzanagiActive", false);
                return;
            }

            // Save from death
            event.setCanceled(true);

            // Restore basic state and clear all effects
            player.m_21153_(1.0F);
            player.m_20095_();
            player.m_21219_();

            // Utility + protection effects
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));  // Regen II, 10s
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 1));  // Absorption II, 10s
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0));

            player.m_213846_(Component.m_237113_("Izanagi!"));

            // Consume the eye used and blind it
            if (leftSharingan) {
                // Left wins when both eyes are Sharingan: with both true, only the left is blinded
                // and the right keeps working. The else branch is reached only when rightSharingan
                // is true, because the earlier check returned otherwise.
                setEyeBlind(player, vars, false);
                player.m_213846_(Component.m_237113_("Your left eye has gone blind..."));
            } else {
                setEyeBlind(player, vars, true);
                player.m_213846_(Component.m_237113_("Your right eye has gone blind..."));
            }

            // Clear the armed flag
            player.getPersistentData().m_128379_("IzanagiActive", false);
        }
    }

    // ===== Helpers =====
    private static void setEyeBlind(ServerPlayer player, Player_Capability.PlayerVariables vars, boolean isRight) {
        // isRight picks which pair of keys to rewrite: true targets Right_Eye and Has_Right_Eye,
        // false the left pair.
        String key = isRight ? "Right_Eye" : "Left_Eye";
        String hasKey = isRight ? "Has_Right_Eye" : "Has_Left_Eye";

        CompoundTag eye = (CompoundTag) vars.getData(key, CompoundTag.class.getName());
        // A missing tag is replaced with a fresh one, so the blind state is still recorded.
        if (eye == null) eye = new CompoundTag();

        // The Has flag is set to true, so the eye stays present but blind. Its tag is reset to
        // TYPE BASE, colour 255/255/255, Blind true and IMPLANTED false.
        vars.setData(hasKey, Boolean.class.getName(), true);
        eye.m_128405_("TYPE", Dojutsu.Enum.BASE.getID());
        eye.m_128405_("TYPE_ID", 0);
        eye.m_128405_("R", 255);
        eye.m_128405_("G", 255);
        eye.m_128405_("B", 255);
        eye.m_128379_("Blind", true);
        eye.m_128379_("IMPLANTED", false);

        vars.setData(key, CompoundTag.class.getName(), eye);
        // Dojutsu_Active is switched off only when DojutsuUtils finds no usable eye left, so a
        // second working eye keeps it on.
        if (!DojutsuUtils.hasUsableEye(vars)) {
            vars.setData("Dojutsu_Active", Boolean.class.getName(), false);
        }
        // Sync runs last, so the client receives the rewritten eye and any Dojutsu_Active change
        // together.
        vars.sync(player);
    }
}
