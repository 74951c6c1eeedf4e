// Stand-in for Minecraft 1.20.1's DataSlot, written from this mod's calls.
package net.minecraft.world.inventory;

/** One int a menu keeps in step between server and client. */
public abstract class DataSlot {
    /** get / set */
    public abstract int m_6501_();

    public abstract void m_6422_(int value);

    /** forContainer */
    static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int m_6501_() { return data.m_6413_(index); }

            @Override public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }
}
