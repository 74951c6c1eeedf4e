// Stand-in for Minecraft 1.20.1's Team, written from this mod's calls.
package net.minecraft.world.scores;

/** A scoreboard team (a type in signatures only: no entity is on a team here). */
public abstract class Team {
}
