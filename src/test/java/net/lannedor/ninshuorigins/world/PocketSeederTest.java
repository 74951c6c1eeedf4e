/*
 * Checks that loading the mod's pocket dimension copies a bundled template region file into that
 * dimension's folder in the world save, and records a saved flag so a later load copies nothing.
 * The test reads the copied file and saves the data storage to check the flag. It then deletes the
 * copy and posts another LevelEvent.Load for the same level.
 */
package net.lannedor.ninshuorigins.world;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.Test;

class PocketSeederTest {
    @Test
    void pocketLevelLoadCopiesTheTemplateRegionsIntoTheWorldOnce() throws Exception {
        ExampleHost host = ExampleHost.start();
        ServerLevel pocket = host.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("ninshuorigins", "pocket")));
        assertNotNull(pocket, "the mod's pocket dimension is a level of the server");

        // the test ships data/ninshuorigins/pocket_template/region/r.0.0.mca ("test region")
        Path copied = host.server.m_129843_(LevelResource.f_78182_).resolve("dimensions/ninshuorigins/pocket/region/r.0.0.mca");
        assertEquals("test region", Files.readString(copied));
        // Saving first lets stored() read the flag back as it was written.
        pocket.m_8895_().save();
        assertTrue(pocket.m_8895_().stored("ninshu_pocket_region_once").m_128469_("data").m_128471_("copied"));

        // With the copy gone, a second copy would show up as the file existing again.
        Files.delete(copied);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(pocket));
        assertFalse(Files.exists(copied), "a later load of the same world copies nothing");
    }
}
