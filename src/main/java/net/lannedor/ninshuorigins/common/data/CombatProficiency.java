/*
 * Tracks proficiency in two combat disciplines inside a player's key-value variable store. Each
 * discipline keeps four substat tracks of level and xp, plus derived overall level, xp and
 * exact-level keys. Each public method first calls ensureInitialized, which migrates or normalizes
 * stored data once per data version. Substat changes turn level and xp into one cumulative total,
 * add the gain, and convert back through SkillXpRules. After each substat change, recomputeOverall
 * rewrites the overall keys from the four substats, and callers get before/after snapshots of
 * overall progress.
 */
package net.lannedor.ninshuorigins.common.data;

import net.lannedor.ninshuorigins.common.capability.Player_Capability;

public final class CombatProficiency {
	private CombatProficiency() {
	}

	/**
	 * Each constant builds its storage keys from one prefix, e.g. TAIJUTSU stores "Taijutsu",
	 * "TaijutsuXp", "TaijutsuOverallLevel", "TaijutsuPower" and "TaijutsuPowerXp".
	 */
	public enum Discipline {
		TAIJUTSU("Taijutsu", SkillXpRules.SkillId.TAIJUTSU),
		KENJUTSU("Kenjutsu", SkillXpRules.SkillId.KENJUTSU);

		private final String keyPrefix;
		private final SkillXpRules.SkillId xpSkill;

		Discipline(String keyPrefix, SkillXpRules.SkillId xpSkill) {
			this.keyPrefix = keyPrefix;
			this.xpSkill = xpSkill;
		}

		public String levelKey() {
			return keyPrefix;
		}

		public String xpKey() {
			return keyPrefix + "Xp";
		}

		public String exactLevelKey() {
			return keyPrefix + "OverallLevel";
		}

		public String substatLevelKey(Substat substat) {
			return keyPrefix + substat.keySuffix;
		}

		public String substatXpKey(Substat substat) {
			return substatLevelKey(substat) + "Xp";
		}
	}

	public enum Substat {
		POWER("Power"),
		FORM("Form"),
		FOOTWORK("Footwork"),
		CONDITIONING("Conditioning");

		private final String keySuffix;

		Substat(String keySuffix) {
			this.keySuffix = keySuffix;
		}
	}

	public record Progress(int level, int xp, int maxXp) {
	}

	public record OverallProgress(int level, int xp, int maxXp, double exactLevel) {
	}

	public record MasteryChange(OverallProgress before, OverallProgress after) {
	}

	public record TrainingGain(int requestedXp, int appliedXp, double efficiency, MasteryChange masteryChange) {
	}

	/**
	 * Returns true only when it rewrote the data, and stamps the version afterwards so later calls
	 * return at once; a null vars is ignored.
	 */
	public static boolean ensureInitialized(Player_Capability.PlayerVariables vars) {
		if (vars == null)
			return false;

		int version = getInt(vars, DATA_VERSION_KEY, 0);
		if (version >= DATA_VERSION)
			return false;

		// Unversioned data only holds the overall level/xp, so seed every substat from it
		if (version < 1) {
			for (Discipline discipline : Discipline.values())
				migrateLegacyTrack(vars, discipline);
		}

		for (Discipline discipline : Discipline.values()) {
			normalizeExistingTracks(vars, discipline);
			recomputeOverall(vars, discipline);
		}

		setInt(vars, DATA_VERSION_KEY, DATA_VERSION);
		return true;
	}

	/**
	 * General xp always lands on FORM; the other substats are untouched.
	 */
	public static MasteryChange addGeneralXp(Player_Capability.PlayerVariables vars, Discipline discipline, int gain) {
		ensureInitialized(vars);
		OverallProgress before = getOverallProgress(vars, discipline);
		if (gain > 0) {
			applySubstatGain(vars, discipline, Substat.FORM, gain);
			recomputeOverall(vars, discipline);
		}
		return new MasteryChange(before, getOverallProgress(vars, discipline));
	}

	public static MasteryChange addSubstatXp(Player_Capability.PlayerVariables vars, Discipline discipline,
			Substat substat, int gain) {
		ensureInitialized(vars);
		OverallProgress before = getOverallProgress(vars, discipline);
		if (gain > 0) {
			applySubstatGain(vars, discipline, substat, gain);
			recomputeOverall(vars, discipline);
		}
		return new MasteryChange(before, getOverallProgress(vars, discipline));
	}

