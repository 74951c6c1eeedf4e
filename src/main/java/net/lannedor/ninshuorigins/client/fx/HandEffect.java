/*
 * Runs one Photon effect per owner entity and FX id, held in a static cache so later calls can
 * find, query or end it. get reuses a cached effect while its runtime is alive, and otherwise
 * builds, caches and starts a new one. getActive, isActive, stop and stopAll look effects up by
 * the owner's m_19879_ value and the id. Callers then move the effect's root through one of the
 * update methods, which turn a hand matrix into a world position and rotation.
 */
package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXRuntime;
import com.lowdragmc.photon.client.gameobject.IFXObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Very small wrapper around a Photon FXEffect bound to a Minecraft Entity (usually a player).
 *
 * It provides:
 * - THIRD PERSON: update using the humanoid model hand transform.
 * - FIRST PERSON: update using a view-space hand matrix, anchored to the camera.
 */
@OnlyIn(Dist.CLIENT)
public class HandEffect extends FXEffect {

    // Cache one effect per (entity, fx) so you can reliably stop it later.
    private static final Map<Key, HandEffect> CACHE = new HashMap<>();

    /**
     * The entity whose coordinates anchor third-person updates and whose m_19879_ value forms half
     * of the cache key.
     */
    private final Entity owner;
    private final ResourceLocation fxId;

    /**
     * Set before the runtime is created, so an instance starts at most once even if creation
     * fails. get then replaces such an instance, since its runtime stays null.
     */
    private boolean started = false;

    private HandEffect(FX fx, Level level, Entity owner, ResourceLocation fxId) {
        super(fx, level);
        this.owner = owner;
        this.fxId = fxId;
        this.setAllowMulti(false);
    }

    @Nullable
    public static HandEffect get(FX fx, Level level, Entity owner, ResourceLocation fxId) {
        // Any null argument yields null rather than an effect, so callers must check the result.
        if (fx == null || level == null || owner == null || fxId == null) return null;

        final Key key = new Key(owner.m_19879_(), fxId);
        HandEffect eff = CACHE.get(key);

        // If it was finished/destroyed, recreate.
        if (eff != null) {
            FXRuntime rt = eff.getRuntime();
            // A cached effect whose runtime is missing or no longer alive counts as absent and is
            // replaced by a new one.
            if (rt == null || !rt.isAlive()) eff = null;
        }

        if (eff == null) {
            eff = new HandEffect(fx, level, owner, fxId);
            // The new effect is cached before start runs, so the key points to it even if start
            // leaves its runtime null.
            CACHE.put(key, eff);
            eff.start();
        }
        return eff;
    }

    @Nullable
    public static HandEffect getActive(Entity owner, ResourceLocation fxId) {
        if (owner == null || fxId == null) return null;
        HandEffect eff = CACHE.get(new Key(owner.m_19879_(), fxId));
        if (eff == null) return null;

        FXRuntime rt = eff.getRuntime();
        // Stale entries are pruned on lookup, so a dead effect is never returned and the next get
        // builds a fresh one.
        if (rt == null || !rt.isAlive()) {
            CACHE.remove(new Key(owner.m_19879_(), fxId));
            return null;
        }
        return eff;
    }

    public static boolean isActive(Entity owner, ResourceLocation fxId) {
        return getActive(owner, fxId) != null;
    }

    public static void stop(Entity owner, ResourceLocation fxId) {
        if (owner == null || fxId == null) return;
        Key key = new Key(owner.m_19879_(), fxId);
        HandEffect eff = CACHE.remove(key);
        if (eff != null) {
            FXRuntime rt = eff.getRuntime();
            if (rt != null) rt.destroy(true);
        }
    }

    public static void stopAll(Entity owner) {
        if (owner == null) return;
        // Matches on entity id alone, so every fx id cached for this owner is destroyed and
        // removed in one pass.
        CACHE.entrySet().removeIf(entry -> {
            if (entry.getKey().entityId != owner.m_19879_()) return false;
            HandEffect eff = entry.getValue();
            if (eff != null) {
                FXRuntime rt = eff.getRuntime();
                if (rt != null) rt.destroy(true);
            }
            return true;
        });
    }

    public void start() {
        if (started) return; // Prevent double-start
        started = true;

        this.runtime = fx.createRuntime(true);
        if (this.runtime == null) return;

        var root = this.runtime.getRoot();
        if (root == null) return;

        // The root starts at the owner's coordinates until an update method moves it onto the
        // hand.
        root.updatePos(new Vector3f((float) owner.m_20185_(), (float) owner.m_20186_(), (float) owner.m_20189_()));
        // Identity rotation by default; updated later from the hand matrix.
        root.updateRotation(new Quaternionf());
        root.updateScale(this.scale);

        this.runtime.emmit(this);
    }

