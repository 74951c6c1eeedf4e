/*
 * These tests check GeckoLib items, judged through the Forge item registry. Each armor piece of
 * the mod that is also a GeoItem must equip through a use, empty the hand, and supply a
 * GeoArmorRenderer bound to the worn stack, with a model, texture and animation. The other geo
 * items must supply a renderer with the same three resources. A plain HumanoidModel is built once
 * in @BeforeAll as the default model the armor renderer is given. Further tests check armor values
 * and damage taken from a ninja's hit, the gourd's sand storage through inventory clicks, and two
 * weapons' effects. player, level and host come from ItemGame and are shared by all tests.
 */
package net.lannedor.ninshuorigins.item;

import static net.lannedor.ninshuorigins.FreshGame.ticks;
import static net.lannedor.ninshuorigins.FreshGame.vars;
import static net.lannedor.ninshuorigins.item.ItemGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SamehadaItem;
import net.lannedor.ninshuorigins.gui.Gui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

/** GeckoLib items: armor goes on in its slot, gives its armor and hands out its renderer; the gourd holds sand; the other geo items hand out their renderer. */
class GeoItemsTest {
    /**
     * The model built once and passed as the default model when the armor renderer is requested.
     */
    static HumanoidModel<?> vanillaModel;

    @BeforeAll
    static void startGame() throws Exception {
        Map<String, ModelPart> parts = new HashMap<>();
        // Seven empty parts under the child names the HumanoidModel constructor looks up, so it
        // can be built without loading real model files.
        for (String name : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) parts.put(name, new ModelPart(new HashMap<>()));
        vanillaModel = new HumanoidModel<>(new ModelPart(parts));
    }

    /**
     * Keeps only items registered under the ninshuorigins namespace, so GeckoLib items from other
     * mods are left out.
     */
    private static boolean isOurs(Item item) { return ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("ninshuorigins"); }

