// Stand-in for Minecraft 1.20.1's MemoryModuleType, written from this mod's calls.
package net.minecraft.world.entity.ai.memory;

/** A kind of brain memory; the mod only names the ones it erases. */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<Object> f_26372_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_148206_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_148194_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26334_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26382_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>();
}
