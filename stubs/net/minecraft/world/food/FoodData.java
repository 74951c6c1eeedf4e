// Stand-in for Minecraft 1.20.1's FoodData, written from this mod's calls.
package net.minecraft.world.food;

/** A player's hunger: food level (at most 20) and saturation (at most the food level). */
public class FoodData {
    private int f_38696_ = 20; // foodLevel (this name: the mod's FoodDataMixin shadows it)
    private float saturationLevel = 5.0F;

    /** eat(food, saturationModifier); both names, the mod's FoodDataMixin targets eat. */
    public void m_38707_(int food, float saturationModifier) { eat(food, saturationModifier); }
    public void eat(int food, float saturationModifier) {
        this.f_38696_ = Math.min(food + this.f_38696_, 20);
        this.saturationLevel = Math.min(this.saturationLevel + food * saturationModifier * 2.0F, this.f_38696_);
    }

    /** The player's tick; no exhaustion, regeneration or starving is rebuilt here. */
    public void tick(net.minecraft.world.entity.player.Player player) {}

    /** getFoodLevel / setFoodLevel / getSaturationLevel */
    public int m_38702_() { return f_38696_; }

    public void m_38705_(int foodLevel) { this.f_38696_ = foodLevel; }

    public float m_38722_() { return saturationLevel; }
}
