// Stand-in for Minecraft 1.20.1's EntityDataSerializers, written from this mod's calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class EntityDataSerializers {
    /** BYTE, INT, LONG, FLOAT, ITEM_STACK, BLOCK_STATE, BOOLEAN, OPTIONAL_UUID, COMPOUND_TAG */
    public static final EntityDataSerializer<Byte> f_135027_ = kind();
    public static final EntityDataSerializer<Integer> f_135028_ = kind();
    public static final EntityDataSerializer<Integer> INT = f_135028_;
    public static final EntityDataSerializer<Long> f_244073_ = kind();
    public static final EntityDataSerializer<Float> f_135029_ = kind();
    public static final EntityDataSerializer<ItemStack> f_135033_ = kind();
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = f_135033_;
    public static final EntityDataSerializer<BlockState> f_135034_ = kind();
    public static final EntityDataSerializer<Boolean> f_135035_ = kind();
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = kind();
    public static final EntityDataSerializer<CompoundTag> f_135042_ = kind();

    /**
     * Each is an empty marker, told apart only by identity; Minecraft's serializers also write,
     * read and copy values.
     */
    private static <T> EntityDataSerializer<T> kind() {
        return new EntityDataSerializer<T>() {};
    }
}
