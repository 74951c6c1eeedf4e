/*
 * Attaches a Photon FX to an entity while its Gates value is 1 and keeps the root object on that
 * entity. start registers each effect in the static CACHE keyed by entity. updateFXObjectTick
 * destroys the runtime and unregisters the effect once the entity is not alive or Gates is not 1.
 * updateFXObjectFrame moves, rotates and scales the root every frame.
 */
package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.joml.Vector3f;

/**
 * FXEffect that stores a cache of active effects per entity and removes them
 * when the entity dies or its Gates state is no longer 1.
 */
@OnlyIn(Dist.CLIENT)
public class GatesEffect extends FXEffect {
    // cache of active effects per entity (entity -> list of effects)
    public static final Map<Entity, List<GatesEffect>> CACHE = new HashMap<>();

    public final Entity entity;

    public GatesEffect(FX fx, Level level, Entity entity) {
        super(fx, level);
        this.entity = entity;
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        if (runtime == null) return;
        if (fxObject != runtime.root) return; // not our object

        // Gates is read again on every tick, so a value such as 0 or 2 ends the effect on that
        // tick.
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(entity);
        int gates = (int) vars.getData("Gates", Integer.class.getName());

        if (!entity.m_6084_() || gates != 1) {
            // Passes the inherited forcedDeath flag, whereas ChakraChargeEffect always passes
            // true.
            runtime.destroy(forcedDeath);
            CACHE.computeIfAbsent(entity, p -> new ArrayList<>()).remove(this);
            // The list cannot be null here because computeIfAbsent just ensured it, and the key is
            // dropped as soon as the list empties.
            if (CACHE.get(entity).isEmpty()) {
                CACHE.remove(entity);
            }
        }
    }

    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (runtime == null) return;
        if (fxObject != runtime.root) return; // not our object

        // follow entity position
        Vector3f position = entity.m_20318_(partialTicks).m_252839_().add(this.offset.x, this.offset.y, this.offset.z);
        fxObject.updatePos(position);
        fxObject.updateRotation(this.rotation);
        fxObject.updateScale(this.scale);
    }

    @Override
    public void setAllowMulti(boolean allowMulti) {
        // Ignores its argument and always stores true, so a call through this method cannot turn
        // on the duplicate check in start.
        super.setAllowMulti(true); // we always want multiple instances
    }

    @Override
    public void start() {
        if (!entity.m_6084_()) return;

        List<GatesEffect> effects = CACHE.computeIfAbsent(entity, p -> new ArrayList<>());

        if (!allowMulti) {
            Iterator<GatesEffect> iter = effects.iterator();
            while (iter.hasNext()) {
                GatesEffect effect = iter.next();
                boolean removed = false;
                // Dead runtimes are pruned and flagged so they never block. A live match, or a
                // matching entry whose runtime is still null, makes start return without creating
                // a runtime.
                if (effect.runtime != null && !effect.runtime.isAlive()) {
                    iter.remove();
                    removed = true;
                }
                if ((effect.fx.equals(this.fx) || Objects.equals(effect.fx.getFxLocation(), this.fx.getFxLocation())) && !removed) {
                    return;
                }
            }
        }

        this.runtime = this.fx.createRuntime();
        IFXObject root = this.runtime.getRoot();
        // Placed with partialTicks 0 at start; updateFXObjectFrame takes over smooth following on
        // later frames.
        Vector3f realPos = entity.m_20318_(0).m_252839_().add(this.offset.x, this.offset.y, this.offset.z);
        root.updatePos(realPos);
        root.updateRotation(this.rotation);
        root.updateScale(this.scale);
        this.runtime.emmit(this);

        effects.add(this);
    }

}
