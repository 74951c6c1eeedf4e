/*
 * Builds item tooltip lines from the local client player's clan, nature and unlock data. Every
 * requirement check adds a line only when it fails, and does nothing while no client player
 * exists.
 */
package net.lannedor.ninshuorigins.client.utils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class TooltipUtils {
   /**
    * Null before a local player exists. Each caller returns early in that case.
    */
   private static Player getClientPlayer() {
      return Minecraft.m_91087_().f_91074_;
   }

   public static void addUnlockTooltip(List<Component> tooltip, String capKey, int id, int jpCost, String jutsuName) {
   }

   /**
    * Chooses between two messages. For example, with unlocked false and a cost of 5, the line ends
    * in "Use with item & 5 JP".
    */
   public static void addSimpleUnlockTooltip(List<Component> tooltip, boolean unlocked, String label, int cost) {
      tooltip.add(Component.m_237113_(unlocked
            ? "§aDojutsu Unlocked: " + label
            : label + "§cLocked: Use with item & " + cost + " JP"));
   }

   public static void addClanRequirementTooltip(List<Component> tooltip, Clan.Enum requiredClan) {
      Player player = getClientPlayer();
      if (player == null) return;
      if (!EntityUtils.hasClan(player, requiredClan)) {
         tooltip.add(Component.m_237113_("§cRequires " + requiredClan.name() + " Clan"));
      }
   }

   /**
    * Reads the "Nature_Proficiencies" string and passes it to EntityUtils.hasNature. The printed
    * name turns underscores into spaces, so a constant named A_B prints as "A B".
    */
   public static void addNatureRequirementTooltip(List<Component> tooltip, Natures.Enum nature) {
      Player player = getClientPlayer();
      if (player == null) return;
      Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
      if (!EntityUtils.hasNature((String) vars.getData("Nature_Proficiencies", String.class.getName()), nature)) {
         tooltip.add(Component.m_237113_("§cRequires " + nature.name().replace("_", " ") + " Proficiency"));
      }
   }

   /**
    * A missing clan wins, so only the requirement line is shown and the unlock status is never
    * added. The capKey value is cast to Boolean and unboxed before that check.
    */
   public static void addDojutsuTooltip(List<Component> tooltip, String capKey, int jpCost, String dojutsuName, Clan.Enum requiredClan ) {
      Player player = getClientPlayer();
      if (player == null) return;
      Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
      boolean unlocked = (Boolean) vars.getData(capKey, Boolean.class.getName());
      if (!EntityUtils.hasClan(player, requiredClan)) {
         tooltip.add(Component.m_237113_("§cRequires " + requiredClan.name() + " Clan"));
      } else {
         addSimpleUnlockTooltip(tooltip, unlocked, dojutsuName, jpCost);
      }
   }
}
