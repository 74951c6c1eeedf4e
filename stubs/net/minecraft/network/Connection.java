// Stand-in for Minecraft 1.20.1's Connection, written from this mod's calls (a type in signatures only).
package net.minecraft.network;

public class Connection {
}
