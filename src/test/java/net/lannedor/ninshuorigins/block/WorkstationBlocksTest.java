package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.lannedor.ninshuorigins.client.gui.screens.ArmorTableScreen;
import net.lannedor.ninshuorigins.client.gui.screens.DnaScreen;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;
import net.lannedor.ninshuorigins.common.block.entities.KatanaHolderBlockEntity;
import net.lannedor.ninshuorigins.common.block.katanaholder.KatanaHolderBlock;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.gui.armortable.ArmorTableMenu;
import net.lannedor.ninshuorigins.common.gui.dna.DNAContainer;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The armor table, the katana holder and the item test tube. */
class WorkstationBlocksTest {

    @Test
    void theArmorTableCraftsTheArmorPieceOfItsRecipeFromTheMaterials() throws Exception {
        BlockPos pos = new BlockPos(40, 64, 80);
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.ARMOR_TABLE.get(), pos);
            w.use(pos);
            assertInstanceOf(ArmorTableScreen.class, mc.f_91080_);
            ArmorTableMenu menu = assertInstanceOf(ArmorTableMenu.class, w.player.f_36096_);
            for (int slot = 6; slot <= 8; slot++) menu.f_38839_.get(slot).m_5852_(new ItemStack(ModItems.FABRIC.get(), 3));

