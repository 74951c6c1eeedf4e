// Stand-in for Minecraft 1.20.1's DefaultAttributes, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** Attributes per entity type: the player's from the start, the mod's from Forge's EntityAttributeCreationEvent. */
public class DefaultAttributes {
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22266_(Attributes.f_22283_)
                .m_22265_());
    }
}
