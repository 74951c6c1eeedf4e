// Stand-in for Minecraft 1.20.1's CameraType, written from this mod's calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;

    /** isFirstPerson */
    public boolean m_90612_() { return this == FIRST_PERSON; }
}
