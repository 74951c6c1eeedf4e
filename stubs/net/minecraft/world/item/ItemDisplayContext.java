// Stand-in for Minecraft 1.20.1's ItemDisplayContext, written from this mod's calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED;

    /** firstPerson */
    public boolean m_269069_() { return name().startsWith("FIRST_PERSON"); }
}
