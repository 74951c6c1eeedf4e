// Stand-in for Minecraft Forge 47's NetworkDirection, written from this mod's calls.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.SERVER), PLAY_TO_CLIENT(LogicalSide.CLIENT);

    private final LogicalSide receptionSide;
    NetworkDirection(LogicalSide side) { this.receptionSide = side; }
    public LogicalSide getReceptionSide() { return receptionSide; }
}
