// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health"); // MAX_HEALTH
    public static final Attribute f_22279_ = new Attribute("movement_speed"); // MOVEMENT_SPEED
    public static final Attribute f_22277_ = new Attribute("follow_range"); // FOLLOW_RANGE
    public static final Attribute f_22278_ = new Attribute("knockback_resistance"); // KNOCKBACK_RESISTANCE
}