	/**
	 * Scales the gain by how far the target substat leads or trails the average of the other
	 * three, favouring balanced training.
	 */
	public static TrainingGain addAdaptiveSubstatXp(Player_Capability.PlayerVariables vars, Discipline discipline,
			Substat substat, int requestedXp) {
		ensureInitialized(vars);

		OverallProgress before = getOverallProgress(vars, discipline);
		if (requestedXp <= 0)
			return new TrainingGain(requestedXp, 0, 1.0D, new MasteryChange(before, before));

		double targetDevelopment = development(getStoredSubstatProgress(vars, discipline, substat));
		double otherDevelopment = 0.0D;
		int otherCount = 0;
		for (Substat candidate : Substat.values()) {
			if (candidate == substat)
				continue;
			otherDevelopment += development(getStoredSubstatProgress(vars, discipline, candidate));
			otherCount++;
		}

		// Example: target development 10.0 and the others averaging 5.0 give lead 5.0, so
		// efficiency is 1/(1+0.6) = 0.625 and 100 requested becomes 63. A lead of -5.0 gives 1 +
		// 0.40 = 1.4, so 100 becomes 140. Efficiency bottoms out at 0.20 from a lead of about
		// 33.3, and tops out at 1.5 from a lead of -6.25.
		double lead = targetDevelopment - (otherDevelopment / Math.max(1, otherCount));
		double efficiency;
		if (lead > 0.0D)
			efficiency = Math.max(0.20D, 1.0D / (1.0D + (lead * 0.12D)));
		else
			efficiency = 1.0D + Math.min(0.50D, -lead * 0.08D);

		// Any positive request applies at least 1 xp, even after heavy scaling.
		int appliedXp = Math.max(1, (int) Math.round(requestedXp * efficiency));
		applySubstatGain(vars, discipline, substat, appliedXp);
		recomputeOverall(vars, discipline);

		MasteryChange masteryChange = new MasteryChange(before, getOverallProgress(vars, discipline));
		return new TrainingGain(requestedXp, appliedXp, efficiency, masteryChange);
	}

	public static Progress getSubstatProgress(Player_Capability.PlayerVariables vars, Discipline discipline,
			Substat substat) {
		ensureInitialized(vars);
		return getStoredSubstatProgress(vars, discipline, substat);
	}

	/**
	 * Level and xp come from the stored overall keys written by recomputeOverall, with xp capped
	 * below maxXp. exactLevel is recomputed from substat levels alone, so substat xp does not
	 * affect it.
	 */
	public static OverallProgress getOverallProgress(Player_Capability.PlayerVariables vars, Discipline discipline) {
		ensureInitialized(vars);

		int level = normalizeLevel(getInt(vars, discipline.levelKey(), 0));
		int xp = Math.max(0, getInt(vars, discipline.xpKey(), 0));
		int maxXp = SkillXpRules.maxXp(discipline.xpSkill, Math.max(1, level));
		double exactLevel = arithmeticMeanLevel(vars, discipline);
		return new OverallProgress(level, Math.min(xp, maxXp - 1), maxXp, exactLevel);
	}

	public static double getExactOverallLevel(Player_Capability.PlayerVariables vars, Discipline discipline) {
		ensureInitialized(vars);
		return arithmeticMeanLevel(vars, discipline);
	}

	public static void refreshOverall(Player_Capability.PlayerVariables vars, Discipline discipline) {
		if (vars == null || discipline == null)
			return;
		ensureInitialized(vars);
		normalizeExistingTracks(vars, discipline);
		recomputeOverall(vars, discipline);
	}

	/**
	 * Every substat is set to the same level with zero xp, so the mean level equals the normalized
	 * level. Negative levels are ignored.
	 */
	public static void setOverallLevel(Player_Capability.PlayerVariables vars, Discipline discipline, int level) {
		if (vars == null || level < 0)
			return;

		ensureInitialized(vars);

		int normalizedLevel = normalizeLevel(level);
		for (Substat substat : Substat.values()) {
			setInt(vars, discipline.substatLevelKey(substat), normalizedLevel);
			setInt(vars, discipline.substatXpKey(substat), 0);
		}
		recomputeOverall(vars, discipline);
	}

