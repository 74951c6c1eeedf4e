// Stand-in for Forge 47's CompositeRenderable, written from this mod's calls. It draws nothing.
package net.minecraftforge.client.model.renderable;

public class CompositeRenderable {
}
