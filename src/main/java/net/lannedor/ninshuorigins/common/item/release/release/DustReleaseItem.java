/*
 * Defines a release item offering three dust jutsus, each shown in menus by its own name. The
 * shared DustJutsu base holds each jutsu's id, name, JP unlock price, chakra cost and icon. When a
 * player casts a locked jutsu on the server, the base checks the player's KG data for dust release
 * proficiency, spends JP and records the id under the Unlocked_Dust_Jutsu capability field. The
 * three subclasses only supply constructor arguments.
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

public class DustReleaseItem extends Release_Base {

    /**
     * The three jutsus are passed in this order with ids 1, 2 and 3, and with JP unlock prices of
     * 60, 85 and 110.
     */
    public DustReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new DetachmentOfPrimitiveWorldTechnique(),
                new DetachmentOfPrimitiveWorldTechniqueArea(),
                new SplitDetachmentOfPrimitiveWorldTechnique()
        );
    }

    /**
     * DustJutsu instances get their stored name, and any other jutsu falls back to the base
     * naming.
     */
    @Override
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        if (jutsu instanceof DustJutsu dustJutsu) {
            return dustJutsu.getJutsuName();
        }
        return super.getDisplayNameForJutsu(jutsu);
    }

    public static abstract class DustJutsu extends NinshuJutsu {

        /**
         * Capability key under which unlocked dust ids are recorded; isUnlocked and executeJutsu
         * must use the same key, or an unlock would never be seen.
         */
        protected static final String CAP_FIELD = "Unlocked_Dust_Jutsu";

        private final int id;
        private final String jutsuName;
        private final int jpUnlockCost;
        private final int chakraCost;
        private final ResourceLocation icon;

        /**
         * The icon path is derived from the id, so id 2 gives
         * textures/release/nature/dust/dustjutsu2.png in the ninshuorigins namespace, and each id
         * needs a matching texture.
         */
        protected DustJutsu(int id, String jutsuName, int jpUnlockCost, int chakraCost) {
            this.id = id;
            this.jutsuName = jutsuName;
            this.jpUnlockCost = jpUnlockCost;
            this.chakraCost = chakraCost;
            this.icon = new ResourceLocation("ninshuorigins", "textures/release/nature/dust/dustjutsu" + id + ".png");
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

        /**
         * Chakra cost reported for casting, separate from the one-off JP price used when
         * unlocking.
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
         * Non-players count as unlocked; players are looked up by id in the Unlocked_Dust_Jutsu
         * field of their capability variables.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, id);
            }
            return true;
        }

        @Override
        public boolean executeCost(LivingEntity entity, Level world) {
            // no generic cost pay here; try/unlock will decide
            return true;
        }

        /**
         * Only the unlock path is handled here: a player who already has the jutsu returns at
         * once, and otherwise proficiency and JP are checked before anything is spent.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.f_46443_) return; // server side logic only

            if (isUnlocked(player, world)) {
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // The KG check comes before the JP check, so a player without dust release proficiency
            // never loses JP.
            if (!EntityUtils.hasKG((String) vars.getData("KG", String.class.getName()), Kekkai.Enum.DUST_RELEASE)) {
                player.m_5661_(Component.m_237113_("§cYou lack the Dust Release proficiency."), true);
                return;
            }

            // Example: with 70 JP, the id 1 jutsu (price 60) unlocks and leaves 10 JP, while the
            // id 2 jutsu (price 85) is refused and nothing changes.
            int currentJp = (Integer) vars.getData("JP", Integer.class.getName());
            if (currentJp < jpUnlockCost) {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + jpUnlockCost + " JP."), true);
                return;
            }

            vars.setData("JP", Integer.class.getName(), currentJp - jpUnlockCost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, id);
            // Syncing after both the JP deduction and the unlock sends the client both changes
            // together.
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + ". Its effect is not implemented yet."), true);
        }
    }

    public static final class DetachmentOfPrimitiveWorldTechnique extends DustJutsu {

        public DetachmentOfPrimitiveWorldTechnique() {
            super(1, "Detachment Of Primitive World Technique", 60, 50);
        }
    }

    public static final class DetachmentOfPrimitiveWorldTechniqueArea extends DustJutsu {

        public DetachmentOfPrimitiveWorldTechniqueArea() {
            super(2, "Detachment Of Primitive World Technique Area", 85, 75);
        }
    }

    public static final class SplitDetachmentOfPrimitiveWorldTechnique extends DustJutsu {

        public SplitDetachmentOfPrimitiveWorldTechnique() {
            super(3, "Split Detachment Of Primitive World Technique", 110, 95);
        }
    }
}
