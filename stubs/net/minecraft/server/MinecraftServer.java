// Stand-in for Minecraft 1.20.1's MinecraftServer, written from this mod's calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

/** The integrated server: the overworld and the data packs' dimensions, the player list, the commands; ticks on demand. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        // The data packs' dimensions (data/<namespace>/dimension/<name>.json) are levels too.
        resourceManager.m_214159_("dimension", id -> id.m_135815_().endsWith(".json")).keySet().forEach(file -> {
            String path = file.m_135815_();
            ResourceKey<Level> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                    new net.minecraft.resources.ResourceLocation(file.m_135827_(), path.substring("dimension/".length(), path.length() - ".json".length())));
            levels.putIfAbsent(key, new ServerLevel(this, key));
        });
        // The data packs' recipes (data/<namespace>/recipes/<name>.json) load as the server starts; a bad one is skipped.
        java.util.List<net.minecraft.world.item.crafting.Recipe<?>> recipes = new java.util.ArrayList<>();
        resourceManager.m_214159_("recipes", id -> id.m_135815_().endsWith(".json")).forEach((file, res) -> {
            String path = file.m_135815_();
            net.minecraft.resources.ResourceLocation id = new net.minecraft.resources.ResourceLocation(file.m_135827_(), path.substring("recipes/".length(), path.length() - ".json".length()));
            try (java.io.Reader in = res.m_215508_()) {
                recipes.add(net.minecraft.world.item.crafting.RecipeManager.m_44045_(id, com.google.gson.JsonParser.parseReader(in).getAsJsonObject()));
            } catch (Exception e) {
                System.err.println("[server] skipped recipe " + id + ": " + e);
            }
        });
        recipeManager.m_44024_(recipes);
    }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager m_129894_() { return recipeManager; }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getLevel; null for a dimension this server does not hold */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** registryAccess */
    public net.minecraft.core.RegistryAccess m_206579_() { return net.minecraft.core.RegistryAccess.BUILTIN; }
    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();
    /** getGameRules: the world's rules, which every level of it follows */
    public net.minecraft.world.level.GameRules m_129900_() { return gameRules; }
    /** getCommands */
    public Commands m_129892_() { return commands; }
    private final net.minecraft.server.packs.resources.ResourceManager resourceManager = new net.minecraft.server.packs.resources.MultiPackResourceManager("data");
    /** getResourceManager: the data files on the class path */
    public net.minecraft.server.packs.resources.ResourceManager m_177941_() { return resourceManager; }
    private java.nio.file.Path worldDir;
    /** getWorldPath: inside this game's world folder (a new temporary folder) */
    public synchronized java.nio.file.Path m_129843_(net.minecraft.world.level.storage.LevelResource resource) {
        try {
            if (worldDir == null) worldDir = java.nio.file.Files.createTempDirectory("world");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return worldDir.resolve(resource.getId()).normalize();
    }
    /** One thread: the task runs now. */
    public void execute(Runnable task) { task.run(); }

    /** One server tick: ServerTickEvent START, each level ticks (with LevelTickEvent), ServerTickEvent END. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tickLevel();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
