// Stand-in for Minecraft 1.20.1's SoundManager, written from this mod's calls. It keeps the sounds it was asked to play; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { playing.add(sound); }
}
