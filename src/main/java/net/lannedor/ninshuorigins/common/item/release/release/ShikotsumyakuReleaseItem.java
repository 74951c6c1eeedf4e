/*
 * Provides two jutsus gated on the KAGUYA clan: one fires a BoneBulletEntity, and the other
 * toggles a WEAPON_BONESWORD stack in the main hand. Both extend a base that checks or records
 * unlocks by id under one capability key and spends JP to unlock on first use. Cooldowns are
 * integer counts in the player's persistent data under two tags; executeJutsu writes them and a
 * static player-tick subscriber counts them down. In each executeJutsu the order is clan check,
 * cooldown check, unlock or pay, effect, then cooldown, so a jutsu on cooldown never costs JP.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.bone.BoneBulletEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class ShikotsumyakuReleaseItem extends Release_Base {

    /**
     * One capability key serves both jutsus; Dance of the Camellia records id 1 and Ten Finger
     * Drilling Bullets records id 2.
     */
    private static final String CAP_FIELD =
            "Unlocked_Shikotsumyaku_Jutsu";

    /**
     * Separate persistent-data tags let the two jutsus cool down independently; onPlayerTick must
     * tick every tag listed here.
     */
    private static final String TEN_FINGER_COOLDOWN =
            "TenFingerDrillingBulletsCooldown";
    private static final String CAMELLIA_COOLDOWN =
            "DanceOfTheCamelliaCooldown";

    public ShikotsumyakuReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new TenFingerDrillingBullets(),
                new DanceOfTheCamellia()
        );
    }

    /*
     * =========================================================
     * SHARED HELPERS
     * =========================================================
     */

    private static void tell(Player player, String message) {
        player.m_5661_(
                Component.m_237113_(message),
                true
        );
    }

    private static boolean hasKaguyaClan(Player player) {
        return EntityUtils.hasClan(player, Clan.Enum.KAGUYA);
    }

    /**
     * Messaging variant of hasKaguyaClan for action paths; isUnlocked uses the silent one so that
     * querying unlock state never sends text.
     */
    private static boolean checkKaguyaClan(Player player) {
        if (hasKaguyaClan(player)) {
            return true;
        }

        tell(player, "§cYou do not have the Kaguya clan or Kaguya DNA.");
        return false;
    }

    private static boolean isOnCooldown(
            LivingEntity entity,
            String tag
    ) {
        // Any positive stored count means the jutsu is still cooling down.
        return entity.getPersistentData().m_128451_(tag) > 0;
    }

    private static void setCooldown(
            LivingEntity entity,
            String tag,
            int ticks
    ) {
        entity.getPersistentData().m_128405_(tag, ticks);
    }

    /**
     * Counts one tag down by one per call. A count of 3 reads 2, 1, 0 over three calls, and the
     * call that finds 0 goes to the branch below instead of writing a negative value.
     */
    private static void tickCooldown(Player player, String tag) {
        CompoundTag data = player.getPersistentData();
        int cooldown = data.m_128451_(tag);

        if (cooldown > 0) {
            data.m_128405_(tag, cooldown - 1);
            return;
        }

        // Reached only when the count is zero or less; the m_128441_ check guards the m_128473_
        // call on the same tag.
        if (data.m_128441_(tag)) {
            data.m_128473_(tag);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires for both phases; handling only END makes each tick decrement once,
        // so a cooldown of 80 takes 80 player ticks to clear.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;

        // This is the same side test that executeJutsu uses before setting a cooldown, so counts
        // are written and decremented on the same side.
        if (player.m_9236_().f_46443_) {
            return;
        }

        tickCooldown(player, TEN_FINGER_COOLDOWN);
        tickCooldown(player, CAMELLIA_COOLDOWN);
    }

    /*
     * =========================================================
     * BASE JUTSU
     * =========================================================
     */

    public abstract static class UnlockableShikotsumyakuJutsu extends NinshuJutsu {

        protected abstract int getId();

        protected abstract int unlockCost();

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // A player without the Kaguya clan or without loaded variables counts as locked even
            // if an unlock was recorded earlier; non-player entities always count as unlocked.
            if (entity instanceof Player player) {
                if (!hasKaguyaClan(player)) {
                    return false;
                }

                Player_Capability.PlayerVariables vars =
                        CapabilityUtils.getPlayerVariables(player);

                if (vars == null) {
                    return false;
                }

                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }

            return true;
        }

        /**
         * Charges JP and records the unlock. On each failure it returns false, sends a message and
         * changes nothing.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            if (!checkKaguyaClan(player)) {
                return false;
            }

            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);

            if (vars == null) {
                tell(player, "§cYour player data could not be loaded.");
                return false;
            }

            // Casting to Number accepts any boxed numeric type stored under JP before converting
            // to int.
            int jp = ((Number) vars.getData("JP", Integer.class.getName())).intValue();
            int cost = unlockCost();

            // With 25 JP, Ten Finger Drilling Bullets (cost 20) unlocks and leaves 5; Dance of the
            // Camellia (cost 40) is refused and the JP stays at 25.
            if (jp < cost) {
                tell(
                        player,
                        "§cNot enough JP to unlock "
                                + jutsuName
                                + ". Need "
                                + cost
                                + " JP."
                );
                return false;
            }

            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            vars.sync(player);

            tell(player, "§aYou have unlocked " + jutsuName + "!");
            return true;
        }

        /**
         * Returns true when the jutsu may fire now, including a first use that pays successfully,
         * so the effect runs in the same call as the unlock. The trailing isUnlocked re-reads the
         * record to confirm the unlock was stored.
         */
        protected boolean checkUnlockedOrUnlock(
                Player player,
                Level world,
                String jutsuName
        ) {
            if (!checkKaguyaClan(player)) {
                return false;
            }

            if (isUnlocked(player, world)) {
                return true;
            }

            return tryUnlock(player, jutsuName) && isUnlocked(player, world);
        }
    }

    /*
     * =========================================================
     * TEN FINGER DRILLING BULLETS
     * =========================================================
     */

    public static class TenFingerDrillingBullets extends UnlockableShikotsumyakuJutsu {

        private static final int JUTSU_ID = 2;
        private static final int CHAKRA_COST = 35;
        private static final int JP_UNLOCK_COST = 20;
        private static final int COOLDOWN_TICKS = 80;

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        protected int unlockCost() {
            return JP_UNLOCK_COST;
        }

        @Override
        protected int getId() {
            return JUTSU_ID;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return isOnCooldown(entity, TEN_FINGER_COOLDOWN);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float yaw) {
            if (!(entity instanceof Player player)) {
                return;
            }

            if (world.f_46443_) {
                return;
            }

            if (!checkKaguyaClan(player)) {
                return;
            }

            // Checked before the unlock step, so a player on cooldown is never charged JP.
            if (onCooldown(player, world)) {
                tell(player, "§cTen Finger Drilling Bullets is on cooldown.");
                return;
            }

            if (!checkUnlockedOrUnlock(player, world, "Ten Finger Drilling Bullets")) {
                return;
            }

            tell(player, "§aTen Finger Drilling Bullets!");

            // The bullet is built with the player and world, then launched through
            // EntityUtils.shootProjectile.
            BoneBulletEntity bullet = new BoneBulletEntity(
                    (EntityType) ModEntities.BONE_BULLET.get(),
                    player,
                    world
            );

            EntityUtils.shootProjectile(player, bullet);

            // Set only after a successful shot; every earlier return leaves the cooldown
            // untouched.
            setCooldown(player, TEN_FINGER_COOLDOWN, COOLDOWN_TICKS);
        }

        /**
         * Appends to the base path, giving a name ending in
         * clan/shikotsumyaku/shikotsumyakujutsu2.png for this jutsu.
         */
        @Override
        public String getJutsuIconLocation() {
            return super.getJutsuIconLocation()
                    + "clan/shikotsumyaku/shikotsumyakujutsu"
                    + JUTSU_ID
                    + ".png";
        }
    }

    /*
     * =========================================================
     * DANCE OF THE CAMELLIA
     * =========================================================
     */

    public static class DanceOfTheCamellia extends UnlockableShikotsumyakuJutsu {

        /**
         * Id 1 is hard-coded again in the icon path returned by getIconLocation, so the two must
         * change together.
         */
        private static final int JUTSU_ID = 1;
        private static final int CHAKRA_COST = 50;
        private static final int JP_UNLOCK_COST = 40;
        private static final int COOLDOWN_TICKS = 120;

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        protected int unlockCost() {
            return JP_UNLOCK_COST;
        }

        @Override
        protected int getId() {
            return JUTSU_ID;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/shikotsumyaku/shikotsumyakujutsu1.png"
            );
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return isOnCooldown(entity, CAMELLIA_COOLDOWN);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float yaw) {
            if (!(entity instanceof Player player)) {
                return;
            }

            if (world.f_46443_) {
                return;
            }

            if (!checkKaguyaClan(player)) {
                return;
            }

            // The main-hand stack is read before any cooldown or unlock check, because holding the
            // bone sword is a request to put it away.
            ItemStack mainHand = player.m_21205_();

            // Holding the bone sword clears the main hand and returns, even while the cooldown
            // runs and without starting a new one.
            if (mainHand.m_150930_(ModItems.WEAPON_BONESWORD.get())) {
                tell(player, "§eReturned");
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                return;
            }

            if (onCooldown(player, world)) {
                tell(player, "§cDance of the Camellia is on cooldown.");
                return;
            }

            if (!checkUnlockedOrUnlock(player, world, "Dance of the Camellia")) {
                return;
            }

            // Both conditions are needed: hasEmptyHand from the main-hand stack and
            // hasInventorySpace from m_36062_ not returning -1. Failing either sends the message
            // at the end and sets no cooldown.
            boolean hasEmptyHand =
                    mainHand.m_41619_();

            boolean hasInventorySpace =
                    player.m_150109_().m_36062_() != -1;

            if (hasEmptyHand && hasInventorySpace) {
                tell(player, "§aDance of The Camellia!");

                ItemStack boneSword =
                        new ItemStack(
                                (ItemLike) ModItems.WEAPON_BONESWORD.get()
                        );

                player.m_21008_(
                        InteractionHand.MAIN_HAND,
                        boneSword
                );

                setCooldown(player, CAMELLIA_COOLDOWN, COOLDOWN_TICKS);
                return;
            }

            tell(player, "§cYou need an empty hand and space in your inventory!");
        }

        /**
         * Does the same removal as the toggle branch of executeJutsu but with no clan, cooldown or
         * unlock checks. It does nothing unless the main-hand item is the bone sword.
         */
        public static void removeChakraItemIfPresent(Player player) {
            ItemStack heldItem =
                    player.m_21205_();

            if (heldItem.m_150930_(ModItems.WEAPON_BONESWORD.get())) {
                tell(player, "§eReturned");

                player.m_21008_(
                        InteractionHand.MAIN_HAND,
                        ItemStack.f_41583_
                );
            }
        }
    }
}