	/**
	 * Each substat's cumulative xp is shifted by the gap between the totals for previousLevel and
	 * nextLevel, so earned progress above the old starting point is kept. The result is floored at
	 * zero.
	 */
	public static void transferStarterContribution(Player_Capability.PlayerVariables vars, Discipline discipline,
			int previousLevel, int nextLevel) {
		if (vars == null)
			return;

		ensureInitialized(vars);

		long previousContribution = contributionTotalXp(discipline, previousLevel);
		long nextContribution = contributionTotalXp(discipline, nextLevel);
		for (Substat substat : Substat.values()) {
			Progress current = getStoredSubstatProgress(vars, discipline, substat);
			long currentTotal = substatTotalXp(discipline, current.level(), current.xp());
			long adjustedTotal = Math.max(0L, currentTotal - previousContribution + nextContribution);
			Progress adjusted = fromSubstatTotalXp(discipline, adjustedTotal);
			setSubstatProgress(vars, discipline, substat, adjusted);
		}

		recomputeOverall(vars, discipline);
	}

	/**
	 * Legacy overall xp may exceed the level's cap; applyGain carries the excess into levels
	 * before the same result is copied to all four substats.
	 */
	private static void migrateLegacyTrack(Player_Capability.PlayerVariables vars, Discipline discipline) {
		int legacyLevel = normalizeLevel(getInt(vars, discipline.levelKey(), 0));
		int legacyXp = Math.max(0, getInt(vars, discipline.xpKey(), 0));
		Progress normalized = applyGain(discipline, legacyLevel, 0, legacyXp);

		for (Substat substat : Substat.values())
			setSubstatProgress(vars, discipline, substat, normalized);
	}

	/**
	 * Reads raw xp rather than through getStoredSubstatProgress, which would clamp it, so stored
	 * overflow is converted into levels instead of being lost.
	 */
	private static void normalizeExistingTracks(Player_Capability.PlayerVariables vars, Discipline discipline) {
		for (Substat substat : Substat.values()) {
			int storedLevel = normalizeLevel(getInt(vars, discipline.substatLevelKey(substat), 0));
			int storedXp = Math.max(0, getInt(vars, discipline.substatXpKey(substat), 0));
			Progress normalized = applyGain(discipline, storedLevel, 0, storedXp);
			setSubstatProgress(vars, discipline, substat, normalized);
		}
	}

	private static void applySubstatGain(Player_Capability.PlayerVariables vars, Discipline discipline, Substat substat,
			int gain) {
		Progress old = getStoredSubstatProgress(vars, discipline, substat);
		Progress updated = applyGain(discipline, old.level(), old.xp(), gain);
		setSubstatProgress(vars, discipline, substat, updated);
	}

	/**
	 * Example: substat levels 3,3,4,4 and xp fractions 0.5,0,0,0.5 give exactLevel 3.5, stored
	 * level 3, and aggregate progress 0.5 + 0.25 = 0.75 of level 3's maxXp. Progress at or above 1
	 * is capped at maxXp-1 and does not raise the level.
	 */
	private static void recomputeOverall(Player_Capability.PlayerVariables vars, Discipline discipline) {
		long combinedLevels = 0L;
		double combinedXpProgress = 0.0D;
		for (Substat substat : Substat.values()) {
			Progress progress = getStoredSubstatProgress(vars, discipline, substat);
			combinedLevels += progress.level();
			if (progress.maxXp() > 0)
				combinedXpProgress += (double) progress.xp() / (double) progress.maxXp();
		}

		double exactLevel = (double) combinedLevels / (double) Substat.values().length;
		int legacyLevel = Math.max(0, (int) Math.floor(exactLevel));
		int maxXp = SkillXpRules.maxXp(discipline.xpSkill, Math.max(1, legacyLevel));
		double averageXpProgress = combinedXpProgress / (double) Substat.values().length;
		double aggregateProgress = exactLevel - legacyLevel + averageXpProgress;
		int aggregateXp = Math.min(maxXp - 1, Math.max(0, (int) Math.floor(aggregateProgress * maxXp)));

		setInt(vars, discipline.levelKey(), legacyLevel);
		setInt(vars, discipline.xpKey(), aggregateXp);
		setDouble(vars, discipline.exactLevelKey(), exactLevel);
	}

	/**
	 * Level plus fraction of the current level's xp; used only to compare substats in adaptive
	 * training.
	 */
	private static double development(Progress progress) {
		double fraction = progress.maxXp() <= 0 ? 0.0D : (double) progress.xp() / (double) progress.maxXp();
		return progress.level() + fraction;
	}

