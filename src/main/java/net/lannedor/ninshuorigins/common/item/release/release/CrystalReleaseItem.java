/*
 * Declares the Crystal release item with six techniques. Each is a CrystalJutsu subclass that only
 * fixes an id, a display name, a JP unlock price and a chakra cost. Casting a technique the player
 * has not unlocked tries to spend JP, records the id under the Unlocked_Crystal_Jutsu capability
 * field, and syncs the variables. Casting an unlocked one returns at once. The item overrides
 * getDisplayNameForJutsu so these techniques show their stored names.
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
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Crystal Release.
 *
 * - Unlocking a jutsu costs JP, is stored in the capability and synced
 * - Effects are NOT implemented yet
 */
public class CrystalReleaseItem extends Release_Base {

    public CrystalReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,

                // #1
                new JadeCrystalPrison(),

                // #2
                new GiantHexagonalShuriken(),

                // #3
                new GrowingCrystalThorns(),

                // #4
                new TearingCrystalFallingDragon(),

                // #5
                new ShurikenWildDance(),

                // #6
                new StringOfGlory()
        );
    }

    @Override
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        // Only CrystalJutsu instances carry a stored name; any other jutsu falls back to the
        // inherited naming.
        if (jutsu instanceof CrystalJutsu crystalJutsu) {
            return crystalJutsu.getJutsuName();
        }
        return super.getDisplayNameForJutsu(jutsu);
    }

    // =========================================================
    // Base class for crystal jutsu (unlock handling)
    // =========================================================

    public static abstract class CrystalJutsu extends NinshuJutsu {

        /**
         * All six techniques share this field, and only their ids keep their unlock entries apart,
         * so two subclasses with the same id would share one unlock.
         */
        protected static final String CAP_FIELD = "Unlocked_Crystal_Jutsu";

        private final int id;
        private final String jutsuName;
        private final int jpUnlockCost;
        private final int chakraCost;
        private final ResourceLocation icon;

        protected CrystalJutsu(int id, String jutsuName, int jpUnlockCost, int chakraCost) {
            this.id = id;
            this.jutsuName = jutsuName;
            this.jpUnlockCost = jpUnlockCost;
            this.chakraCost = chakraCost;

            // The path is built once from the id; for example, id 3 gives
            // textures/release/nature/crystal/crystaljutsu3.png.
            this.icon = new ResourceLocation("ninshuorigins",
                    "textures/release/nature/crystal/crystaljutsu" + id + ".png");
        }

        public String getJutsuName() { return jutsuName; }
        protected int getId() { return id; }
        protected int unlockCost() { return jpUnlockCost; }

        /**
         * This returns the per-cast chakra cost; the JP unlock price is a separate value, used
         * when unlocking.
         */
        @Override
        public int getCost() {
            return chakraCost;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return icon;
        }

        /**
         * Non-player entities have no capability to check, so they count as unlocked.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, id);
            }
            return true;
        }

        /**
         * The cost is reported as paid without deducting anything, so the only charge in this
         * class is the JP spent on unlocking.
         */
        @Override
        public boolean executeCost(LivingEntity entity, Level world) {
            return true;
        }

        /**
         * Behavior for now:
         * - If not unlocked: try to pay JP and unlock (persist + sync)
         * - If unlocked: do nothing (no jutsu effect yet)
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return; // server only

            // An unlocked technique ends the cast here, so JP is charged at most once per
            // technique.
            if (isUnlocked(player, world)) {
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // Precondition: the JP variable must hold an Integer for this unboxing cast.
            int jp = (int) vars.getData("JP", Integer.class.getName());

            // Example: Jade Crystal Prison costs 20 JP. With 15 JP the player is told the price
            // and nothing changes; with 25 JP the balance drops to 5 and id 1 is recorded.
            if (jp < jpUnlockCost) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + jpUnlockCost + " JP."), true);
                return;
            }

            // JP is deducted before the unlock is recorded, and the single sync below covers both
            // changes.
            vars.setData("JP", Integer.class.getName(), jp - jpUnlockCost);

            // Unlock + persist
            EntityUtils.unlockJutsu(vars, CAP_FIELD, id);
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + ". Its effect is not implemented yet."), true);
        }
    }

    // =========================================================
    // Crystal jutsu #1..#6
    // =========================================================

    public static final class JadeCrystalPrison extends CrystalJutsu {
        /**
         * Arguments are id, display name, JP unlock price and chakra cost; the ids 1 to 6 must
         * stay distinct across the subclasses.
         */
        public JadeCrystalPrison() {
            super(1, "Jade Crystal Prison", 20, 15);
        }
    }

    public static final class GiantHexagonalShuriken extends CrystalJutsu {
        public GiantHexagonalShuriken() {
            super(2, "Giant Hexagonal Shuriken", 30, 20);
        }
    }

    public static final class GrowingCrystalThorns extends CrystalJutsu {
        public GrowingCrystalThorns() {
            super(3, "Growing Crystal Thorns", 40, 25);
        }
    }

    public static final class TearingCrystalFallingDragon extends CrystalJutsu {
        public TearingCrystalFallingDragon() {
            super(4, "Tearing Crystal Falling Dragon", 60, 40);
        }
    }

    public static final class ShurikenWildDance extends CrystalJutsu {
        public ShurikenWildDance() {
            super(5, "Shuriken Wild Dance", 50, 30);
        }
    }

    public static final class StringOfGlory extends CrystalJutsu {
        public StringOfGlory() {
            super(6, "String of Glory", 75, 55);
        }
    }
}
