/*
 * Converts skill experience between a level plus progress inside it and a single running total.
 * The cost of each level grows linearly with the level. maxXp gives the cost of finishing one
 * level, and xpAtLevelStart sums those costs in closed form. applyGain walks levels forward one
 * threshold at a time, and fromTotalXp searches for the highest level whose start a total reaches;
 * both stop at MAX_SUPPORTED_LEVEL.
 */
package net.lannedor.ninshuorigins.common.data;

import net.minecraft.util.Mth;

public final class SkillXpRules {
    public static final int MAX_SUPPORTED_LEVEL = 1_000_000;

    private SkillXpRules() {
    }

    public enum SkillId {
        NINJA,
        TAIJUTSU,
        KENJUTSU,
        WIT,
        SUMMONING,
        JIN
    }

    public record Result(int newLevel, int newXp, int maxXpAfter) {
    }

    /**
     * Every skill costs 25 per level plus 25, except KENJUTSU, which costs 75 per level plus 25;
     * level 3 needs 100 for NINJA and 250 for KENJUTSU.
     */
    public static int maxXp(final SkillId skill, final int level) {
        final int clampedLevel = Mth.m_14045_(level, 1, MAX_SUPPORTED_LEVEL);
        return switch (skill) {
            case NINJA -> 25 * clampedLevel + 25;
            case TAIJUTSU -> 25 * clampedLevel + 25;
            case JIN -> 25 * clampedLevel + 25;
            case WIT -> 25 * clampedLevel + 25;
            case SUMMONING -> 25 * clampedLevel + 25;
            case KENJUTSU -> 75 * clampedLevel + 25;
        };
    }

    public static Result applyGain(final SkillId skill, final int oldLevel, final int oldXp, final int gain) {
        int level = Mth.m_14045_(oldLevel, 1, MAX_SUPPORTED_LEVEL);
        int threshold = Math.max(1, maxXp(skill, level));

        if (gain <= 0) {
            return new Result(level, Mth.m_14045_(oldXp, 0, threshold - 1), threshold);
        }

        // The sum is held in a long so that a large gain can't overflow int. Example: NINJA at
        // level 1 with 40 xp gains 100, giving 140; it pays 50 to reach level 2 and 75 to reach
        // level 3, ending at level 3 with 15 of 100.
        long xp = Math.max(0, oldXp) + (long) gain;
        while (xp >= threshold && level < MAX_SUPPORTED_LEVEL) {
            xp -= threshold;
            level++;
            threshold = Math.max(1, maxXp(skill, level));
        }

        if (level >= MAX_SUPPORTED_LEVEL) {
            xp = Math.min(xp, threshold - 1L);
        }
        return new Result(level, (int) xp, threshold);
    }

    public static long totalXp(final SkillId skill, final int level, final int xp) {
        final int normalizedLevel = Mth.m_14045_(level, 1, MAX_SUPPORTED_LEVEL);
        final int max = Math.max(1, maxXp(skill, normalizedLevel));
        final int normalizedXp = Mth.m_14045_(xp, 0, max - 1);
        return xpAtLevelStart(skill, normalizedLevel) + normalizedXp;
    }

    public static Result fromTotalXp(final SkillId skill, final long totalXp) {
        final long total = Math.max(0L, totalXp);

        // Saturate at the maximum supported level.
        final long maximumLevelStart = xpAtLevelStart(skill, MAX_SUPPORTED_LEVEL);
        if (total >= maximumLevelStart) {
            final int max = Math.max(1, maxXp(skill, MAX_SUPPORTED_LEVEL));
            final int xp = (int) Math.min(max - 1L, total - maximumLevelStart);
            return new Result(MAX_SUPPORTED_LEVEL, Math.max(0, xp), max);
        }

        int low = 1;
        int high = 2;
        // Doubling high brackets the answer: low's start stays at most total and high's start
        // exceeds it. This also holds once high reaches the cap, because any total at or past the
        // cap's start has already returned.
        while (high < MAX_SUPPORTED_LEVEL && xpAtLevelStart(skill, high) <= total) {
            low = high;
            high = Math.min(MAX_SUPPORTED_LEVEL, high * 2);
        }

        while (low + 1 < high) {
            final int middle = low + ((high - low) / 2);
            if (xpAtLevelStart(skill, middle) <= total) {
                low = middle;
            } else {
                high = middle;
            }
        }

        final int level = low;
        final long levelStart = xpAtLevelStart(skill, level);
        final int max = Math.max(1, maxXp(skill, level));
        final int xp = (int) Math.min(max - 1L, total - levelStart);
        return new Result(level, Math.max(0, xp), max);
    }

    /**
     * Sums maxXp over levels 1 to level-1 as slope*n(n+1)/2 + 25n with n = level-1, so NINJA level
     * 3 starts at 50+75 = 125.
     */
    private static long xpAtLevelStart(final SkillId skill, final int level) {
        final long completedLevels = Math.max(0L, level - 1L);
        final long slope = skill == SkillId.KENJUTSU ? 75L : 25L;
        return slope * completedLevels * (completedLevels + 1L) / 2L + 25L * completedLevels;
    }
}
