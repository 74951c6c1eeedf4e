// Stand-in for Minecraft 1.20.1's LevelAccessor, written from this mod's calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Block writes and entity look-ups of a level (Minecraft spreads these over LevelWriter and EntityGetter). */
public interface LevelAccessor extends LevelReader, EntityGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean isMoving);

    boolean m_7967_(Entity entity);

    default boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    default List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6249_(except, box, filter);
    }

    /**
     * Every entity in the box passes here, spectators included, whereas Minecraft's two-argument
     * form filters with EntitySelector.NO_SPECTATORS.
     */
    default List<Entity> m_45933_(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_6443_(type, box, filter);
    }

    /**
     * Spectators pass here too, unlike Minecraft, which applies EntitySelector.NO_SPECTATORS when
     * no filter is given.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    List<? extends Player> m_6907_();

    /** isClientSide */
    boolean m_5776_();

    /** getRandom */
    net.minecraft.util.RandomSource m_213780_();
}
