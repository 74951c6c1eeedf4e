// Stand-in for Minecraft 1.20.1's Attributes, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Each is a plain Attribute with no bounds, whereas Minecraft's are ranged attributes that clamp
 * their values, armor to 0 through 30.
 */
public class Attributes {
    /** MAX_HEALTH, FOLLOW_RANGE, KNOCKBACK_RESISTANCE, MOVEMENT_SPEED, FLYING_SPEED, ATTACK_DAMAGE,
     *  ATTACK_KNOCKBACK, ATTACK_SPEED, ARMOR, ARMOR_TOUGHNESS; clients see those Minecraft makes syncable */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0).setSyncable(true);
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7).setSyncable(true);
    public static final Attribute f_22280_ = new Attribute("attribute.name.generic.flying_speed", 0.4).setSyncable(true);
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0);
    public static final Attribute f_22282_ = new Attribute("attribute.name.generic.attack_knockback", 0.0);
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0).setSyncable(true);
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0).setSyncable(true);
    public static final Attribute f_22285_ = new Attribute("attribute.name.generic.armor_toughness", 0.0).setSyncable(true);
}