	/**
	 * Xp is clamped to maxXp-1 on read, so every returned Progress is a valid in-level position.
	 */
	private static Progress getStoredSubstatProgress(Player_Capability.PlayerVariables vars, Discipline discipline,
			Substat substat) {
		int level = normalizeLevel(getInt(vars, discipline.substatLevelKey(substat), 0));
		int xp = Math.max(0, getInt(vars, discipline.substatXpKey(substat), 0));
		int max = substatMaxXp(discipline, level);
		return new Progress(level, Math.min(xp, Math.max(0, max - 1)), max);
	}

	private static void setSubstatProgress(Player_Capability.PlayerVariables vars, Discipline discipline,
			Substat substat, Progress result) {
		setInt(vars, discipline.substatLevelKey(substat), result.level());
		setInt(vars, discipline.substatXpKey(substat), result.xp());
	}

	/**
	 * Cumulative xp of standing at the start of the given level; level 0 contributes nothing.
	 */
	private static long contributionTotalXp(Discipline discipline, int level) {
		int normalizedLevel = normalizeLevel(level);
		if (normalizedLevel <= 0)
			return 0L;

		return substatMaxXp(discipline, 0) + SkillXpRules.totalXp(discipline.xpSkill, normalizedLevel, 0);
	}

	/**
	 * Level 0 has its own band, as wide as level 1's maxXp, placed before the SkillXpRules totals.
	 * That is why higher levels add substatMaxXp(discipline, 0) as an offset.
	 */
	private static long substatTotalXp(Discipline discipline, int level, int xp) {
		int normalizedLevel = normalizeLevel(level);
		int normalizedXp = Math.max(0, xp);
		if (normalizedLevel == 0)
			return Math.min(normalizedXp, (long) substatMaxXp(discipline, 0) - 1L);

		return substatMaxXp(discipline, 0) + SkillXpRules.totalXp(discipline.xpSkill, normalizedLevel, normalizedXp);
	}

	/**
	 * Inverse of substatTotalXp: totals inside the level 0 band stay at level 0, and the rest is
	 * handed to SkillXpRules after removing that band.
	 */
	private static Progress fromSubstatTotalXp(Discipline discipline, long totalXp) {
		long normalizedTotal = Math.max(0L, totalXp);
		int levelZeroMax = substatMaxXp(discipline, 0);
		if (normalizedTotal < levelZeroMax)
			return new Progress(0, (int) normalizedTotal, levelZeroMax);

		SkillXpRules.Result result = SkillXpRules.fromTotalXp(discipline.xpSkill, normalizedTotal - levelZeroMax);
		return new Progress(result.newLevel(), result.newXp(), result.maxXpAfter());
	}

	/**
	 * Negative gains count as zero, so this can only keep or raise progress; a gain of 0 just
	 * normalizes overflowing xp.
	 */
	private static Progress applyGain(Discipline discipline, int level, int xp, int gain) {
		long total = substatTotalXp(discipline, level, xp) + Math.max(0, gain);
		return fromSubstatTotalXp(discipline, total);
	}

	/**
	 * Level 0 is priced as level 1, since maxXp is never asked for level 0.
	 */
	private static int substatMaxXp(Discipline discipline, int level) {
		return SkillXpRules.maxXp(discipline.xpSkill, Math.max(1, level));
	}

	private static double arithmeticMeanLevel(Player_Capability.PlayerVariables vars, Discipline discipline) {
		long combinedLevels = 0L;
		for (Substat substat : Substat.values())
			combinedLevels += normalizeLevel(getInt(vars, discipline.substatLevelKey(substat), 0));
		return (double) combinedLevels / (double) Substat.values().length;
	}

	/**
	 * Clamps levels to 0..1,000,000.
	 */
	private static int normalizeLevel(int level) {
		return Math.max(0, Math.min(level, 1000000));
	}

	/**
	 * Stored values that are missing or not numeric yield the fallback.
	 */
	private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
		Object value = vars.getData(key, Integer.class.getName());
		return value instanceof Number number ? number.intValue() : fallback;
	}

	private static void setInt(Player_Capability.PlayerVariables vars, String key, int value) {
		vars.setData(key, Integer.class.getName(), value);
	}

	private static void setDouble(Player_Capability.PlayerVariables vars, String key, double value) {
		vars.setData(key, Double.class.getName(), value);
	}

	public static final String DATA_VERSION_KEY = "CombatProficiencyVersion";
	/**
	 * Raising this makes every stored profile below it get renormalized and re-aggregated on next
	 * access.
	 */
	public static final int DATA_VERSION = 2;
}
