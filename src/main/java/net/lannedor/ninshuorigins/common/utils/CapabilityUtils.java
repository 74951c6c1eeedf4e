/*
 * Reads and updates per-player data kept in entity capabilities, and reports each change back to
 * the player as a skill popup. The XP and point methods follow one pattern: they reject a null
 * player or a non-positive amount and return early when the f_46443_ flag is set. They then read
 * typed values from PlayerVariables, with defaults for missing keys, write the new values, call
 * sync for a ServerPlayer, and call sendSkillPopup last. Kenjutsu and Taijutsu progress goes
 * through CombatProficiency, while Jin and Ninja use SkillXpRules.applyGain on stored level and XP
 * keys. The public JP/SP/MP helpers go through addPointsInternal, while kill and level-up rewards
 * write the point keys directly.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.overlays.SkillXpPopupOverlay;
import net.lannedor.ninshuorigins.client.network.S2CSkillXpPopupPacket;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.data.SkillXpRules;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;

public class CapabilityUtils {

    /**
     * When the entity has no such capability, a fresh PlayerVariables is returned instead, and
     * this method does not attach it to the entity.
     */
    public static Player_Capability.PlayerVariables getPlayerVariables(Entity entity) {
        return entity.getCapability(Player_Capability.PLAYER_VARIABLES, null)
                .orElse(new Player_Capability.PlayerVariables());
    }

    public static Release_Capability.Releases getReleases(Entity entity) {
        return entity.getCapability(Release_Capability.RELEASES, null)
                .orElse(new Release_Capability.Releases());
    }

    public static Accessory_Capability.Accessories getAccessories(Entity entity) {
        return entity.getCapability(Accessory_Capability.ACCESSORIES, null)
                .orElse(new Accessory_Capability.Accessories());
    }

    /**
     * A missing value or a value of another type yields def, because of the instanceof pattern, so
     * a bad entry cannot cause an unboxing failure. The key comes first here and the type name
     * second.
     */
    public static boolean getBool(Player_Capability.PlayerVariables vars, String key, boolean def) {
        Object v = vars.getData(key, Boolean.class.getName());
        return v instanceof Boolean b ? b : def;
    }

    /*
     * =========================
     * Helper: safe int getter/setter
     * =========================
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        // The same default rule applies as in getBool: for example, an absent "JinXP" reads as the
        // def passed in, 0.
        Object v = vars.getData(key, Integer.class.getName());
        return v instanceof Integer i ? i : def;
    }

    private static void setInt(Player_Capability.PlayerVariables vars, String key, int value) {
        vars.setData(key, Integer.class.getName(), value);
    }

    /**
     * A player counts as stunned while the level's m_46467_() value is strictly below
     * StunnedUntil. With StunnedUntil 200, a value of 199 gives true and 200 gives false.
     */
    public static boolean isStunned(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        long now = player.m_9236_().m_46467_();
        // The stored value is cast and unboxed directly, so, unlike getInt, no default is applied.
        long stunnedUntil = (long) vars.getData("StunnedUntil", Long.class.getName());
        return now < stunnedUntil;
    }

    private static CompoundTag getTag(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, CompoundTag.class.getName());
        // Unlike the int and bool getters, this returns null when the value is absent.
        return v instanceof CompoundTag t ? t : null;
    }

    /*
     * =========================
     * XP Popup helper
     * =========================
     */
    private static void sendSkillPopup(
            Player player,
            String skillId,
            int oldLevel,
            int newLevel,
            int gained,
            int xpAfter,
            int maxXpAfter,
            int jpGained,
            int spGained,
            int mpGained) {
        // On the server the popup data goes to that one player only, through
        // PacketDistributor.PLAYER.
        if (player instanceof ServerPlayer sp) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new S2CSkillXpPopupPacket(skillId, oldLevel, newLevel, gained, xpAfter, maxXpAfter, jpGained, spGained, mpGained));
        } else {
            // client-side safety (shouldn't normally happen for XP gain)
            SkillXpPopupOverlay.show(skillId, oldLevel, newLevel, gained, xpAfter, maxXpAfter, jpGained, spGained, mpGained);
        }
    }

    /*
     * =========================
     * Kenjutsu
     * =========================
     */
    public static void handleKenjutsuXpGain(Player player, int gain) {
        // Zero or negative gains are dropped here, so no popup is shown for them.
        if (player == null || gain <= 0)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // The snapshot is taken before the XP is added, so the popup can show the old and new FORM
        // levels side by side. The gain itself goes to the discipline's general XP.
        CombatProficiency.Progress before = CombatProficiency.getSubstatProgress(vars,
                CombatProficiency.Discipline.KENJUTSU, CombatProficiency.Substat.FORM);

        CombatProficiency.addGeneralXp(vars, CombatProficiency.Discipline.KENJUTSU, gain);

        CombatProficiency.Progress after = CombatProficiency.getSubstatProgress(vars,
                CombatProficiency.Discipline.KENJUTSU, CombatProficiency.Substat.FORM);

        // Syncing comes after all writes and before the popup, so the synced data already holds
        // the new progress.
        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        sendSkillPopup(player, "Kenjutsu Form", before.level(), after.level(), gain, after.xp(), after.maxXp(), 0, 0, 0);
    }

    /*
     * =========================
     * Taijutsu (only if active)
     * =========================
     */
    public static void handleTaijutsuXpGain(Player player, int gain) {
        if (player == null || gain <= 0)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // A missing TaijutsuActive flag counts as false, so no XP is granted unless the flag has
        // been stored as true.
        if (!getBool(vars, "TaijutsuActive", false))
            return;

        CombatProficiency.Progress before = CombatProficiency.getSubstatProgress(vars,
                CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.FORM);

        CombatProficiency.addGeneralXp(vars, CombatProficiency.Discipline.TAIJUTSU, gain);

        CombatProficiency.Progress after = CombatProficiency.getSubstatProgress(vars,
                CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.FORM);

        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        sendSkillPopup(player, "Taijutsu Form", before.level(), after.level(), gain, after.xp(), after.maxXp(), 0, 0, 0);
    }

    /*
     * =========================
     * Jin (only if active)
     * =========================
     */
    public static void handleJinXpGain(Player player, int gain) {
        if (player == null || gain <= 0)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (!getBool(vars, "JinActive", false))
            return;

        // A player with no stored Jin data starts at level 1 with 0 XP.
        int oldLevel = getInt(vars, "JinMastery", 1);
        int oldXp = getInt(vars, "JinXP", 0);

        // applyGain returns the new level, the leftover XP and the XP cap after the gain; the
        // popup uses all three.
        SkillXpRules.Result r = SkillXpRules.applyGain(SkillXpRules.SkillId.JIN, oldLevel, oldXp, gain);

        setInt(vars, "JinMastery", r.newLevel());
        setInt(vars, "JinXP", r.newXp());

        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        sendSkillPopup(player, "Jin", oldLevel, r.newLevel(), gain, r.newXp(), r.maxXpAfter(), 0, 0, 0);
    }

    /*
     * =========================
     * Ninja rank reward on kill
     * =========================
     */
    public static void grantNinjaKillReward(Player player, NinjaRank rank) {
        if (player == null || rank == null)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // Bounds are made consistent before the roll. For example, JPMin -2 and JPMax 5 give min
        // 0, max 5 and a bound of 6 for m_188503_. If JPMax is below min, max becomes min and the
        // bound is 1.
        int min = Math.max(0, rank.getJPMin());
        int max = Math.max(min, rank.getJPMax());
        int reward = min + player.m_217043_().m_188503_((max - min) + 1);

        int jpGained = 0;
        int spGained = 0;

        // 50/50 JP or SP
        if (player.m_217043_().m_188499_()) {
            // Exactly one of jpGained or spGained ends up non-zero, and the popup reports it.
            setInt(vars, "JP", getInt(vars, "JP", 0) + reward);
            jpGained = reward;
        } else {
            setInt(vars, "SP", getInt(vars, "SP", 0) + reward);
            spGained = reward;
        }

        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        // Popup with no level gain
        int ninjaLvl = getInt(vars, "NinjaLevel", 1);
        // Old and new levels are passed equal, with 0 XP gained and 0 max XP, so only the point
        // values change in the popup.
        int ninjaXp = getInt(vars, "NinjaXp", 0);

        sendSkillPopup(player, "Ninja", ninjaLvl, ninjaLvl, 0, ninjaXp, 0, jpGained, spGained, 0);
    }

    /*
     * =========================
     * Ninja XP gain (levels + JP/SP + MP)
     * =========================
     */
    public static void handleNinjaXpGain(Player player, int gain) {
        if (player == null || gain <= 0)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        int oldLevel = getInt(vars, "NinjaLevel", 1);
        int oldXp = getInt(vars, "NinjaXp", 0);

        SkillXpRules.Result r = SkillXpRules.applyGain(SkillXpRules.SkillId.NINJA, oldLevel, oldXp, gain);

        int newLevel = r.newLevel();
        int newXp = r.newXp();
        int maxXp = r.maxXpAfter();

        int jpTotal = 0;
        int spTotal = 0;
        int mpTotal = 0;

        // levels gained between old and new
        int levelsGained = Math.max(0, newLevel - oldLevel);

        // Each level reached is visited once, from oldLevel+1 to newLevel. For example, going from
        // 23 to 26 visits 24, 25 and 26: level 25 grants one MP, and the rewards are 2, 4 and 4. A
        // result below the old level visits nothing.
        for (int i = 1; i <= levelsGained; i++) {
            int lvl = oldLevel + i;

            // MP every 5 levels
            if (lvl % 5 == 0) {
                int mp = getInt(vars, "MP", 0) + 1;
                setInt(vars, "MP", mp);
                mpTotal++;
            }

            // JP/SP reward grows by 2 every 25 levels
            int levelReward = 2 + ((lvl / 25) * 2);

            // The JP-or-SP choice is drawn again for every level, so a multi-level gain can split
            // its rewards between the two.
            if (player.m_217043_().m_188499_()) {
                int jp = getInt(vars, "JP", 0) + levelReward;
                setInt(vars, "JP", jp);
                jpTotal += levelReward;
            } else {
                int sp = getInt(vars, "SP", 0) + levelReward;
                setInt(vars, "SP", sp);
                spTotal += levelReward;
            }
        }

        // Level and XP are written after the loop, which works only from oldLevel and never reads
        // these keys back.
        setInt(vars, "NinjaLevel", newLevel);
        setInt(vars, "NinjaXp", newXp);

        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        sendSkillPopup(player, "Ninja", oldLevel, newLevel, gain, newXp, maxXp, jpTotal, spTotal, mpTotal);
    }

    /*
     * =========================
     * Points helpers
     * =========================
     */
    public static void addJP(Player player, int amount, String popupSkillId) {
        // amount serves both as the guard value and as the JP added. addSP and addMP work the same
        // way for their own key.
        addPointsInternal(player, amount, amount, 0, 0, popupSkillId);
    }

    public static void addSP(Player player, int amount, String popupSkillId) {
        addPointsInternal(player, amount, 0, amount, 0, popupSkillId);
    }

    public static void addMP(Player player, int amount, String popupSkillId) {
        addPointsInternal(player, amount, 0, 0, amount, popupSkillId);
    }

    /*
     * =========================
     * Random JP or SP helpers with popup support
     * =========================
     */
    public static boolean addJPOrSP(Player player, int amount, String popupSkillId) {
        // The return value is true only when JP was granted. False covers both an SP grant and a
        // rejected call, so callers cannot tell those apart from it.
        if (player == null || amount <= 0)
            return false;
        if (player.m_9236_().f_46443_)
            return false;

        boolean giveJP = player.m_217043_().m_188499_();
        if (giveJP) {
            addPointsInternal(player, amount, amount, 0, 0, popupSkillId);
        } else {
            addPointsInternal(player, amount, 0, amount, 0, popupSkillId);
        }
        return giveJP;
    }

    public static boolean addJPOrSP(Player player, int amount, float jpChance, String popupSkillId) {
        if (player == null || amount <= 0)
            return false;
        if (player.m_9236_().f_46443_)
            return false;

        // JP is granted when the m_188501_ draw is below jpChance; otherwise the amount goes to
        // SP.
        boolean giveJP = player.m_217043_().m_188501_() < jpChance;
        if (giveJP) {
            addPointsInternal(player, amount, amount, 0, 0, popupSkillId);
        } else {
            addPointsInternal(player, amount, 0, amount, 0, popupSkillId);
        }
        return giveJP;
    }

    /*
     * =========================
     * Internal points & popup
     * =========================
     */
    private static void addPointsInternal(Player player, int amountForGuard, int jpAdd, int spAdd, int mpAdd,
            String popupSkillId) {
        // amountForGuard is kept apart from the three add values so one guard serves every
        // wrapper. Only the positive add values are written.
        if (player == null || amountForGuard <= 0)
            return;
        if (player.m_9236_().f_46443_)
            return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (jpAdd > 0)
            setInt(vars, "JP", getInt(vars, "JP", 0) + jpAdd);
        if (spAdd > 0)
            setInt(vars, "SP", getInt(vars, "SP", 0) + spAdd);
        if (mpAdd > 0)
            setInt(vars, "MP", getInt(vars, "MP", 0) + mpAdd);

        if (player instanceof ServerPlayer sp) {
            vars.sync(sp);
        }

        // Popup: use provided skill id or fall back to Ninja
        int lvl = getInt(vars, "NinjaLevel", 1);
        int xp = getInt(vars, "NinjaXp", 0);
        // A null or whitespace-only id counts as missing.
        String id = (popupSkillId == null || popupSkillId.isBlank()) ? "Ninja" : popupSkillId;

        // The Ninja level and XP are shown only for context; equal old and new levels mean no
        // level change is displayed.
        sendSkillPopup(player, id, lvl, lvl, 0, xp, 0, jpAdd, spAdd, mpAdd);
    }
}