            assertSame(ModItems.ARMOR_NARUTOPAJAMASCHESTPLATE.get(), menu.f_38839_.get(ArmorTableMenu.RESULT_MENU_SLOT).m_7993_().m_41720_());
            menu.m_7648_(w.player, ArmorTableMenu.RESULT_MENU_SLOT); // shift-click the result
            assertEquals(1, w.count(ModItems.ARMOR_NARUTOPAJAMASCHESTPLATE.get()));
            assertEquals(1, menu.f_38839_.get(6).m_7993_().m_41613_());
            assertTrue(menu.f_38839_.get(ArmorTableMenu.RESULT_MENU_SLOT).m_7993_().m_41619_());
        }
    }

    @Test
    void theKatanaHolderKeepsAKatanaOnItsPegAndGivesItBack() throws Exception {
        BlockPos pos = new BlockPos(50, 64, 80);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            assertNotNull(w.place(ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(), pos));
            Vec3 peg = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.23, pos.m_123343_() + 0.5);
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));

            w.use(pos, peg);
            KatanaHolderBlockEntity holder = (KatanaHolderBlockEntity) w.level.m_7702_(pos);
            assertSame(ModItems.WEAPON_KATANA.get(), holder.getStoredItem(0).m_41720_());
            assertTrue(w.player.m_21205_().m_41619_());
            w.use(pos, peg);
            assertTrue(holder.getStoredItem(0).m_41619_());
            assertSame(ModItems.WEAPON_KATANA.get(), w.player.m_21205_().m_41720_());
        }
    }

    @Test
    void wallKatanaHoldersHangOnAWallSideAndHoldAKatana() throws Exception {
        BlockPos pos = new BlockPos(50, 64, 90), wall = pos.m_122012_();
        try (BlockWorld w = new BlockWorld()) {
            w.level.m_46597_(wall, Blocks.f_50069_.m_49966_());
            for (Block block : List.of(ModBlocks.SINGLE_KATANA_HOLDER_WALL.get(), ModBlocks.DOUBLE_KATANA_HOLDER_WALL.get())) {
                w.stand(pos);
                assertTrue(w.placeOn(block, wall, Direction.UP).isAir()); // not on top of the wall
                assertEquals(Direction.SOUTH, w.placeOn(block, wall, Direction.SOUTH).m_61143_(KatanaHolderBlock.FACING));
                w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
                Vec3 peg = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.15, pos.m_123343_() + 0.2); // the lowest peg, near the wall
                w.player.f_8906_.m_9774_(peg.f_82479_, peg.f_82480_ - w.player.m_20192_(), pos.m_123343_() + 2.5, 180.0F, 0.0F); // eye level with it, below the pegs above
                w.use(pos, peg);
                assertSame(ModItems.WEAPON_KATANA.get(), ((KatanaHolderBlockEntity) w.level.m_7702_(pos)).getStoredItem(0).m_41720_());
                w.level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    @Test
    void theTestTubeRunsItsThreeStagesFromCellsToTheClansDna() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 80);
        Minecraft mc = Minecraft.m_91087_();
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TEST_TUBE.get(), pos);
            w.use(pos);
            assertInstanceOf(DnaScreen.class, mc.f_91080_);
            assertFalse(w.player.f_36096_.f_38839_.get(0).m_5857_(new ItemStack(ModItems.RYO.get())));
            ItemTestTubeEntity tube = (ItemTestTubeEntity) w.level.m_7702_(pos);
            ItemStack cells = new ItemStack(ModItems.CELLS.get());
            cells.m_41784_().m_128405_("Clan", Clan.Enum.UCHIHA.getID());
            tube.m_6836_(ItemTestTubeEntity.S_FUEL, new ItemStack(Items.f_42413_));
            tube.m_6836_(ItemTestTubeEntity.S_CELLS, cells);
            tube.m_6836_(ItemTestTubeEntity.S_ETH, new ItemStack(ModItems.ETHIDIUM_BROMINE.get()));
            tube.m_6836_(ItemTestTubeEntity.S_BOTTLE, new ItemStack(Items.f_42590_));

            w.ticks(401); // stage 1 makes raw DNA, stage 2 bottles it
            ItemStack bottled = tube.m_8020_(ItemTestTubeEntity.S_OUT);
            assertSame(ModItems.DNA_BOTTLE.get(), bottled.m_41720_());
            assertTrue(tube.m_8020_(ItemTestTubeEntity.S_CELLS).m_41619_());
            DNAContainer gauges = assertInstanceOf(DNAContainer.class, mc.f_91074_.f_36096_); // what the screen draws, as the server sent it
            assertEquals(1600, gauges.getMaxEnergy());
            assertEquals(((DNAContainer) w.player.f_36096_).getEnergy(), gauges.getEnergy());

            w.vars.setData("Medical", Integer.class.getName(), 2000); // a sure extraction
            tube.m_6836_(ItemTestTubeEntity.S_IDENTIFIED_BOTTLE, tube.m_8016_(ItemTestTubeEntity.S_OUT));
            tube.m_6836_(ItemTestTubeEntity.S_EMPTY_BOTTLE, new ItemStack(Items.f_42590_));
            w.ticks(201);
            assertSame(DNA.getDNAFromClan(Clan.Enum.UCHIHA).getDNAItem().m_41720_(), tube.m_8020_(ItemTestTubeEntity.S_SECOND_OUT).m_41720_());
        }
    }

    private static int droppedItems(BlockWorld w, BlockPos pos) {
        var drops = w.level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.5), e -> true);
        drops.forEach(Entity::m_146870_);
        return drops.size();
    }

    @Test
    void theArmorTableMakesNothingFromShortOrStrayMaterialsAndDropsItsContentsWhenBroken() throws Exception {
        BlockPos pos = new BlockPos(40, 64, 80);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.ARMOR_TABLE.get(), pos);
            w.use(pos);
            ArmorTableMenu menu = (ArmorTableMenu) w.player.f_36096_;
            for (int slot = 6; slot <= 8; slot++) menu.f_38839_.get(slot).m_5852_(new ItemStack(ModItems.FABRIC.get(), slot == 8 ? 1 : 2));
            assertTrue(menu.f_38839_.get(ArmorTableMenu.RESULT_MENU_SLOT).m_7993_().m_41619_()); // one fabric short
            menu.f_38839_.get(8).m_5852_(new ItemStack(ModItems.FABRIC.get(), 2));
            menu.f_38839_.get(0).m_5852_(new ItemStack(ModItems.FABRIC.get()));
            assertTrue(menu.f_38839_.get(ArmorTableMenu.RESULT_MENU_SLOT).m_7993_().m_41619_()); // a stray fabric in slot 0
            w.player.m_6915_();

            w.holdAttack(pos, 70); // broken by hand in 60 ticks
            assertEquals(4, droppedItems(w, pos));
        }
    }

    @Test
    void theKatanaHolderTakesOnlyKatanasAndDropsItsKatanaWhenBroken() throws Exception {
        BlockPos pos = new BlockPos(50, 64, 80);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(), pos);
            Vec3 peg = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.23, pos.m_123343_() + 0.5);
            KatanaHolderBlockEntity holder = (KatanaHolderBlockEntity) w.level.m_7702_(pos);
            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEIGHT.get()));
            w.use(pos, peg);
            assertTrue(holder.getStoredItem(0).m_41619_());

            w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON_KATANA.get()));
            w.use(pos, peg);
            w.holdAttack(peg, 20);
            assertSame(ModBlocks.SINGLE_KATANA_HOLDER_GROUND.get(), w.level.m_8055_(pos).m_60734_()); // two thirds broken: it stands
            w.holdAttack(peg, 20); // broken by hand in 30 ticks
            assertTrue(w.level.m_8055_(pos).isAir());
            assertEquals(1, droppedItems(w, pos));
        }
    }

    @Test
    void withoutFuelTheTestTubeDoesNotAdvance() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 80);
        try (BlockWorld w = new BlockWorld()) {
            w.standAndPlace(ModBlocks.TEST_TUBE.get(), pos);
            ItemTestTubeEntity tube = (ItemTestTubeEntity) w.level.m_7702_(pos);
            tube.m_6836_(ItemTestTubeEntity.S_CELLS, new ItemStack(ModItems.CELLS.get()));
            tube.m_6836_(ItemTestTubeEntity.S_ETH, new ItemStack(ModItems.ETHIDIUM_BROMINE.get()));
            w.ticks(5);
            assertEquals(1, tube.getStage());
            assertEquals(0, tube.getProgress());
            assertFalse(tube.isWorking());
            w.holdAttack(pos, 70);
            assertEquals(2, droppedItems(w, pos));
        }
    }
}
