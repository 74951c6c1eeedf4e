/*
 * Defines the Wood Release item and its eight techniques. Each technique is a WoodJutsu subclass
 * that fixes an id, a display name, an unlock cost and a chakra cost. WoodJutsu hands these to
 * PlannedJutsu together with the Unlocked_Wood_Jutsu field and an icon path built from the id.
 * Unlocking depends on the player's KG string matching Wood Release. The item shows each technique
 * by its own name instead of the default label.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.item.release.PlannedJutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class WoodReleaseItem extends Release_Base {
    public WoodReleaseItem(){
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new WoodSpikesRing(),
                new GreatForest(),
                new BlissBringingHands(),
                new AdamantineBeckoningTree(),
                new WorldOfTreesWall(),
                new RupturedEarth(),
                new WoodDragon(),
                new NativityOfAWorldOfTrees());

    }

    @Override
    protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
        // Wood techniques supply their own names; anything else falls back to the base item's
        // naming.
        if(jutsu instanceof WoodJutsu wj) return wj.getJutsuName();
        return super.getDisplayNameForJutsu(jutsu);
    }





    //Abstract class for Each JUtsu
    public static abstract class WoodJutsu extends PlannedJutsu {
        protected static final String CAP_FIELD = "Unlocked_Wood_Jutsu";

        protected WoodJutsu(int jutsuId, String jutsuName, int unlockCost, int chakraCost) {
            // The icon path appends the id, so id 7 yields
            // textures/release/nature/wood/woodjutsu7.png and each id needs a matching texture.
            super(CAP_FIELD, jutsuId, jutsuName, unlockCost, chakraCost,
                    new ResourceLocation("ninshuorigins", "textures/release/nature/wood/woodjutsu" + jutsuId + ".png"));
        }

        @Override
        protected boolean meetsUnlockRequirement(Player player, Player_Capability.PlayerVariables vars) {
            Object kgObj = vars.getData("KG", String.class.getName());
            // A missing or non-string KG entry fails the requirement before hasKG is consulted.
            return kgObj instanceof String kg && EntityUtils.hasKG(kg, Kekkai.Enum.WOOD_RELEASE);
        }

        @Override
        protected net.minecraft.network.chat.Component missingRequirementMessage() {
            return Component.m_237113_("§cYou lack the Wood Release proficiency.");
        }
    }

    /**
     * Ids 1 to 8 follow the order passed to the item constructor. The unlock cost climbs from 20
     * to 100 and the chakra cost from 15 to 85.
     */
    public static final class WoodSpikesRing   extends WoodJutsu {
        public WoodSpikesRing()       { super(1, "Wood Spikes Ring",          20, 15); }
    }
    public static final class GreatForest   extends WoodJutsu {
        public GreatForest()       { super(2, "Great Forest",          30, 25); }
    }
    public static final class BlissBringingHands   extends WoodJutsu {
        public BlissBringingHands()       { super(3, "Bliss Bringing Hands",          40, 30); }
    }
    public static final class AdamantineBeckoningTree   extends WoodJutsu {
        public AdamantineBeckoningTree()       { super(4, "Adamantine Beckoning Tree",          50, 40); }
    }
    public static final class WorldOfTreesWall   extends WoodJutsu {
        public WorldOfTreesWall()       { super(5, "World of Trees Wall",          55, 45); }
    }
    public static final class RupturedEarth   extends WoodJutsu {
        public RupturedEarth()       { super(6, "Ruptured Earth",          65, 50); }
    }
    public static final class WoodDragon   extends WoodJutsu {
        public WoodDragon()       { super(7, "Wood Dragon",          80, 65); }
    }
    public static final class NativityOfAWorldOfTrees   extends WoodJutsu {
        public NativityOfAWorldOfTrees()       { super(8, "Nativity of a World of Trees",          100, 85); }
    }
}
