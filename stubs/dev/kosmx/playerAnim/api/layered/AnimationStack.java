// Stand-in for playerAnimator's AnimationStack, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

/** A player's animation layers with their priorities. */
public class AnimationStack {
    private record Layer(int priority, IAnimation animation) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        this.layers.add(new Layer(priority, layer));
    }

    public boolean removeLayer(IAnimation layer) {
        return this.layers.removeIf(l -> l.animation() == layer);
    }

    /** Each active layer ticks (once per client tick, from the client player's tick). */
    public void tick() {
        for (Layer layer : this.layers)
            if (layer.animation().isActive())
                layer.animation().tick();
    }
}
