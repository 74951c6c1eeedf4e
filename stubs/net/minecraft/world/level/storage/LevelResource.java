// Stand-in for Minecraft 1.20.1's LevelResource, written from this mod's calls.
package net.minecraft.world.level.storage;

/** A place inside the world folder. */
public class LevelResource {
    /** ROOT: the world folder itself */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