    /**
     * THIRD PERSON: apply a hand transform by running the humanoid model's hand transform on the given PoseStack.
     */
    public void updateFromHumanoidHandThirdPerson(HumanoidModel<? extends LivingEntity> model,
                                                  HumanoidArm arm,
                                                  PoseStack poseStack,
                                                  @Nullable Vector3f localOffset) {
        if (model == null || arm == null || poseStack == null) return;

        FXRuntime rt = getRuntime();
        // Does nothing while the runtime is absent or dead, and in that case the pose stack is
        // left untouched.
        if (rt == null || !rt.isAlive() || rt.getRoot() == null) return;

        poseStack.m_85836_();

        // Apply the vanilla hand transform chain.
        model.m_6002_(arm, poseStack);

        // Optional extra offset in hand-local space.
        if (localOffset != null) {
            poseStack.m_252880_(localOffset.x, localOffset.y, localOffset.z);
        }

        // The matrix is copied so that later changes to the pose stack cannot alter the captured
        // hand pose.
        Matrix4f handMatrix = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85849_();

        updateFromHandMatrixThirdPerson(handMatrix);
    }

    public void updateFromHandMatrixThirdPerson(Matrix4f handMatrix) {
        FXRuntime rt = getRuntime();
        if (rt == null || !rt.isAlive() || rt.getRoot() == null) return;

        // Translation from the handMatrix is relative to the owner's position.
        Vector3f local = extractTranslation(handMatrix);
        // The matrix translation is taken as an offset from the owner. For example, a translation
        // of (0.3, 1.2, -0.1) with the owner at (10, 64, 5) puts the root at (10.3, 65.2, 4.9).
        float wx = (float) owner.m_20185_() + local.x;
        float wy = (float) owner.m_20186_() + local.y;
        float wz = (float) owner.m_20189_() + local.z;

        rt.getRoot().updatePos(new Vector3f(wx, wy, wz));
        rt.getRoot().updateRotation(extractRotation(handMatrix));
        rt.getRoot().updateScale(this.scale);
    }

    public void updateFromHandMatrixFirstPerson(Matrix4f handMatrix) {
        FXRuntime rt = getRuntime();
        if (rt == null || !rt.isAlive() || rt.getRoot() == null) return;

        // In first-person, the hand matrix is camera-local, so positions are anchored to the camera position.
        Vector3f local = extractTranslation(handMatrix);

        Minecraft mc = Minecraft.m_91087_();
        Camera cam = mc.f_91063_.m_109153_();
        Vec3 camPos = cam.m_90583_();

        // Rotate the camera-local offset into world space using the camera orientation.
        float yRad = (float) Math.toRadians(cam.m_90590_() + 180.0F);
        float xRad = (float) Math.toRadians(cam.m_90589_());
        // At yaw 0 and pitch 0 this is a half turn about Y, which carries a view-space point ahead
        // at (0, 0, -1) to (0, 0, 1). The offset vector is changed in place.
        new Quaternionf().rotationYXZ(-yRad, -xRad, 0.0F).transform(local);

        float wx = (float) camPos.f_82479_ + local.x;
        float wy = (float) camPos.f_82480_ + local.y;
        float wz = (float) camPos.f_82481_ + local.z;

        rt.getRoot().updatePos(new Vector3f(wx, wy, wz));
        // Only the position is turned into world space; the rotation is taken from the hand matrix
        // as it stands.
        rt.getRoot().updateRotation(extractRotation(handMatrix));
        rt.getRoot().updateScale(this.scale);
    }

    private static Vector3f extractTranslation(Matrix4f m) {
        Vector4f p = new Vector4f(0, 0, 0, 1);
        // Transforming the origin picks out the matrix's translation column, since w is 1 and x, y
        // and z are 0.
        m.transform(p);
        return new Vector3f(p.x, p.y, p.z);
    }

    private static Quaternionf extractRotation(Matrix4f m) {
        Quaternionf q = new Quaternionf();
        // The unnormalized extraction keeps the rotation correct even when the matrix also carries
        // scale.
        m.getUnnormalizedRotation(q);
        return q;
    }

    // Destroy the effect and drop it from the cache once the owner is gone.
    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        // The effect keeps running only while the owner is non-null, m_6084_ returns true and
        // m_213877_ returns false. When the owner is null, the runtime is destroyed but no cache
        // entry is removed.
        if (owner != null && owner.m_6084_() && !owner.m_213877_()) {
            return;
        }

        FXRuntime rt = getRuntime();
        if (rt != null) rt.destroy(true);
        if (owner != null) CACHE.remove(new Key(owner.m_19879_(), fxId));
    }

    /**
     * Keys compare by entity id and fx id, so a fresh Key built from the same owner and id finds
     * the cached effect.
     */
    private record Key(int entityId, ResourceLocation fxId) {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key k)) return false;
            return entityId == k.entityId && Objects.equals(fxId, k.fxId);
        }

        @Override
        public int hashCode() {
            // A null fx id hashes as 0, which is consistent with equals treating two null ids as
            // equal.
            return 31 * entityId + (fxId != null ? fxId.hashCode() : 0);
        }
    }
}
