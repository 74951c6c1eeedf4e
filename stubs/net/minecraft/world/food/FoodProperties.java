// Stand-in for Minecraft 1.20.1's FoodProperties, written from this mod's calls.
package net.minecraft.world.food;

/**
 * Unlike Minecraft's class, this stub keeps no meat or fast-food flags and no eating effects, only
 * these three values.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }

    /** getNutrition / getSaturationModifier */
    public int m_38744_() { return nutrition; }

    public float m_38745_() { return saturationModifier; }

    /** canAlwaysEat (Item.use asks it) */
    public boolean m_38746_() { return canAlwaysEat; }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }

        public Builder m_38758_(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }

        public Builder m_38765_() { this.canAlwaysEat = true; return this; }

        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, canAlwaysEat); }
    }
}
