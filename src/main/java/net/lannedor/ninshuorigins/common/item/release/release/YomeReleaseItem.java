/*
 * Defines the Yome release item with two eye-gated techniques, Water Drop Reflection and Evasion
 * Technique. UnlockableYomeJutsu holds the shared flow. canUseYome checks that the Yome is
 * unlocked, a Yome eye is equipped and the dojutsu is active. hasUnlocked and unlock keep a
 * comma-separated list of string ids in the Unlocked_Yome_Jutsu field, and tryUnlock and
 * consumeChakra spend JP and chakra. The cooldown lives in persistent data. Each executeJutsu runs
 * these checks in order on the server, and the first successful use of a locked technique only
 * buys it.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class YomeReleaseItem extends Release_Base {
    public YomeReleaseItem(){
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new WaterDropReflection(),
                new EvasionTechnique());
    }

    // CAP KEYS
    private static final String UNLOCKED_YOME_JUTSU = "Unlocked_Yome_Jutsu";

    /**
     * These string ids are what unlock writes into the comma-separated list and what hasUnlocked
     * compares against.
     */
    private static final String WATER_DROP_REFLECTION = "water_drop_reflection";
    private static final String EVASION_TECHNIQUE = "evasion_technique";


    /**
     * Subclasses supply only ids, names, costs and cooldown settings; the checks, the spending and
     * the cooldown storage here are shared by both techniques.
     */
    public abstract static class UnlockableYomeJutsu extends NinshuJutsu {

        protected abstract String getJutsuId();
        protected abstract String getJutsuName();
        protected abstract int unlockCost();
        protected abstract int getBaseChakraCost();
        protected abstract String getCooldownTag();
        protected abstract int getCooldownTicks();

        // ================= REQUIREMENTS =================

        protected boolean canUseYome(Player player) {
            // Unlike isUnlocked, this tells the player which requirement failed. It tests the
            // unlock first, then the equipped eye, then the active state, and stops at the first
            // failure.
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            // Only a stored Boolean true passes; missing or other-typed values count as false.
            boolean yomeUnlocked =
                    Boolean.TRUE.equals(vars.getData("Yome_Unlocked", Boolean.class.getName()));
            boolean dojutsuActive =
                    Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));

            if (!yomeUnlocked) {
                player.m_5661_(Component.m_237113_(
                        "§cYou have not unlocked the Yome."), true);
                return false;
            }

            if (!hasYomeEyeEquipped(vars)) {
                player.m_5661_(Component.m_237113_(
                        "§cYou need a Yome eye equipped to use " + getJutsuName() + "."), true);
                return false;
            }

            if (!dojutsuActive) {
                player.m_5661_(Component.m_237113_(
                        "§cYour Yome must be active to use " + getJutsuName() + "."), true);
                return false;
            }

            return true;
        }

        protected boolean hasYomeEyeEquipped(Player_Capability.PlayerVariables vars) {

            boolean hasLeftEye =
                    Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()));
            boolean hasRightEye =
                    Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));
            // An eye counts only when its Has flag is true and its tag is present; a tag with no
            // TYPE reads as 0 and must then match the Yome id.
            CompoundTag leftEye =
                    (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
            CompoundTag rightEye =
                    (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());

            boolean leftIsYome = hasLeftEye && leftEye != null
                    && leftEye.m_128451_("TYPE") == Dojutsu.Enum.YOME.getID();

            boolean rightIsYome = hasRightEye && rightEye != null
                    && rightEye.m_128451_("TYPE") == Dojutsu.Enum.YOME.getID();

            // Either eye is enough, so a Yome in the left socket alone passes.
            return leftIsYome || rightIsYome;
        }

        protected boolean hasUnlocked(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            Object obj = vars.getData(UNLOCKED_YOME_JUTSU, String.class.getName());
            // A missing or non-string entry is treated as an empty list.
            String unlocked = obj instanceof String s ? s : "";

            if (unlocked.isEmpty()) return false;
            // Entries are trimmed and compared without case, so "Evasion_Technique " still matches
            // evasion_technique.
            for (String id : unlocked.split(",")) {
                if (id.trim().equalsIgnoreCase(getJutsuId())) return true;
            }
            return false;
        }

        protected void unlock(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            Object obj = vars.getData(UNLOCKED_YOME_JUTSU, String.class.getName());
            String unlocked = obj instanceof String s ? s : "";

            // The first id is stored bare and later ones are joined with a comma, for example
            // water_drop_reflection, then water_drop_reflection,evasion_technique.
            if (unlocked.isEmpty())
                unlocked = getJutsuId();
            else
                unlocked = unlocked + "," + getJutsuId();

            vars.setData(UNLOCKED_YOME_JUTSU, String.class.getName(), unlocked);
            vars.sync(player);
        }

        protected boolean tryUnlock(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            // JP is spent and synced before unlock writes the id, so the player pays first and the
            // list is synced in a second call. Example: 40 JP for Evasion's cost of 35 leaves 5.
            int jp = (int) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();

            if (jp < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock "
                        + getJutsuName() + ". Need " + cost + "."), true);
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - cost);
            vars.sync(player);

            unlock(player);

            player.m_5661_(Component.m_237113_(
                    "§aYou unlocked " + getJutsuName() + "!"), true);
            return true;
        }

        protected boolean consumeChakra(Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            // Chakra is deducted only when the full base cost is available. 30 chakra against
            // Water Drop Reflection's 25 leaves 5, while 20 shows the shortage and changes
            // nothing.
            int chakra = (int) vars.getData("Chakra", Integer.class.getName());
            int cost = getBaseChakraCost();

            if (chakra < cost) {
                player.m_5661_(Component.m_237113_(
                        "§cNot enough chakra for " + getJutsuName()
                                + ". Need " + cost + "."), true);
                return false;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - cost);
            vars.sync(player);
            return true;
        }
        // ================= COOLDOWN =================

        protected boolean isOnCooldown(Player player) {
            // Reads the subclass's tag from persistent data; a missing tag reads as 0, which means
            // ready.
            return player.getPersistentData().m_128451_(getCooldownTag()) > 0;
        }

        protected void applyCooldown(Player player) {
            // The tag is set to the full tick count, replacing any value left from earlier, and
            // only a server player's client is told through the sync packet.
            player.getPersistentData().m_128405_(getCooldownTag(), getCooldownTicks());

            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(getCooldownTag(), getCooldownTicks())
                );
            }
        }

        @Override
        public boolean isUnlocked(LivingEntity livingEntity, Level world) {
            if (!(livingEntity instanceof Player player)) return false;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;

            // Repeats canUseYome's conditions without messages and adds the purchase check. A
            // bought technique therefore still reports locked whenever the eye is unequipped or
            // inactive.
            boolean yomeUnlocked =
                    Boolean.TRUE.equals(vars.getData("Yome_Unlocked", Boolean.class.getName()));
            boolean dojutsuActive =
                    Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));

            return yomeUnlocked && dojutsuActive && hasYomeEyeEquipped(vars) && hasUnlocked(player);
        }

        @Override
        public boolean onCooldown(LivingEntity livingEntity, Level world) {
            // Non-players are never on cooldown.
            return livingEntity instanceof Player player && isOnCooldown(player);
        }
    }

    public static class WaterDropReflection extends UnlockableYomeJutsu {

        /**
         * The tracking timer lives in the capability variables, while the cooldown lives in
         * persistent data. At 20 ticks a second, 200 ticks is 10 seconds of tracking and 300 ticks
         * is a 15 second cooldown.
         */
        public static final String TRACKING_TAG = "WaterTrackingTime";
        public static final String COOLDOWN_TAG = "WaterTrackingCooldown";
        public static final int TRACKING_DURATION = 200;
        public static final int COOLDOWN = 300;

        @Override protected String getJutsuId() { return WATER_DROP_REFLECTION; }
        @Override protected String getJutsuName() { return "Water Drop Reflection"; }
        @Override protected int unlockCost() { return 20; }
        @Override protected int getBaseChakraCost() { return 25; }
        @Override protected String getCooldownTag() { return COOLDOWN_TAG; }
        @Override protected int getCooldownTicks() { return COOLDOWN; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity livingEntity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/yome/yomejutsu1.png");
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/release/yome/yomejutsu1.png";
        }

        @Override
        public void executeJutsu(LivingEntity livingEntity, Level world, float strength) {
            if (!(livingEntity instanceof Player player)) return;
            // Returns on the client side; the checks and spending below run on the server.
            if (world.f_46443_) return;

            if (!canUseYome(player)) return;

            // A successful purchase still ends the call, so the first use unlocks and a later use
            // casts.
            if (!hasUnlocked(player)) {
                tryUnlock(player);
                return;
            }

            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            CompoundTag data = player.getPersistentData();

            Object trackingObj =
                    vars.getData(TRACKING_TAG, Integer.class.getName());

            // A missing or non-integer timer reads as 0, meaning not tracking.
            int trackingTime =
                    trackingObj instanceof Integer i ? i : 0;

            // The active timer is checked before the cooldown, so a player who is still tracking
            // sees that message instead of the cooldown one.
            if (trackingTime > 0) {
                player.m_5661_(Component.m_237113_("§eAlready tracking..."), true);
                return;
            }

            if (isOnCooldown(player)) {
                player.m_5661_(Component.m_237113_(
                        "§cWater Drop Reflection is on cooldown."), true);
                return;
            }

            // The weather is checked after the cooldown and before chakra, so being in the sun
            // costs nothing.
            if (isTooSunny(world, player)) {
                player.m_5661_(Component.m_237113_(
                        "§eSunlight in the desert evaporates the droplets."), true);
                return;
            }

            // Chakra is the last check. From here on nothing can fail, so the timer, its sync and
            // the cooldown are written only after payment.
            if (!consumeChakra(player)) return;

            vars.setData(TRACKING_TAG,
                    Integer.class.getName(),
                    TRACKING_DURATION);

            vars.sync(player);

            applyCooldown(player);

            player.m_5661_(Component.m_237113_(
                    "§bWater Drop Reflection activated."), true);
        }

        private boolean isTooSunny(Level world, Player player) {
            // True only when it is day, the sky is visible from the player's block and the biome
            // there carries the tag tested here. If any one of these is false, the jutsu runs.
            return world.m_46461_()
                    && world.m_45527_(player.m_20183_())
                    && world.m_204166_(player.m_20183_()).m_203656_(BiomeTags.f_207604_);
        }
    }

    public static class EvasionTechnique extends UnlockableYomeJutsu {

        /**
         * Unlike Water Drop Reflection, the active timer and the cooldown are both kept in the
         * player's persistent data, so no capability sync follows activation.
         */
        public static final String EVASION_ACTIVE_TAG = "EvasionActive";
        public static final String EVASION_COOLDOWN_TAG = "EvasionCooldown";

        /**
         * At 20 ticks a second, 100 ticks is 5 seconds of evasion and 200 ticks is a 10 second
         * cooldown.
         */
        public static final int EVASION_DURATION = 100;
        public static final int EVASION_COOLDOWN = 200;

        @Override protected String getJutsuId() { return EVASION_TECHNIQUE; }
        @Override protected String getJutsuName() { return "Evasion Technique"; }
        @Override protected int unlockCost() { return 35; }
        @Override protected int getBaseChakraCost() { return 35; }
        @Override protected String getCooldownTag() { return EVASION_COOLDOWN_TAG; }
        @Override protected int getCooldownTicks() { return EVASION_COOLDOWN; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity livingEntity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/yome/yomejutsu2.png");
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/release/yome/yomejutsu2.png";
        }

        @Override
        public void executeJutsu(LivingEntity livingEntity, Level world, float strength) {
            if (!(livingEntity instanceof Player player)) return;
            if (world.f_46443_) return;

            if (!canUseYome(player)) return;

            if (!hasUnlocked(player)) {
                tryUnlock(player);
                return;
            }

            CompoundTag data = player.getPersistentData();

            // An active evasion timer is reported before the cooldown, in the same order as Water
            // Drop Reflection.
            if (data.m_128451_(EVASION_ACTIVE_TAG) > 0) {
                player.m_5661_(Component.m_237113_("§eEvasion already active."), true);
                return;
            }

            if (isOnCooldown(player)) {
                player.m_5661_(Component.m_237113_(
                        "§cEvasion Technique is on cooldown."), true);
                return;
            }

            // Chakra is paid before the timer and the cooldown are written, so a shortage leaves
            // both unset.
            if (!consumeChakra(player)) return;

            data.m_128405_(EVASION_ACTIVE_TAG, EVASION_DURATION);

            applyCooldown(player);

            player.m_5661_(Component.m_237113_(
                    "§bEvasion Technique activated!"), true);
        }
    }
}
