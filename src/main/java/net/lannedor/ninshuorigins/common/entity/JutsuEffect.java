/*
 * Runs a client-side particle effect bound to an entity and tracks the live instances per entity
 * in CACHE. start skips dead or removed entities and prunes finished effects. Unless multiples are
 * allowed, it refuses an fx already running on that entity; otherwise it turns particle emitters
 * to the entity's yaw, places the root at the entity plus offset, emits, and registers the effect.
 * On each tick the root is destroyed and unregistered once the entity is dead or removed. On each
 * frame the root is moved either to a pinned external position or to the entity's interpolated
 * position, and it is turned by an external rotation or by the chosen AutoRotate mode.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.gameobject.IFXObject;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction3;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class JutsuEffect extends FXEffect {
    /**
     * Entries leave in updateFXObjectTick, once the entity fails its liveness checks. start also
     * prunes finished runtimes from every entry and drops entities left without effects.
     */
    public static final Map<Entity, List<JutsuEffect>> CACHE = new HashMap<>();
    /**
     * The entity the effect follows, which is also its key in CACHE.
     */
    protected final Entity entity;

    /**
     * Read only in updateFXObjectFrame, and only while no external rotation is set.
     */
    public enum AutoRotate {
        NONE, FORWARD, LOOK, XROT, CAMERA_YAW_FLAT
    }

    protected final AutoRotate autoRotate;
    /**
     * When true and a position has been set, the root is pinned there; when true without one, the
     * root follows the entity as usual.
     */
    public boolean externalPosition = false;

    private final Vector3f externalWorldPos = new Vector3f();
    private boolean hasExternalPos = false;

    private final Quaternionf externalWorldRot = new Quaternionf();
    private boolean hasExternalRot = false;

    public JutsuEffect(FX fx, Level level, Entity entity) {
        this(fx, level, entity, AutoRotate.NONE);
    }

    public JutsuEffect(FX fx, Level level, Entity entity, AutoRotate autoRotate) {
        super(fx, level);
        this.entity = entity;
        this.autoRotate = autoRotate;
    }


    /**
     * Only records the point. The frame update uses it only while externalPosition is true, so
     * this call alone does not pin the effect.
     */
    public JutsuEffect setExternalWorldPos(Vec3 pos) {
        externalWorldPos.set((float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_);
        hasExternalPos = true;
        return this;
    }

    /**
     * The quaternion is copied into the effect's own field, so later changes to the caller's
     * instance have no effect.
     */
    public JutsuEffect setExternalWorldRot(Quaternionf rot) {
        externalWorldRot.set(rot);
        hasExternalRot = true;
        return this;
    }

    /**
     * From the next frame the AutoRotate mode drives rotation again; with NONE, the root keeps the
     * last rotation it received.
     */
    public void clearExternalRotation() {
        hasExternalRot = false;
    }

    @Override
    public void start() {
        // On a dead or removed entity nothing starts, runtime stays null, and isRunning reports
        // false.
        if (!entity.m_6084_() || entity.m_213877_()) return;

        // Prunes every entity's list, not just this one, and removes keys whose lists are left
        // empty.
        CACHE.values().removeIf(list -> {
            list.removeIf(e -> e.runtime == null || !e.runtime.isAlive());
            return list.isEmpty();
        });

        // The list may stay empty if the duplicate check or a null runtime returns early; the next
        // start prunes it.
        List<JutsuEffect> effects = CACHE.computeIfAbsent(entity, e -> new ArrayList<>());

        // Finished runtimes were pruned above, so they don't block a restart. A still-alive effect
        // with an equal fx makes this call a no-op.
        if (!allowMulti) {
            for (JutsuEffect e : effects)
                if (e.fx.equals(this.fx)) return;
        }

        // If creation gives null, the effect is neither emitted nor registered.
        runtime = fx.createRuntime(true);
        if (runtime == null) return;

        for (var fxObj : runtime.getObjects().values()) {
            if (fxObj instanceof ParticleEmitter pe) {
                // The entity's yaw in degrees becomes the Y part of each emitter's start rotation,
                // so particles face the way the entity faced at start.
                float yaw = entity.m_146908_();
                pe.config.setStartRotation(
                        new NumberFunction3(0, yaw, 0)
                );
            }
        }

        var root = runtime.getRoot();
        // Partial tick 0 gives the entity's position at the start of the tick; offset is added on
        // each axis.
        Vec3 pos = entity.m_20318_(0f).m_82520_(offset.x, offset.y, offset.z);
        root.updatePos(pos.m_252839_());
        root.updateRotation(this.rotation);

        root.updateScale(this.scale);
        // The effect is registered only after it has emitted, so CACHE holds only started effects.
        runtime.emmit(this);
        effects.add(this);
    }


    @Override
    public void setAllowMulti(boolean allowMulti) {
        super.setAllowMulti(allowMulti);
    }

    public JutsuEffect setExternalPosition(boolean external) {
        this.externalPosition = external;
        return this;
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        // The hook runs for each object in the runtime; only the root is handled, so the check
        // runs once per tick.
        if (runtime == null || fxObject != runtime.getRoot()) return;

        // Destroying the root and removing the entity's key when its list empties stops dead
        // entities piling up in CACHE.
        if (!entity.m_6084_() || entity.m_213877_()) {
            runtime.destroy(true);
            List<JutsuEffect> effects = CACHE.get(entity);
            if (effects != null) {
                effects.remove(this);
                if (effects.isEmpty()) CACHE.remove(entity);
            }
        }
    }

    public boolean isRunning() {
        return runtime != null && runtime.isAlive();
    }

    public void forceKill() {
        if (runtime != null) runtime.destroy(true);
    }


    /**
     * The position is taken from the translation column (m30, m31, m32), and external positioning
     * is switched on.
     */
    public void applyExternalFromMatrix(Matrix4f mat) {
        float x = mat.m30();
        float y = mat.m31();
        float z = mat.m32();

        this.externalPosition = true;
        this.setExternalWorldPos(new Vec3(x, y, z));

        Quaternionf q = new Quaternionf();
        // Reads the rotation from a 3x3 part whose axes may be scaled, so a scaled matrix still
        // gives a proper rotation.
        mat.getUnnormalizedRotation(q);
        this.setExternalWorldRot(q);
    }


    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (runtime == null || fxObject != runtime.getRoot()) return;

        if (externalPosition) {
            if (hasExternalPos) {
                // Each update hands the root a fresh vector, so the root never shares the stored
                // field.
                runtime.getRoot().updatePos(new Vector3f(externalWorldPos));
            } else {
                // partialTicks blends between the last two tick positions, so the effect moves
                // smoothly between ticks.
                Vec3 pos = entity.m_20318_(partialTicks).m_82520_(offset.x, offset.y, offset.z);
                runtime.getRoot().updatePos(new Vector3f(
                        (float) pos.f_82479_,
                        (float) pos.f_82480_,
                        (float) pos.f_82481_
                ));
            }
        } else {
            Vec3 pos = entity.m_20318_(partialTicks).m_82520_(offset.x, offset.y, offset.z);
            runtime.getRoot().updatePos(new Vector3f(
                    (float) pos.f_82479_,
                    (float) pos.f_82480_,
                    (float) pos.f_82481_
            ));
        }

        // An external rotation wins over any AutoRotate mode.
        if (hasExternalRot) {
            runtime.getRoot().updateRotation(new Quaternionf(externalWorldRot));
        } else if (autoRotate != AutoRotate.NONE) {
            Quaternionf newRotation = new Quaternionf();
            switch (autoRotate) {
                case FORWARD -> {
                    Vec3 look = entity.m_20156_();
                    // Only X and Z are used, so pitch never tilts the effect. Look (1,0,0) gives
                    // atan2(0,1) = 0; look (0,0,1) gives atan2(-1,0) = -π/2.
                    float yaw = (float) Math.atan2(-look.f_82481_, look.f_82479_);
                    newRotation.rotateY(yaw);
                }

                case LOOK -> {
                    Vec3 look = entity.m_20154_();
                    float yaw = (float) Math.atan2(-look.f_82481_, look.f_82479_);
                    newRotation.rotateY(yaw);
                }

                case XROT -> {
                    // The entity's pitch in degrees sets the turn about Y: pitch 0 gives -90°, and
                    // pitch -30 gives -60°.
                    float pitch = entity.m_213816_();
                    newRotation.rotateXYZ(0f, (float) Math.toRadians(-90.0F - pitch), 0f);
                }

                case CAMERA_YAW_FLAT -> {
                    // Uses the local player's yaw, not the effect entity's, and turns the root by
                    // its negation.
                    float yawDeg = Minecraft.m_91087_().f_91074_.m_146908_();
                    float yawRad = (float) Math.toRadians(yawDeg);

                    Quaternionf flat = new Quaternionf().identity()
                            .rotateZ(0f)
                            .rotateY(-yawRad);

                    runtime.getRoot().updateRotation(flat);
                    // The rotation is already applied, so the shared update after the switch is
                    // skipped.
                    return;
                }
            }
            runtime.getRoot().updateRotation(newRotation);
        }
    }


    public FX getFx() {
        return this.fx;
    }
}
