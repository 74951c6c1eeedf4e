/*
 * A client-side particle effect attached to an entity: it follows the entity every frame and ends
 * itself once the entity's player variables show no revive, self-revive or healing activity. The
 * static CACHE maps each entity to its running effects. Starting prunes dead entries, may refuse a
 * duplicate, creates and emits the runtime, and registers the effect; destroyAndRemove undoes
 * this. Tick updates decide how long the effect lives, while frame updates only move the root
 * object.
 */
package net.lannedor.ninshuorigins.common.entity;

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

@OnlyIn(Dist.CLIENT)
public class HealingEffect extends FXEffect {

    public final Entity entity;
    /**
     * Shared by all instances. An entity's key is dropped when its list becomes empty, and start
     * prunes entries whose runtime has died.
     */
    public static final Map<Entity, List<HealingEffect>> CACHE = new HashMap<>();

    public HealingEffect(FX fx, Level clientLevel, Entity entity) {
        super(fx, clientLevel);
        this.entity = entity;
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        // Only the root object drives the effect's lifetime; tick calls for child objects are
        // ignored.
        if (this.runtime == null || fxObject != this.runtime.root) {
            return;
        }

        if (this.entity == null || !this.entity.m_6084_() || this.entity.m_9236_() == null) {
            this.destroyAndRemove();
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(this.entity);

        if (vars == null) {
            this.destroyAndRemove();
            return;
        }

        // Missing or wrongly typed values count as 0 or false. Any positive progress, or Healing
        // being true, keeps the effect running.
        int reviveProgress = getInt(vars, "ReviveProgress", 0);
        int selfReviveProgress = getInt(vars, "SelfReviveProgress", 0);
        boolean healing = getBool(vars, "Healing", false);

        boolean shouldStayAlive = reviveProgress > 0 || selfReviveProgress > 0 || healing;

        if (!shouldStayAlive) {
            this.destroyAndRemove();
        }
    }

    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (this.runtime == null || fxObject != this.runtime.root) {
            return;
        }

        // Frame updates skip a dead entity and leave its removal to the next tick update.
        if (this.entity == null || !this.entity.m_6084_()) {
            return;
        }

        // The position is the entity's position interpolated by partialTicks, plus the offset, so
        // the effect moves smoothly between ticks.
        Vector3f pos = this.entity.m_20318_(partialTicks)
                .m_252839_()
                .add(this.offset.x, this.offset.y, this.offset.z);

        fxObject.updatePos(pos);

        fxObject.updateRotation(this.rotation);

        fxObject.updateScale(this.scale);
    }

    @Override
    public void setAllowMulti(boolean allowMulti) {
        super.setAllowMulti(true);
    }

    @Override
    public void start() {
        if (this.entity == null || !this.entity.m_6084_()) {
            return;
        }

        // Pruning happens before the duplicate check, so a finished effect can't block a new one.
        List<HealingEffect> effects = CACHE.computeIfAbsent(this.entity, p -> new ArrayList<>());

        Iterator<HealingEffect> cleanupIter = effects.iterator();
        while (cleanupIter.hasNext()) {
            HealingEffect effect = cleanupIter.next();
            if (effect == null || effect.runtime == null || !effect.runtime.isAlive()) {
                cleanupIter.remove();
            }
        }

        // With allowMulti false, an existing effect that has an equal FX, or the same FX location,
        // stops this one from starting.
        if (!this.allowMulti) {
            for (HealingEffect effect : effects) {
                if (effect != null && effect.fx != null && this.fx != null) {
                    boolean sameFx =
                            Objects.equals(effect.fx, this.fx)
                                    || Objects.equals(effect.fx.getFxLocation(), this.fx.getFxLocation());

                    if (sameFx) {
                        return;
                    }
                }
            }
        }

        // The root is placed at the entity's position before emitting, so the effect starts where
        // the entity is.
        this.runtime = this.fx.createRuntime();

        IFXObject root = this.runtime.getRoot();

        Vector3f realPos = this.entity.m_20318_(0f)
                .m_252839_()
                .add(this.offset.x, this.offset.y, this.offset.z);

        root.updatePos(realPos);
        root.updateRotation(this.rotation);
        root.updateScale(this.scale);

        this.runtime.emmit(this);

        // The effect is registered only after its runtime exists and has been emitted.
        effects.add(this);
    }

    /**
     * Destroys the runtime, passing forcedDeath. It then removes this effect from the entity's
     * list and drops the map key once the list is empty, so the map stops holding the entity.
     */
    private void destroyAndRemove() {
        if (this.runtime != null) {
            this.runtime.destroy(this.forcedDeath);
        }

        List<HealingEffect> effects = CACHE.get(this.entity);

        if (effects != null) {
            effects.remove(this);

            if (effects.isEmpty()) {
                CACHE.remove(this.entity);
            }
        }
    }

    /**
     * Looks the key up using the expected type's class name. Anything that is not an Integer,
     * including null, gives def; for example, a stored Integer 3 gives 3.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : def;
    }

    private static boolean getBool(Player_Capability.PlayerVariables vars, String key, boolean def) {
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean b ? b : def;
    }
}
