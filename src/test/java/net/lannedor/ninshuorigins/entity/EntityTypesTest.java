/*
 * Collects every EntityType held in a public static RegistryObject field of ModEntities once, then
 * builds one instance of each in the server level for two checks. One check asks the client's
 * entity render dispatcher for a renderer. The other checks that each type whose instance is a
 * LivingEntity has an entry in DefaultAttributes.SUPPLIERS. Each test gathers the registry names
 * of failing types and compares them with an empty list, so a single failure reports every missing
 * type.
 */
package net.lannedor.ninshuorigins.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every entity type of the mod, as registered by ModEntities, is joined on both sides. */
class EntityTypesTest {
    static final ExampleHost host = FreshGame.host();
    static final List<EntityType<?>> TYPES = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // getFields returns only public fields, and get(null) only works for static ones; a field
        // holding anything else fails the pattern and is skipped.
        for (Field f : ModEntities.class.getFields())
            if (f.get(null) instanceof RegistryObject<?> ro && ro.get() instanceof EntityType<?> type) TYPES.add(type);
    }

    /** FMLClientSetupEvent ran ModEntityRenderers.register: the client finds a renderer for each type. */
    @Test
    void everyEntityTypeHasItsRenderer() {
        ServerLevel level = host.server.m_129783_();
        List<String> missing = new ArrayList<>();
        for (EntityType<?> type : TYPES) {
            // The instance is built only to be handed to the dispatcher and is never added to the
            // level.
            Entity entity = type.m_20615_(level);
            if (Minecraft.m_91087_().m_91290_().m_114382_(entity) == null) missing.add(EntityType.m_20613_(type).toString());
        }
        assertEquals(List.of(), missing);
    }

    /** EntityAttributeCreationEvent (posted by the host) gave each living type its attributes. */
    @Test
    void everyLivingEntityTypeHasItsAttributes() {
        ServerLevel level = host.server.m_129783_();
        List<String> missing = new ArrayList<>();
        // An instance that is null fails instanceof and counts as not living.
        for (EntityType<?> type : TYPES)
            if (type.m_20615_(level) instanceof LivingEntity && !DefaultAttributes.SUPPLIERS.containsKey(type))
                missing.add(EntityType.m_20613_(type).toString());
        assertEquals(List.of(), missing);
    }
}
