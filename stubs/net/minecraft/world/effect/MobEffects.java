// Stand-in for Minecraft 1.20.1's MobEffects, written from this mod's calls.
package net.minecraft.world.effect;

public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = make(MobEffectCategory.BENEFICIAL);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = make(MobEffectCategory.HARMFUL);
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = make(MobEffectCategory.HARMFUL);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = make(MobEffectCategory.BENEFICIAL);
    /** JUMP */
    public static final MobEffect f_19603_ = make(MobEffectCategory.BENEFICIAL);
    /** CONFUSION */
    public static final MobEffect f_19604_ = make(MobEffectCategory.HARMFUL);
    /** REGENERATION */
    public static final MobEffect f_19605_ = make(MobEffectCategory.BENEFICIAL);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = make(MobEffectCategory.BENEFICIAL);
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = make(MobEffectCategory.BENEFICIAL);
    /** INVISIBILITY */
    public static final MobEffect f_19609_ = make(MobEffectCategory.BENEFICIAL);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = make(MobEffectCategory.HARMFUL);
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = make(MobEffectCategory.BENEFICIAL);
    /** HUNGER */
    public static final MobEffect f_19612_ = make(MobEffectCategory.HARMFUL);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = make(MobEffectCategory.HARMFUL);
    /** POISON */
    public static final MobEffect f_19614_ = make(MobEffectCategory.HARMFUL);
    /** WITHER */
    public static final MobEffect f_19615_ = make(MobEffectCategory.HARMFUL);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = make(MobEffectCategory.BENEFICIAL);
    /** LUCK */
    public static final MobEffect f_19621_ = make(MobEffectCategory.BENEFICIAL);
    /** DARKNESS */
    public static final MobEffect f_216964_ = make(MobEffectCategory.HARMFUL);

    private static MobEffect make(MobEffectCategory category) {
        // Every effect here has colour 0, no attribute modifiers and no per-tick action, so speed,
        // strength, regeneration, poison and the like change nothing, unlike the game's effects.
        return new MobEffect(category, 0) {};
    }
}
