/*
 * Tests the December-only content against the machine's current month: the snowball quest, the
 * Christmas present structure, and the data files that name registered types. Each seasonal check
 * compares with DECEMBER, expecting the content to be absent in other months. Placement and hit
 * counting are only checked in December. One player joins before the tests and throws the
 * snowballs. Structure generation runs against a chunk generator that reports the same height for
 * every column.
 */
package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.block.ModBlocks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import net.lannedor.ninshuorigins.common.worldgen.ChristmasPresentStructure;
import net.lannedor.ninshuorigins.common.worldgen.ModStructurePieces;
import net.lannedor.ninshuorigins.common.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SeasonalWorldgenTest {
    static final ExampleHost host = FreshGame.host();
    static ServerPlayer thrower;
    static final boolean DECEMBER = LocalDate.now().getMonth() == Month.DECEMBER; // the machine's date, as the code reads it

    @BeforeAll
    static void startGame() throws Exception {
        thrower = host.join("SnowballThrower");
        thrower.moveTo(9010, 100, 9000, 0, 0); // away from the other tests' targets
    }

    @Test
    void snowballHitOnALivingTargetCountsForTheXmasQuestInDecemberOnly() {
        ServerLevel level = host.server.m_129783_();
        // addQuest returns whether the quest was added, and the code allows that only in December.
        assertEquals(DECEMBER, QuestUtil.addQuest(thrower, "xmas_snowball_hits")); // a December-only quest
        Zombie target = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20712_("zombie").m_20615_(level);
        Snowball snowball = EntityType.Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20712_("snowball").m_20615_(level);
        try {
            MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(snowball, new EntityHitResult(target))); // no thrower: not counted
            // Sets the owner, so this impact has a thrower and can count.
            snowball.m_5602_(thrower);
            ProjectileImpactEvent event = new ProjectileImpactEvent(snowball, new EntityHitResult(target));
            MinecraftForge.EVENT_BUS.post(event);
            // The hit is counted without cancelling the impact.
            assertFalse(event.isCanceled());
            // Progress is a list in the order of the active quests, so the quest's index picks its
            // count. A value of 1 shows the ownerless hit above added nothing.
            if (DECEMBER) assertEquals(1, QuestUtil.getQuestProgress(thrower).get(QuestUtil.getActiveQuests(thrower).indexOf("xmas_snowball_hits")));
        } finally {
            // Removes the quest so a rerun starts without it.
            QuestUtil.removeQuest(thrower, "xmas_snowball_hits");
        }
    }

    @Test
    void presentStructurePlacesOnePresentOnTheChunkCentreInDecemberOnly() {
        ServerLevel level = host.server.m_129783_();
        ChristmasPresentStructure structure = new ChristmasPresentStructure(new Structure.StructureSettings()) { };
        assertSame(ModStructures.CHRISTMAS_PRESENT.get(), structure.m_213658_());
        // Reports height 70 for every column, so the structure's start sits at y 70.
        ChunkGenerator generator = new ChunkGenerator() {
            @Override public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor l, RandomState r) { return 70; }
        };
        ChunkPos chunk = new ChunkPos(40, -41);
        Optional<Structure.GenerationStub> stub = structure.m_214086_(new Structure.GenerationContext(generator, new RandomState(), chunk, level));
        assertEquals(DECEMBER, stub.isPresent());
        if (!DECEMBER) return;

        // Chunk centre: 40 × 16 + 8 = 648 and -41 × 16 + 8 = -648.
        BlockPos pos = new BlockPos(40 * 16 + 8, 70, -41 * 16 + 8);
        assertEquals(pos, stub.get().position());
        List<StructurePiece> pieces = new ArrayList<>();
        // Collects the pieces the generator adds instead of building a structure start.
        stub.get().generator().accept(new StructurePiecesBuilder() {
            @Override public void m_142679_(StructurePiece piece) { pieces.add(piece); }
        });
        assertEquals(1, pieces.size());
        assertSame(ModStructurePieces.SINGLE_PRESENT.get(), pieces.get(0).m_210000_());
        // Chunk (40, -41) spans x 640 to 655 and z -656 to -641, with y from -64 to 319.
        BoundingBox chunkBox = new BoundingBox(640, -64, -656, 655, 319, -641);
        try {
            // Places the piece into the live level, clipped to the chunk box; the present must
            // land at the stub position.
            pieces.get(0).m_213694_(level, null, generator, RandomSource.m_216335_(1), chunkBox, chunk, pos);
            assertSame(ModBlocks.PRESENTBOX.get(), level.m_8055_(pos).m_60734_());
        } finally {
            // Resets the block even if the check failed.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    @Test
    void worldgenDataFilesNameTheRegisteredStructureTypeAndNinja() throws Exception {
        JsonObject structure = json("worldgen/structure/christmas_present.json");
        ResourceLocation type = new ResourceLocation(structure.get("type").getAsString());
        // Resolves the file's type through the structure type registry, so a wrong id in the file
        // fails here.
        assertSame(ModStructures.CHRISTMAS_PRESENT.get(), ForgeRegistry.of(new ResourceLocation("worldgen/structure_type")).getValue(type));
        JsonObject set = json("worldgen/structure_set/christmas_present.json");
        assertEquals("ninshuorigins:christmas_present", set.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString());
        JsonObject modifier = json("forge/biome_modifier/ninja_spawn_modifier.json");
        // The first spawner's type must resolve to the registered ninja entity.
        ResourceLocation ninja = new ResourceLocation(modifier.getAsJsonArray("spawners").get(0).getAsJsonObject().get("type").getAsString());
        assertSame(ModEntities.NINJA.get(), ForgeRegistries.ENTITY_TYPES.getValue(ninja));
    }

    private static JsonObject json(String path) throws Exception {
        // Opens ninshuorigins:path from the server's resources. A missing file makes orElseThrow
        // throw NoSuchElementException, and the reader is closed after parsing.
        try (Reader in = host.server.m_177941_().m_213713_(new ResourceLocation("ninshuorigins", path)).orElseThrow().m_215508_()) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
