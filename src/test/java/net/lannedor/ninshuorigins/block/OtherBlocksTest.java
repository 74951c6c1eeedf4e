/*
 * Exercises mod blocks with their own use, tick or placement rules, each through the player
 * actions of BlockWorld. Covered are two-high blocks, the Kamizuru rock hive (cast directly and by
 * its key), gekkoran growth and picking, mini pumpkin rotation and support, item data carried by
 * present boxes and summoning scrolls, and Amaterasu's effect on a mob. Blocks a test sets
 * directly rather than placing are removed at its end, most in a finally, because close only
 * clears what place put down. The growth and hive tests speed up random ticks through randomTicks,
 * which always sets the rule back to 3.
 */
package net.lannedor.ninshuorigins.block;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.block.amaterasu.AmaterasuBlock;
import net.lannedor.ninshuorigins.common.block.entities.KamizuruHiveBlockEntity;
import net.lannedor.ninshuorigins.common.block.entities.SummoningScrollBlockEntity;
import net.lannedor.ninshuorigins.common.block.events.presentbox.PresentBox;
import net.lannedor.ninshuorigins.common.block.gekkoran.GekkoranBlock;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinBlock;
import net.lannedor.ninshuorigins.common.block.summoningscroll.SummoningScrollBlock;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.clan.KamizuruReleaseItem;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The blocks with a use, tick or placement rule of their own, beyond the training and work blocks. */
class OtherBlocksTest {
    /** The player raises the random ticks (/gamerule) to about one per block each tick, the world ticks n times, and the rule goes back. */
    static void randomTicks(BlockWorld w, int n) {
        // 4096 gives about one random tick per block each tick, so growth that would take minutes
        // fits in a few dozen ticks.
        w.host.run("/gamerule randomTickSpeed 4096");
        try {
            w.ticks(n);
        } finally {
            // In the finally so that a failing tick still sets the rule back and later tests do
            // not grow faster.
            w.host.run("/gamerule randomTickSpeed 3");
        }
    }

    @Test
    void aTwoHighBlockPlacesItsUpperHalfAndBreakingOneHalfTakesTheOther() throws Exception {
        BlockPos pos = new BlockPos(40, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            // The same steps run for three blocks at one position, so each pass must leave pos and
            // the block above it empty for the next.
            for (Block block : List.of(ModBlocks.ATM.get(), ModBlocks.FRIDGE.get(), ModBlocks.BLACK_MARKET.get())) {
                w.place(block, pos);
                // The upper half is the same block as the lower one.
                assertSame(block, w.level.m_8055_(pos.m_7494_()).m_60734_(), block.toString());
                w.holdAttack(pos.m_7494_(), 70); // the ATM breaks at once, the others by hand in 60 ticks
                assertTrue(w.level.m_8055_(pos).isAir(), block.toString());
                // No block entity is left behind at the lower half either.
                assertNull(w.level.m_7702_(pos));

                // With stone above, the item places nothing, and the stone is then broken so the
                // next block has room.
                w.level.m_46597_(pos.m_7494_(), Blocks.f_50069_.m_49966_()); // no room above: nothing is placed
                assertTrue(w.place(block, pos).isAir(), block.toString());
                w.level.m_46961_(pos.m_7494_(), false);
            }
        }
    }

    @Test
    void theRockHiveOfItsCasterSendsOutKamizuruBeesUpToFive() throws Exception {
        BlockPos pos = new BlockPos(50, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            standLookingDown(w, pos);
            // The jutsu is unlocked so that executeJutsu, called directly here rather than through
            // the key as in the next test, can run.
            EntityUtils.unlockJutsu(w.vars, "Unlocked_Kamizuru_Jutsu", 2);
            new KamizuruReleaseItem.RockHive().executeJutsu(w.player, w.level, 1.0F);
            w.player.getPersistentData().m_128473_("BeeHiveCooldown");
            // Undoes the downward look that standLookingDown set.
            w.player.m_146926_(0.0F);
            assertSame(ModBlocks.KAMIZURU_HIVE.get(), w.level.m_8055_(pos).m_60734_());
            // The hive's block entity records the caster as its owner.
            assertEquals(w.player.m_20148_(), ((KamizuruHiveBlockEntity) w.level.m_7702_(pos)).getOwnerUUID());
            try {
                // Four bees come out at once; after 40 fast-ticked ticks there are five, and the
                // fifth in the list belongs to the caster.
                assertEquals(4, bees(w, pos).size());
                randomTicks(w, 40);
                assertEquals(5, bees(w, pos).size());
                assertEquals(w.player.m_20148_(), bees(w, pos).get(4).m_21805_());
            } finally {
                // Breaking the hive in the finally keeps it out of later tests at nearby positions
                // even when an assertion fails.
                w.level.m_46961_(pos, false);
            }
        }
    }

