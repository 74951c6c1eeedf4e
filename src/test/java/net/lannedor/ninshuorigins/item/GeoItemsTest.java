package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

/** GeckoLib items: armor goes on in its slot and hands out its renderer; the other geo items hand out theirs. */
class GeoItemsTest {
    static HumanoidModel<?> vanillaModel;

    @BeforeAll
    static void startGame() throws Exception {
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) parts.put(name, new ModelPart(new HashMap<>()));
        vanillaModel = new HumanoidModel<>(new ModelPart(parts));
    }

    private static boolean isOurs(Item item) { return ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("ninshuorigins"); }

    @Test
    void everyGeoArmorPieceGoesOnInItsSlotAndHandsOutItsRenderer() {
        int pieces = 0;
        for (Item item : ForgeRegistries.ITEMS) {
            if (!(item instanceof ArmorItem armor && item instanceof GeoItem) || !isOurs(item)) continue;
            String name = ForgeRegistries.ITEMS.getKey(item).toString();
            EquipmentSlot slot = armor.m_40402_();
            player.m_8061_(slot, ItemStack.f_41583_);
            ItemStack piece = new ItemStack(item);
            use(piece);
            ItemStack worn = player.m_6844_(slot);
            assertSame(item, worn.m_41720_(), name);
            assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), name);
            HumanoidModel<?> model = IClientItemExtensions.of(worn).getHumanoidArmorModel(player, worn, slot, vanillaModel);
            GeoArmorRenderer<?> renderer = assertInstanceOf(GeoArmorRenderer.class, model, name);
            assertSame(worn, renderer.getCurrentStack(), name);
            assertResources(renderer, item, name);
            player.m_8061_(slot, ItemStack.f_41583_);
            pieces++;
        }
        assertTrue(pieces > 100, "only " + pieces + " geo armor pieces");
    }

    @Test
    void scrollsCurrencyAndOtherGeoItemsHandOutTheirRenderer() {
        for (Item item : new Item[] {ModItems.INTEL_SCROLL.get(), ModItems.HEAVEN_SCROLL.get(), ModItems.HELL_SCROLL.get(), ModItems.YEN_FIVE.get()}) {
            GeoRenderer<?> renderer = assertInstanceOf(GeoRenderer.class, IClientItemExtensions.of(item).getCustomRenderer(), item.toString());
            assertResources(renderer, item, item.toString());
        }
        int others = 0;
        for (Item item : ForgeRegistries.ITEMS) {
            if (!(item instanceof GeoItem) || item instanceof ArmorItem || !isOurs(item)) continue;
            IClientItemExtensions ext = IClientItemExtensions.of(item);
            if (ext.getCustomRenderer() instanceof GeoRenderer<?> renderer) {
                assertResources(renderer, item, ForgeRegistries.ITEMS.getKey(item).toString());
                others++;
            }
        }
        assertTrue(others > 50, "only " + others);
        assertNotEquals(texture(ModItems.HEAVEN_SCROLL.get()), texture(ModItems.HELL_SCROLL.get())); // each scroll its own
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object texture(Item item) {
        return ((GeoRenderer) IClientItemExtensions.of(item).getCustomRenderer()).getGeoModel().getTextureResource((GeoItem) item);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void assertResources(GeoRenderer renderer, Item item, String name) {
        assertNotNull(renderer.getGeoModel().getModelResource((GeoItem) item), name);
        assertNotNull(renderer.getGeoModel().getTextureResource((GeoItem) item), name);
        assertNotNull(renderer.getGeoModel().getAnimationResource((GeoItem) item), name);
    }
}
