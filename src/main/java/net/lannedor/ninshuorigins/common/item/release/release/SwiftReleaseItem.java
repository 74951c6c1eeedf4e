/*
 * Defines a ninjutsu release item with one Swift technique that buffs the caster.
 * UnlockableSwiftJutsu buys a technique with the player's JP on first use. It records the
 * technique's numeric id under the Unlocked_Swift_Jutsu capability field and reports it as
 * unlocked from then on. ShadowlessFlightJutsu.executeJutsu runs on the server for players only.
 * It unlocks or confirms the unlock and refuses while the persistent cooldown tag is above zero.
 * It then writes the cooldown, pushes it to the client in a sync packet, and applies speed,
 * resistance and jump boost with a sound and particles.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class SwiftReleaseItem extends Release_Base {
    public SwiftReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new ShadowlessFlightJutsu());
    }

    public abstract static class UnlockableSwiftJutsu extends NinshuJutsu {
        protected static final String CAP_FIELD = "Unlocked_Swift_Jutsu";

        protected abstract int getId();
        protected abstract int unlockCost();

        /**
         * Returns true at once if the id is already unlocked. Otherwise it charges unlockCost JP,
         * unlocks, syncs and still returns true, so the caller goes on to cast in the same call.
         * Example: 30 JP against a cost of 25 leaves 5 JP and an unlocked jutsu, while 20 JP only
         * shows the shortage message. A missing capability gives false with no message.
         */
        protected boolean ensureUnlocked(Player player, String name) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            if (EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId())) return true;

            int jp = getInt(vars, "JP");
            if (jp < unlockCost()) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + name + ". Need " + unlockCost() + "."), true);
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - unlockCost());
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou unlocked " + name + "!"), true);
            return true;
        }

        protected static int getInt(Player_Capability.PlayerVariables vars, String key) {
            Object v = vars.getData(key, Integer.class.getName());
            // A missing or non-integer value reads as 0, so a player with no JP entry can never
            // pay a positive cost.
            return v instanceof Integer i ? i : 0;
        }

        @Override
        public boolean isUnlocked(LivingEntity livingEntity, Level world) {
            // Non-players are never unlocked; players need the capability and this id recorded
            // under CAP_FIELD.
            if (livingEntity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return vars != null && EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return false;
        }
    }

    public static class ShadowlessFlightJutsu extends UnlockableSwiftJutsu {
        /**
         * Ticks written to the persistent cooldown tag. At 20 ticks a second, 600 is 30 seconds,
         * and the 1000 ticks of effects below last 50 seconds.
         */
        private static final int COOLDOWN_TICKS = 600;
        private static final String COOLDOWN_TAG = "ShadowlessFlightCooldown";
        private static final int DURATION_TICKS = 1000;
        private static final int JP_COST = 25;

        @Override
        protected int getId() { return 1; }
        @Override
        protected int unlockCost() { return 25; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity livingEntity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/swift/swiftjutsu1.png");
        }

        @Override
        public void executeJutsu(LivingEntity livingEntity, Level world, float damageBoost) {
            if (!(livingEntity instanceof Player player)) return;
            if (world.f_46443_) return;

            // The unlock comes before the cooldown check, so a failed purchase never starts a
            // cooldown.
            if (!ensureUnlocked(player, "Swift Release: Shadowless Flight")) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cShadowless Flight is on cooldown."), true);
                return;
            }

            // Start cooldown
            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            // The same tag and tick count go to this player's client through the mod packet
            // handler, and only server players receive it.
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );
            }

            player.m_5661_(Component.m_237113_("§bSwift Release: Shadowless Flight"), true);

            // Lightning/speed flavor
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, DURATION_TICKS, 4, false, false)); // Speed
            // Amplifiers count from zero, so the speed above is level V and these two are level
            // II.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION_TICKS, 1, false, false)); // Resistance
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, DURATION_TICKS, 1, false, false)); // Jump

            // A null player argument means the caster hears the sound too, here at pitch 1.3.
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 1f, 1.3f);

            if (world instanceof ServerLevel server) {
                // Twenty particles at the player's feet, with 0.2 spread on each axis and speed
                // 0.05.
                server.m_8767_(ParticleTypes.f_123796_,
                        player.m_20185_(), player.m_20186_(), player.m_20189_(), 20, 0.2, 0.2, 0.2, 0.05);
            }
        }

        @Override
        public int getCost() { return 40; }

        @Override
        public boolean onCooldown(LivingEntity livingEntity, Level world) {
            if (!(livingEntity instanceof Player player)) return false;
            // Any positive value counts as active, so the jutsu stays blocked until the stored
            // value drops to zero or below; a missing tag reads as 0.
            return player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }
    }
}