    @Test
    void theRockHiveCastByItsKeyCrumblesAfterFortyFiveSeconds() throws Exception {
        BlockPos pos = new BlockPos(70, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            standLookingDown(w, pos);
            // The key path reads the clan, chakra and unlocked jutsu from the player's variables,
            // so all three are set before the key is pressed.
            w.vars.setData("Clan", Integer.class.getName(), net.lannedor.ninshuorigins.common.data.Clan.Enum.KAMIZURU.getID());
            w.vars.setData("Chakra", Integer.class.getName(), 100);
            EntityUtils.unlockJutsu(w.vars, "Unlocked_Kamizuru_Jutsu", 2);
            ItemStack release = new ItemStack(ModItems.RELEASE_KAMIZURU.get());
            ((KamizuruReleaseItem) release.m_41720_()).setCurrentJutsuIndexFromStack(release, 1); // Rock Hive
            var releases = net.lannedor.ninshuorigins.common.utils.CapabilityUtils.getReleases(w.player);
            // The key casts from the current release slot, so the prepared release goes into that
            // slot.
            releases.setStackAtIndex(release, releases.getCurrent_Release());
            int key = net.lannedor.ninshuorigins.client.KeyBinding.USE_JUTSU.getKey().m_84873_();
            w.host.key(key, true);
            w.host.key(key, false);
            try {
                assertSame(ModBlocks.KAMIZURU_HIVE.get(), w.level.m_8055_(pos).m_60734_());
                // 900 ticks at 20 per second is the 45 seconds after which the hive must be gone.
                w.ticks(900);
                assertTrue(w.level.m_8055_(pos).isAir());
            } finally {
                w.level.m_46961_(pos, false);
            }
        }
    }

    /** The player stands on pos looking down at the floor, so the hive goes where he stands. */
    private static void standLookingDown(BlockWorld w, BlockPos pos) {
        w.stand(pos);
        // Moves the player onto the middle of pos, on top of the floor, and sets the downward look
        // of 90.
        w.player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        w.player.m_146926_(90.0F);
        // The comment below the look: one tick lets the client take up the new place.
        w.ticks(1); // standing there: the look starts from the player's eye
    }

    private static java.util.List<BeeEntity> bees(BlockWorld w, BlockPos pos) {
        // Bees within 10 blocks of pos, filtered by m_6084_.
        return w.level.m_6443_(BeeEntity.class, new AABB(pos).m_82400_(10), b -> b.m_6084_());
    }

    @Test
    void gekkoranGrowsOnRandomTicksAndIsPickedBackToItsBud() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            // Places a soil block under pos, because the stone floor alone takes no gekkoran (see
            // the soil test below).
            w.level.m_46597_(pos.m_7495_(), Blocks.f_50440_.m_49966_());
            w.place(ModBlocks.GEKKORAN.get(), pos);
            GekkoranBlock gekkoran = (GekkoranBlock) ModBlocks.GEKKORAN.get();
            randomTicks(w, 60);
            assertTrue(gekkoran.isGrown(w.level.m_8055_(pos)));
            AABB around = new AABB(pos).m_82400_(1);
            // Drops already lying around are counted first, so only the new one is compared.
            int lying = w.level.m_6443_(ItemEntity.class, around, e -> true).size(); // what lay there already: fights of earlier tests can leave drops

