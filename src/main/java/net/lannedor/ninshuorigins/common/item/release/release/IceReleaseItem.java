/*
 * Defines the ice release item and its six ice jutsus, which so far only handle unlocking. Each
 * IceJutsu subclass feeds an id, display name, JP unlock cost and chakra cost into the shared
 * base, which builds the icon path from the id and keys the unlock record by CAP_FIELD plus that
 * id. When a player uses a locked jutsu on the server, the code checks the player's KG string for
 * ICE_RELEASE, then deducts JP, records the unlock and syncs the player variables. Once a jutsu is
 * unlocked, further uses return early with no effect. The item's display-name override reads the
 * stored names back from these jutsus.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class IceReleaseItem extends Release_Base {

    /**
     * The six jutsus are passed to Release_Base in id order, 1 through 6.
     */
    public IceReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new DemonicIceMirrors(),
                new IceWater(),
                new SwallowSnowStorm(),
                new TenThousandIcePellets(),
                new BlackDragonBlizzard(),
                new OneHornedWhiteWhale()
        );
    }

    @Override
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        // Ice jutsus supply their own stored name; any other jutsu type falls back to the base
        // naming.
        if (jutsu instanceof IceJutsu iceJutsu) {
            return iceJutsu.getJutsuName();
        }

        return super.getDisplayNameForJutsu(jutsu);
    }

    public abstract static class IceJutsu extends NinshuJutsu {

        /**
         * Capability key under which unlocked ice jutsu ids are recorded; all six subclasses share
         * it and are told apart only by id.
         */
        protected static final String CAP_FIELD =
                "Unlocked_Ice_Jutsu";

        private final int id;
        private final String jutsuName;
        private final int jpUnlockCost;
        private final int chakraCost;
        private final ResourceLocation icon;

        protected IceJutsu(
                int id,
                String jutsuName,
                int jpUnlockCost,
                int chakraCost
        ) {
            this.id = id;
            this.jutsuName = jutsuName;
            this.jpUnlockCost = jpUnlockCost;
            this.chakraCost = chakraCost;

            // The icon is built once per instance from the id, so id 4 gives
            // textures/release/nature/ice/icejutsu4.png, and getIconLocation returns this same
            // object for every entity.
            this.icon = new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/nature/ice/icejutsu"
                            + id
                            + ".png"
            );
        }

        public String getJutsuName() {
            return jutsuName;
        }

        protected int getId() {
            return id;
        }

        protected int unlockCost() {
            return jpUnlockCost;
        }

        @Override
        public int getCost() {
            return chakraCost;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return icon;
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Players are checked against their recorded unlocks; any other living entity counts
            // as unlocked.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars =
                        CapabilityUtils.getPlayerVariables(player);

                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, id);
            }

            return true;
        }

        /**
         * Reports the cost as paid without reading or changing player data; chakraCost is exposed
         * only through getCost.
         */
        @Override
        public boolean executeCost(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float yaw) {
            // Using a locked jutsu tries to unlock it; unlocked ones have no effect yet
            if (!(entity instanceof Player player)) {
                return;
            }

            // Server side only
            if (world.f_46443_) {
                return;
            }

            // Already unlocked
            if (isUnlocked(player, world)) {
                return;
            }

            Player_Capability.PlayerVariables vars =
                    CapabilityUtils.getPlayerVariables(player);

            // The KG value is read as a String and must pass EntityUtils.hasKG for ICE_RELEASE;
            // otherwise the player gets a §c message and nothing is spent.
            if (!EntityUtils.hasKG(
                    (String) vars.getData("KG", String.class.getName()),
                    Kekkai.Enum.ICE_RELEASE
            )) {
                player.m_5661_(
                        Component.m_237113_("§cYou lack the Ice Release proficiency."),
                        true
                );
                return;
            }

            // The Integer result is unboxed into an int, so the JP entry must hold a non-null
            // Integer at this point.
            int currentJp =
                    (Integer) vars.getData("JP", Integer.class.getName());

            // With 30 JP, Ice Water (cost 20) unlocks and leaves 10, while Demonic Ice Mirrors
            // (cost 50) stops here with no change to the player's data.
            if (currentJp < jpUnlockCost) {
                player.m_5661_(
                        Component.m_237113_(
                                "§cNot enough JP to unlock "
                                        + jutsuName
                                        + ". Need "
                                        + jpUnlockCost
                                        + " JP."
                        ),
                        true
                );
                return;
            }

            // Spend JP and unlock
            vars.setData(
                    "JP",
                    Integer.class.getName(),
                    currentJp - jpUnlockCost
            );

            // sync runs only after both the JP deduction and the unlock record, so one sync
            // carries both changes.
            EntityUtils.unlockJutsu(vars, CAP_FIELD, id);
            vars.sync(player);

            player.m_5661_(
                    Component.m_237113_(
                            "§aYou have unlocked "
                                    + jutsuName
                                    + ". Its effect is not implemented yet."
                    ),
                    true
            );
        }
    }

    /**
     * Each subclass only fixes its constructor arguments: id, name, JP unlock cost and chakra
     * cost, in that order. The ids 1 to 6 must stay distinct because they key both the unlock
     * record and the icon file.
     */
    public static final class DemonicIceMirrors extends IceJutsu {

        public DemonicIceMirrors() {
            super(
                    1,
                    "Demonic Ice Mirrors",
                    50,
                    40
            );
        }

    }

    public static final class IceWater extends IceJutsu {

        public IceWater() {
            super(
                    2,
                    "Ice Water",
                    20,
                    15
            );
        }

    }

    public static final class SwallowSnowStorm extends IceJutsu {

        public SwallowSnowStorm() {
            super(
                    3,
                    "Swallow Snow Storm",
                    30,
                    25
            );
        }

    }

    public static final class TenThousandIcePellets extends IceJutsu {

        public TenThousandIcePellets() {
            super(
                    4,
                    "Ten Thousand Ice Pellets",
                    45,
                    35
            );
        }

    }

    public static final class BlackDragonBlizzard extends IceJutsu {

        public BlackDragonBlizzard() {
            super(
                    5,
                    "Black Dragon Blizzard",
                    60,
                    50
            );
        }

    }

    public static final class OneHornedWhiteWhale extends IceJutsu {

        public OneHornedWhiteWhale() {
            super(
                    6,
                    "One-Horned White Whale",
                    75,
                    65
            );
        }

    }
}
