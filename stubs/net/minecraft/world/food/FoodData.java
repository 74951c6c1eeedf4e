// Stand-in for Minecraft 1.20.1's FoodData, written from this mod's calls.
package net.minecraft.world.food;

/** A player's hunger: food level (at most 20) and saturation (at most the food level). */
public class FoodData {
    private int f_38696_ = 20; // foodLevel (this name: the mod's FoodDataMixin shadows it)
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    /** eat(food, saturationModifier); both names, the mod's FoodDataMixin targets eat. */
    public void m_38707_(int food, float saturationModifier) { eat(food, saturationModifier); }
    public void eat(int food, float saturationModifier) {
        this.f_38696_ = Math.min(food + this.f_38696_, 20);
        this.saturationLevel = Math.min(this.saturationLevel + food * saturationModifier * 2.0F, this.f_38696_);
    }

    /**
     * The player's tick: exhaustion wears saturation, then food, away; a hurt player heals fast at
     * food 20 with saturation, slowly from food 18, and starves at 0 (the constants stay literal here,
     * the mod's FoodDataMixin changes them). The difficulty is Normal, Minecraft's default: starving
     * stops at 1 health.
     */
    public void tick(net.minecraft.world.entity.player.Player player) {
        boolean naturalRegeneration = player.level().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46139_);
        boolean hurt = player.m_21223_() > 0.0F && player.m_21223_() < player.m_21233_();
        if (this.exhaustionLevel > 4.0F) {
            this.exhaustionLevel -= 4.0F;
            if (this.saturationLevel > 0.0F) this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            else this.f_38696_ = Math.max(this.f_38696_ - 1, 0);
        }
        if (naturalRegeneration && this.saturationLevel > 0.0F && hurt && this.f_38696_ >= 20) {
            if (++this.tickTimer >= 10) {
                float amount = Math.min(this.saturationLevel, 6.0F);
                player.m_5634_(amount / 6.0F);
                addExhaustion(amount);
                this.tickTimer = 0;
            }
        } else if (naturalRegeneration && this.f_38696_ >= 18 && hurt) {
            if (++this.tickTimer >= 80) {
                player.m_5634_(1.0F);
                addExhaustion(6.0F);
                this.tickTimer = 0;
            }
        } else if (this.f_38696_ <= 0) {
            if (++this.tickTimer >= 80) {
                if (player.m_21223_() > 1.0F) player.hurt(player.damageSources().starve(), 1.0F);
                this.tickTimer = 0;
            }
        } else {
            this.tickTimer = 0;
        }
    }

    /** addExhaustion: at most 40. */
    private void addExhaustion(float exhaustion) { this.exhaustionLevel = Math.min(this.exhaustionLevel + exhaustion, 40.0F); }

    /** getFoodLevel / setFoodLevel / getSaturationLevel / setSaturation */
    public int m_38702_() { return f_38696_; }

    public void m_38705_(int foodLevel) { this.f_38696_ = foodLevel; }

    public float m_38722_() { return saturationLevel; }
    public void setSaturation(float saturation) { this.saturationLevel = saturation; }
}
