// Stand-in for Minecraft 1.20.1's HitResult, written from this mod's calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    /** location */
    protected final Vec3 f_82445_;
    protected HitResult(Vec3 location) { this.f_82445_ = location; }

    /** getType */
    public abstract Type m_6662_();
    public Type getType() { return m_6662_(); }
    /** getLocation */
    public Vec3 m_82450_() { return f_82445_; }
    public Vec3 getLocation() { return m_82450_(); }

    public enum Type { MISS, BLOCK, ENTITY }
}
