/*
 * Holds a fixed stat table for each ninja rank, with sixteen values given in constructor order.
 * Plain getters read the values. rollXp and rollJpLikePoints draw a uniform value inside a rank's
 * range. getById turns a clamped index into a rank, and pickWeighted picks a rank at random with
 * odds proportional to its weight.
 */
package net.lannedor.ninshuorigins.common.entity.ninja;

import net.minecraft.util.RandomSource;

public enum NinjaRank {
    /**
     * Columns follow the constructor: health, move speed, attack speed, damage, follow range, JP
     * range, XP range, weight, chakra, stamina, shuriken uses, kunai uses and the shuriken
     * cooldown range.
     */
    E(20.0, 0.25f, 1.0f, 4.0f, 16.0,   1,10,   2, 6,   400,  60, 60, 2, 0,  45, 65),
    D(40.0, 0.27f, 1.2f, 5.0f, 24.0,  11,18,   6,12,   250,  80, 80, 3, 1,  40, 60),
    C(80.0, 0.28f, 1.3f, 6.0f, 32.0,  19,27,  12,20,   160, 110,100, 4, 1,  35, 55),
    B(150.0,0.30f, 1.5f, 7.0f, 40.0,  28,40,  20,35,   100, 140,130, 5, 2,  30, 50),
    A(300.0,0.33f, 1.7f, 8.5f, 48.0,  40,60,  35,55,    50, 180,160, 6, 3,  25, 45),
    S(500.0,0.36f, 1.8f,10.0f, 56.0,  60,80,  55,85,    25, 220,200, 8, 4,  20, 40),
    SS(750.0,0.38f,1.9f,11.0f, 60.0, 100,200, 85,140,  10, 260,230,10, 5,  15, 35),
    Z(1000.0,0.40f,2.0f,12.0f, 64.0, 300,500,140,220,   3, 300,260,12, 6,  10, 30);

    private final double baseHealth;
    private final float moveSpeed;
    private final float attackSpeed;
    private final float attackDamage;
    private final double followRange;

    private final int jpMin, jpMax;
    private final int xpMin, xpMax;
    /**
     * Relative share used by pickWeighted; the current weights sum to 998.
     */
    private final int weight;

    private final int maxChakra;
    private final int maxStamina;

    private final int shurikenMaxUses;
    private final int kunaiMaxUses;

    // Intervalo de recarga de shuriken (mín y máx en ticks)
    private final int shurikenCdMin;
    private final int shurikenCdMax;

    NinjaRank(
            double baseHealth, float moveSpeed, float attackSpeed, float attackDamage, double followRange,
            int jpMin, int jpMax, int xpMin, int xpMax,
            int weight,
            int maxChakra, int maxStamina,
            int shurikenMaxUses, int kunaiMaxUses,
            int shurikenCdMin, int shurikenCdMax
    ) {
        this.baseHealth = baseHealth;
        this.moveSpeed = moveSpeed;
        this.attackSpeed = attackSpeed;
        this.attackDamage = attackDamage;
        this.followRange = followRange;

        this.jpMin = jpMin; this.jpMax = jpMax;
        this.xpMin = xpMin; this.xpMax = xpMax;
        this.weight = weight;

        this.maxChakra = maxChakra;
        this.maxStamina = maxStamina;
        this.shurikenMaxUses = shurikenMaxUses;
        this.kunaiMaxUses = kunaiMaxUses;

        this.shurikenCdMin = shurikenCdMin;
        this.shurikenCdMax = shurikenCdMax;
    }

    public double  getBaseHealth(){ return baseHealth; }
    public float   getMoveSpeed(){ return moveSpeed; }
    public float   getAttackSpeed(){ return attackSpeed; }
    public float   getAttackDamage(){ return attackDamage; }
    public double  getFollowRange(){ return followRange; }

    public int getJPMin(){ return jpMin; }
    public int getJPMax(){ return jpMax; }
    public int getXPMin(){ return xpMin; }
    public int getXPMax(){ return xpMax; }
    public int getWeight(){ return weight; }

    public int getMaxChakra(){ return maxChakra; }
    public int getMaxStamina(){ return maxStamina; }

    public int getShurikenMaxUses(){ return shurikenMaxUses; }
    public int getKunaiMaxUses(){ return kunaiMaxUses; }

    public int getShurikenCooldownMin(){ return shurikenCdMin; }
    public int getShurikenCooldownMax(){ return shurikenCdMax; }

    // random XP in [xpMin, xpMax]
    public int rollXp(RandomSource rng) {
        // A negative minimum becomes 0, and a maximum below the minimum becomes the minimum. For
        // rank C this gives 12 plus 0..8, so 12..20.
        int min = Math.max(0, xpMin);
        int max = Math.max(min, xpMax);
        return min + rng.m_188503_((max - min) + 1);
    }
    
    // random JP-like points in [jpMin, jpMax]
    public int rollJpLikePoints(RandomSource rng) {
        int min = Math.max(0, jpMin);
        int max = Math.max(min, jpMax);
        return min + rng.m_188503_((max - min) + 1);
    }

    // id clamped to a valid rank
    public static NinjaRank getById(int id) {
        // Ids index declaration order, 0 for E through 7 for Z. Out-of-range ids are clamped, so
        // -3 gives E and 99 gives Z.
        return values()[Math.max(0, Math.min(values().length - 1, id))];
    }

    // select by rareness
    public static NinjaRank pickWeighted(RandomSource rng) {
        int total = 0;
        for (NinjaRank r : values()) total += r.weight;
        // With the current weights, roll falls in 0..997. Then 0..399 gives E, 400..649 D,
        // 650..809 C, 810..909 B, 910..959 A, 960..984 S, 985..994 SS and 995..997 Z.
        int roll = rng.m_188503_(Math.max(1, total));
        for (NinjaRank r : values()) {
            roll -= r.weight;
            if (roll < 0) return r;
        }
        // Reached only when no weight is positive, such as all zero, because roll then never drops
        // below zero.
        return E;
    }
}