    @Test
    void everyGeoArmorPieceGoesOnInItsSlotAndHandsOutItsRenderer() {
        int pieces = 0;
        for (Item item : ForgeRegistries.ITEMS) {
            // Skips anything that is not both an ArmorItem and a GeoItem of this mod. The pattern
            // binding gives the armor its slot.
            if (!(item instanceof ArmorItem armor && item instanceof GeoItem) || !isOurs(item)) continue;
            String name = ForgeRegistries.ITEMS.getKey(item).toString();
            EquipmentSlot slot = armor.m_40402_();
            // Empties the slot first, so the use below is what puts the piece there.
            player.m_8061_(slot, ItemStack.f_41583_);
            ItemStack piece = new ItemStack(item);
            use(piece);
            ItemStack worn = player.m_6844_(slot);
            assertSame(item, worn.m_41720_(), name);
            assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), name);
            // Asks the item's client extensions for the armor model. vanillaModel is passed as the
            // default.
            HumanoidModel<?> model = IClientItemExtensions.of(worn).getHumanoidArmorModel(player, worn, slot, vanillaModel);
            GeoArmorRenderer<?> renderer = assertInstanceOf(GeoArmorRenderer.class, model, name);
            // The renderer must be bound to the worn stack itself, not to a copy.
            assertSame(worn, renderer.getCurrentStack(), name);
            assertResources(renderer, item, name);
            // The slot is emptied again so the next piece with the same slot starts free.
            player.m_8061_(slot, ItemStack.f_41583_);
            pieces++;
        }
        // Requires more than 100 pieces, so an empty or filtered-out loop cannot pass without
        // checking anything.
        assertTrue(pieces > 100, "only " + pieces + " geo armor pieces");
    }

    @Test
    void aWornSetGivesItsMaterialsArmorAndToughnessUntilTakenOff() {
        use(new ItemStack(ModItems.ARMOR_HASHIRAMA_CHESTPLATE.get()));
        use(new ItemStack(ModItems.ARMOR_HASHIRAMA_LEGGINGS.get()));
        // One tick passes before reading, so the newly worn pieces are counted in the values.
        ticks(1);
        // Chest and legs give armor 8 + 6 and toughness 2 + 2. Taking off the chest leaves 6.
        assertEquals(8 + 6, player.m_21230_());
        assertEquals(2.0 + 2.0, player.m_21133_(Attributes.f_22285_), 1e-9);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        ticks(1);
        assertEquals(6, player.m_21230_());
    }

    /** A worn set (Naruto's pajamas, iron: armor 13) takes part of a mob's hit off before health drops, as Minecraft's armor does. */
    @Test
    void aWornSetTakesLessFromAMobsHitThanNone() {
        float bare = hitByANinja();
        use(new ItemStack(ModItems.ARMOR_NARUTOPAJAMASHELMET.get()));
        use(new ItemStack(ModItems.ARMOR_NARUTOPAJAMASCHESTPLATE.get()));
        use(new ItemStack(ModItems.ARMOR_NARUTOPAJAMASLEGGINGS.get()));
        float worn = hitByANinja();
        assertTrue(bare > 0 && worn < bare, bare + " bare, " + worn + " worn");
        // This is Minecraft's armor rule with no toughness term. For example, a bare hit of 6
        // gives max(13 − 3, 2.6) = 10, so the hit drops to 6 × (1 − 10/25) = 3.6.
        assertEquals(bare * (1 - Math.max(13 - bare / 2, 13 * 0.2F) / 25), worn, 1e-4);
    }

    /** What the first hit of a ninja of another village, next to the player, takes off the player's full health. */
    private static float hitByANinja() {
        // Sets the player's village to Sand, so the FreshGame ninja belongs to another village and
        // attacks.
        vars().setData("Village", Integer.class.getName(), Village.Enum.SAND.getID());
        // Starts from full health, so the value returned is exactly the damage of that one hit.
        player.m_21153_(player.m_21233_());
        net.lannedor.ninshuorigins.FreshGame.hitByANinja();
        return player.m_21233_() - player.m_21223_();
    }

    @Test
    void gaarasGourdTakesSandByRightClicksInTheInventoryAndGivesItBackOneAtATime() {
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.GAARAS_GOURD.get()));
        player.m_150109_().m_6836_(1, new ItemStack(Blocks.f_49992_, 40));
        // Reads the key code bound to the inventory key rather than fixing a number, so the test
        // follows whatever binding is set.
        int inventoryKey = Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_();
        host.key(inventoryKey, true); // the releases screen: hotbar slots from menu slot 38
        host.key(inventoryKey, false);
        // Menu slot 39 is hotbar slot 1, where the sand is, and slot 38 is the gourd in hotbar
        // slot 0. Carrying 40 sand and right-clicking the gourd stores 32 of them.
        Gui.clickSlot(39, 0, false); // carry the sand, right-click it onto the gourd
        Gui.clickSlot(38, 1, false);
        // 40 in, 32 stored, 8 still carried.
        assertEquals(32, GaarasGourdItem.getStoredSand(player.m_150109_().m_8020_(0)));
        Gui.clickSlot(39, 0, false); // the 8 left over go back
        Gui.clickSlot(38, 1, false); // a right click on the gourd gives one back
        // The right click took one sand out (32 → 31), and that sand is now on the cursor.
        assertEquals(31, GaarasGourdItem.getStoredSand(player.m_150109_().m_8020_(0)));
        assertSame(Blocks.f_49992_.m_5456_(), player.f_36096_.m_142621_().m_41720_());
        Gui.clickSlot(39, 0, false); // that one back on the pile; the gourd, carried and right-clicked on the pile, takes one
        Gui.clickSlot(38, 0, false);
        Gui.clickSlot(39, 1, false);
        // The carried gourd, right-clicked onto the pile, took one back up to 32, and the pile
        // drops to 8.
        assertEquals(32, GaarasGourdItem.getStoredSand(player.f_36096_.m_142621_()));
        assertEquals(8, player.m_150109_().m_8020_(1).m_41613_());
        host.key(256, true); // closing the screen puts the carried gourd back
        host.key(256, false);
        assertEquals(32, GaarasGourdItem.getStoredSand(player.m_150109_().m_8020_(0)));
    }

    @Test
    void scrollsCurrencyAndOtherGeoItemsHandOutTheirRenderer() {
        // Checks four named items first, so a broken renderer on any of them fails with that
        // item's name.
        for (Item item : new Item[] {ModItems.INTEL_SCROLL.get(), ModItems.HEAVEN_SCROLL.get(), ModItems.HELL_SCROLL.get(), ModItems.YEN_FIVE.get()}) {
            GeoRenderer<?> renderer = assertInstanceOf(GeoRenderer.class, IClientItemExtensions.of(item).getCustomRenderer(), item.toString());
            assertResources(renderer, item, item.toString());
        }
        int others = 0;
        for (Item item : ForgeRegistries.ITEMS) {
            // Goes over every non-armor GeoItem of the mod. Only those whose custom renderer is a
            // GeoRenderer are checked and counted.
            if (!(item instanceof GeoItem) || item instanceof ArmorItem || !isOurs(item)) continue;
            IClientItemExtensions ext = IClientItemExtensions.of(item);
            if (ext.getCustomRenderer() instanceof GeoRenderer<?> renderer) {
                assertResources(renderer, item, ForgeRegistries.ITEMS.getKey(item).toString());
                others++;
            }
        }
        // Requires more than 50 such items, so a loop that matched nothing cannot pass.
        assertTrue(others > 50, "only " + others);
        assertNotEquals(texture(ModItems.HEAVEN_SCROLL.get()), texture(ModItems.HELL_SCROLL.get())); // each scroll its own
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object texture(Item item) {
        // Raw casts let any GeoRenderer be asked for the item's texture without knowing its type
        // parameter.
        return ((GeoRenderer) IClientItemExtensions.of(item).getCustomRenderer()).getGeoModel().getTextureResource((GeoItem) item);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void assertResources(GeoRenderer renderer, Item item, String name) {
        // A null model, texture or animation resource fails with the item's name as the message.
        assertNotNull(renderer.getGeoModel().getModelResource((GeoItem) item), name);
        assertNotNull(renderer.getGeoModel().getTextureResource((GeoItem) item), name);
        assertNotNull(renderer.getGeoModel().getAnimationResource((GeoItem) item), name);
    }

    /** Samehada at its first stage (1000 to 2499 chakra held) adds 4 to the 15 of a full swing. */
    @Test
    void samehadaAtItsFirstStageAddsItsBonusToTheHit() {
        NinjaEntity ninja = FreshGame.ninja();
        ninja.m_21557_(true);
        ninja.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false); // no rank comes to change its health
        // The attribute and the health are both set to 100, so the damage dealt can be read off as
        // 100 minus health.
        ninja.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        ninja.m_21153_(100.0F);
        ItemStack samehada = new ItemStack(ModItems.WEAPON_SAMEHADA.get());
        SamehadaItem.setStoredChakra(samehada, 1500);
        player.m_21008_(InteractionHand.MAIN_HAND, samehada);
        // 15 ticks pass before the click, so the swing counts as full.
        ticks(15);
        FreshGame.click(ninja, 0);
        // 100 − 15 − 4 = 81: the full swing's 15 plus the first stage's 4, since 1500 chakra lies
        // between 1000 and 2499.
        assertEquals(100.0F - 15.0F - 4.0F, ninja.m_21223_());
        ninja.m_146870_();
    }

    /** Breaking a block that takes time wears Kubikiribocho by 2, on top of 1 for each swing while it breaks. */
    @Test
    void kubikiribochoBreakingABlockWearsItByTwo() {
        // The target block is two blocks along z and one up from the player's block position.
        BlockPos pos = player.m_20183_().m_7918_(0, 1, 2);
        level.m_46597_(pos, ModBlocks.MYOBOKU_DIRT.get().m_49966_());
        ItemStack sword = new ItemStack(ModItems.WEAPON_KUBIKIRIBOCHO.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        FreshGame.lookAt(player, player.m_20182_(), net.minecraft.world.phys.Vec3.m_82512_(pos));
        // The button is held down through the loop. This is what keeps the block breaking tick
        // after tick.
        host.mouse(427, 240, 0, true);
        int ticks = 0;
        // Ticks until the block turns to air, with a limit of 60 ticks so a block that never
        // breaks cannot stall the test.
        for (; ticks < 60 && !level.m_8055_(pos).isAir(); ticks++) host.tick();
        host.mouse(427, 240, 0, false);
        assertTrue(level.m_8055_(pos).isAir());
        // If breaking takes 10 ticks, the expected damage is 1 + 10 + 2 = 13.
        assertEquals(1 + ticks + 2, sword.m_41773_()); // a swing at the press and one each tick of breaking, then the block's 2
    }
}
