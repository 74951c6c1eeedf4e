/*
 * Client-side Photon effect tied to an entity. start creates the runtime only while the entity is
 * alive, records the effect in the static CACHE list for that entity, and, without allowMulti,
 * does nothing when a live effect of the same FX already exists there. Each frame moves the root
 * object to the entity's interpolated position plus offset. Each tick calls shouldStayAlive, and a
 * false result destroys the runtime and removes the entry, dropping the entity's list once it is
 * empty.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

/**
 * Effect bound to a player that follows its interpolated position each frame and ends when the
 * player dies or is removed. One live instance per FX and player unless allowMulti is set.
 */
@OnlyIn(Dist.CLIENT)
public class PlayerEffect extends FXEffect {

    public final Entity entity;
    /**
     * Shared by all instances and changed only by start and destroyAndRemove; a list can keep
     * finished effects until the next start for that entity prunes them.
     */
    public static final Map<Entity, List<PlayerEffect>> CACHE = new HashMap<>();

    public PlayerEffect(FX fx, Level level, Entity entity) {
        super(fx, level);
        this.entity = entity;
    }

    /**
     * Checked on every tick; subclasses narrow it.
     */
    protected boolean shouldStayAlive() {
        // False when the entity is null, not alive, or removed from the world.
        return this.entity != null && this.entity.m_6084_() && !this.entity.m_213877_();
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        // Only the runtime's root object drives the life check, so child objects do not repeat it.
        if (this.runtime == null || fxObject != this.runtime.root) return;
        if (!shouldStayAlive()) destroyAndRemove();
    }

    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (this.runtime == null || fxObject != this.runtime.root) return;
        // For a dead entity the frame update stops moving the effect and leaves ending it to the
        // tick check.
        if (this.entity == null || !this.entity.m_6084_()) return;

        // An entity at (10, 64, 5) with an offset of (0, 1, 0) puts the root at (10, 65, 5).
        Vector3f pos = this.entity.m_20318_(partialTicks).m_252839_().add(this.offset.x, this.offset.y, this.offset.z);
        fxObject.updatePos(pos);
        fxObject.updateRotation(this.rotation);
        fxObject.updateScale(this.scale);
    }

    @Override
    public void start() {
        if (!shouldStayAlive()) return;

        List<PlayerEffect> effects = CACHE.computeIfAbsent(this.entity, e -> new ArrayList<>());
        // Prunes effects whose runtime was never created or has finished, so a dead effect cannot
        // block a new one below.
        effects.removeIf(e -> e.runtime == null || !e.runtime.isAlive());
        // A request repeated every tick (e.g. while charging) keeps the one live effect.
        if (!this.allowMulti) {
            for (PlayerEffect effect : effects) {
                // FX values are compared with Objects.equals, so an equal FX already running for
                // this entity stops this start.
                if (Objects.equals(effect.fx, this.fx)) return;
            }
        }

        this.runtime = this.fx.createRuntime();
        IFXObject root = this.runtime.getRoot();
        // Partial tick 0 places the root at the entity's position for the current tick before the
        // first frame update.
        Vector3f pos = this.entity.m_20318_(0f).m_252839_().add(this.offset.x, this.offset.y, this.offset.z);
        root.updatePos(pos);
        root.updateRotation(this.rotation);
        root.updateScale(this.scale);
        this.runtime.emmit(this);
        // The effect is cached only after it has been emitted, so a start that returned early
        // leaves no entry.
        effects.add(this);
    }

    protected void destroyAndRemove() {
        if (this.runtime != null) {
            // Passes forcedDeath to the runtime's destroy call.
            this.runtime.destroy(this.forcedDeath);
        }
        List<PlayerEffect> effects = CACHE.get(this.entity);
        if (effects != null) {
            effects.remove(this);
            // An emptied list is removed so CACHE keeps no key for an entity without effects.
            if (effects.isEmpty()) CACHE.remove(this.entity);
        }
    }
}