            w.use(pos);
            // One use of the grown plant takes it back to its bud.
            assertFalse(gekkoran.isGrown(w.level.m_8055_(pos)));
            w.use(pos); // a bud gives nothing
            assertEquals(lying + 1, w.level.m_6443_(ItemEntity.class, around, e -> true).size()); // the picked flower
        }
    }

    @Test
    void aMiniPumpkinFacesThePlacerInEighthsAndFallsWithoutItsFloor() throws Exception {
        BlockPos pos = new BlockPos(70, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            // Standing 2.5 east and 1.5 north of pos with yaw 45, the player faces pos at 45°, and
            // 45 / 45 gives the expected rotation of 1.
            w.player.f_8906_.m_9774_(pos.m_123341_() + 2.5, pos.m_123342_(), pos.m_123343_() - 1.5, 45.0F, 0.0F); // so it looks at pos at 45°
            BlockState placed = w.place(ModBlocks.MINI_PUMPKIN.get(), pos);
            assertEquals(1, placed.m_61143_(MiniPumpkinBlock.ROTATION));
            // Removing the floor under the pumpkin must drop it, so pos turns to air.
            w.level.m_46961_(pos.m_7495_(), false);
            assertTrue(w.level.m_8055_(pos).isAir());
        }
    }

    @Test
    void aPresentBoxKeepsTheVariantOfItsItemAndOpensIntoOneGift() throws Exception {
        BlockPos pos = new BlockPos(80, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            ItemStack box = new ItemStack(ModItems.PRESENT_BOX_ITEM.get());
            // Variant 2 set on the item must end up on the placed block's VARIANT property.
            box.m_41784_().m_128405_("PresentVariant", 2);
            w.placeOn(box, pos.m_7495_(), net.minecraft.core.Direction.UP);
            assertEquals(2, w.level.m_8055_(pos).m_61143_(PresentBox.VARIANT));

            // All stacks in the inventory are summed before and after, so exactly one more item
            // means exactly one gift.
            int before = 0;
            for (int i = 0; i < w.player.m_150109_().m_6643_(); i++) before += w.player.m_150109_().m_8020_(i).m_41613_();
            w.use(pos);
            int after = 0;
            for (int i = 0; i < w.player.m_150109_().m_6643_(); i++) after += w.player.m_150109_().m_8020_(i).m_41613_();
            assertEquals(before + 1, after);
            assertTrue(w.level.m_8055_(pos).isAir());
        }
    }

    @Test
    void aPlacedSummoningScrollOpensAndKeepsTheSealsOfItsItem() throws Exception {
        BlockPos pos = new BlockPos(90, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            ItemStack scroll = new ItemStack(ModItems.SUMMONING_SCROLL.get());
            // One seal named Toad is put in the item's tag and must survive placing and picking.
            ListTag seals = new ListTag();
            CompoundTag seal = new CompoundTag();
            seal.m_128359_("Name", "Toad");
            seals.add(seal);
            scroll.m_41784_().m_128365_("SummoningSeals", seals);
            w.placeOn(scroll, pos.m_7495_(), net.minecraft.core.Direction.UP);
            BlockState state = w.level.m_8055_(pos);
            assertTrue(state.m_61143_(SummoningScrollBlock.OPEN));
            // The server's block entity holds that one seal.
            assertEquals(1, ((SummoningScrollBlockEntity) w.level.m_7702_(pos)).getSealsCopy().size());
            // The client loads the scroll from what the server sends with its chunk: open, as placed.
            assertTrue(((SummoningScrollBlockEntity) net.minecraft.client.Minecraft.m_91087_().f_91073_.m_7702_(pos)).m_187482_().m_128471_("Opened"));
            // The pick-block stack carries the seals back onto an item.
            ItemStack picked = state.m_60734_().m_7397_(w.level, pos, state);
            assertEquals("Toad", picked.m_41783_().m_128437_("SummoningSeals", Tag.TAG_COMPOUND).m_128728_(0).m_128461_("Name"));
        }
    }

    @Test
    void aLivingEntityStandingInAmaterasuIsSetBurningAndHurt() throws Exception {
        BlockPos pos = new BlockPos(100, 64, 100);
        try (BlockWorld w = new BlockWorld()) {
            // Set directly rather than placed, so the finally removes it.
            w.level.m_46597_(pos, ModBlocks.AMATERASU.get().m_49966_());
            BeeEntity bee = new BeeEntity(net.lannedor.ninshuorigins.common.entity.ModEntities.BEE.get(), w.level);
            bee.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            w.level.m_7967_(bee);
            try {
                float health = bee.m_21223_();
                // One tick in the fire must be enough to mark the bee, set it burning and lower
                // its health.
                w.ticks(1);
                assertTrue(bee.getPersistentData().m_128471_(AmaterasuBlock.BURNING_TAG));
                assertTrue(bee.m_6060_());
                assertTrue(bee.m_21223_() < health);
            } finally {
                w.level.m_46961_(pos, false);
            }
        }
    }

    @Test
    void gekkoranGrowsOnlyOnSoilAndASneakingPickerTakesTheWholePlant() throws Exception {
        BlockPos pos = new BlockPos(60, 64, 105);
        try (BlockWorld w = new BlockWorld()) {
            w.stand(pos);
            assertTrue(w.place(ModBlocks.GEKKORAN.get(), pos).isAir()); // stone is no soil
            w.level.m_46597_(pos.m_7495_(), Blocks.f_50440_.m_49966_());
            w.place(ModBlocks.GEKKORAN.get(), pos);
            randomTicks(w, 60);
            // Sneaking is held for a tick before the use so the server sees it while picking.
            w.sneak(true);
            w.ticks(1);
            w.use(pos);
            w.sneak(false);
            // A sneaking pick leaves pos empty, taking the whole plant and not just the flower.
            assertTrue(w.level.m_8055_(pos).isAir());
        }
    }
}
