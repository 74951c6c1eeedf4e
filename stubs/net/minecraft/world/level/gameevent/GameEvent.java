// Stand-in for Minecraft 1.20.1's GameEvent, written from this mod's calls.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-type event (heard by sculk sensors, which are not rebuilt). */
public class GameEvent {
    /** EXPLODE, PROJECTILE_LAND */
    public static final GameEvent f_157812_ = new GameEvent("explode");
    public static final GameEvent f_157777_ = new GameEvent("projectile_land");

    private final String name;

    public GameEvent(String name) { this.name = name; }

    @Override public String toString() { return "Game Event{ " + name + "}"; }

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        /** of(Entity) */
        public static Context m_223717_(@Nullable Entity entity) { return new Context(entity, null); }
    }
}
