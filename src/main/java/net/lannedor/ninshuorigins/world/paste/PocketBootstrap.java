/*
 * Once the server has started, finds the pocket level and, unless it already has players inside,
 * asks SpongeSchemPaster for a one-time background paste of the bundled island schematic, then
 * sets that level's spawn position. Block placement happens over later server ticks; this class
 * only triggers it.
 */
package net.lannedor.ninshuorigins.world.paste;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;

/**
 * Subscribes the static handler to the Forge event bus, so no instance of this class is ever
 * created or registered by hand.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PocketBootstrap {
    // Dimension JSON id
    private static final ResourceKey<Level> POCKET_KEY = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("ninshuorigins", "pocket"));

    // Template under assets/<namespace>/schematics
    private static final ResourceLocation POCKET_SCHEM = new ResourceLocation("ninshuorigins", "mono_island.schem");

    // === Editable paste origin ===
    // Schem's local origin (its Offset/0,0,0) lands here
    private static final BlockPos POCKET_BUILD_ORIGIN = new BlockPos(-272, 64, 240);

    // Player spawn location (wherever you want)
    private static final BlockPos POCKET_SPAWN_BLOCK  = new BlockPos(-256, 90, 256);

    private static final boolean IGNORE_AIR = true;
    private static final int BLOCKS_PER_TICK = 10_000;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent e) {
        MinecraftServer server = e.getServer();
        ServerLevel pocket = server.m_129880_(POCKET_KEY);
        // Null when the key matches no loaded dimension, leaving nothing to paste into.
        if (pocket == null) {
            NinshuOrigins.LOGGER.warn("[PocketBootstrap] Pocket dimension not present (check datapack).");
            return;
        }

        // Only paste if nobody is playing inside
        if (!pocket.m_6907_().isEmpty()) {
            NinshuOrigins.LOGGER.info("[PocketBootstrap] Pocket has players; skipping background paste.");
            return;
        }

        try {
            // Also returns normally when this path was already pasted in an earlier run, so the
            // spawn is set again and the info line is logged on every start.
            SpongeSchemPaster.pasteOnceFromAssets(
                    pocket,
                    POCKET_SCHEM,
                    POCKET_BUILD_ORIGIN,
                    IGNORE_AIR,
                    BLOCKS_PER_TICK
            );

            // Set the pocket's spawn point
            pocket.m_8733_(POCKET_SPAWN_BLOCK, 0f);
            NinshuOrigins.LOGGER.info("[PocketBootstrap] Scheduled pocket paste ({}).", POCKET_SCHEM);
        } catch (Exception ex) {
            // Load failures such as a missing asset, a wrong version or a bad palette entry end
            // here, and the spawn position is then left unchanged.
            NinshuOrigins.LOGGER.error("[PocketBootstrap] Failed to schedule pocket paste", ex);
        }
    }
}
