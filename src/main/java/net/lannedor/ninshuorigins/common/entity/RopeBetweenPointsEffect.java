/*
 * Client-only Photon effect that stretches one FX runtime between two anchor points. It places the
 * root object at the anchors' midpoint, turns its local X axis toward the end anchor, and scales X
 * by the distance between them. start() builds the runtime only when both anchors are valid and a
 * first transform succeeds. After that, each frame recomputes the transform using the partial
 * tick, and each tick destroys the runtime once either anchor is no longer valid. RopePoint
 * supplies the anchors, either a fixed position or positions read from an entity.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class RopeBetweenPointsEffect extends FXEffect{
   /**
    * The axis along which the FX asset is treated as lying; rotationTo maps it onto the
    * start-to-end direction, so the asset lines up with the rope only if it extends along +X.
    */
   private static final Vector3f LOCAL_FORWARD = new Vector3f(1f, 0f, 0f);
   private final RopePoint start;
   private final RopePoint end;
   /**
    * Multiplies the measured distance on the X scale; for example, a distance of 4 with
    * lengthScale 0.5 and scale.x 1 gives an X scale of 2.
    */
   private final float lengthScale;

   public RopeBetweenPointsEffect(FX fx, Level level, RopePoint start, RopePoint end, float lengthScale) {
      super(fx, level);
      this.start = start;
      this.end = end;
      this.lengthScale = lengthScale;
   }

   @Override
   public void updateFXObjectTick(IFXObject fxObject) {
      // Only the root object carries the rope transform, so callbacks for child objects, and any
      // call made before start() has created a runtime, are ignored.
      if (this.runtime == null || fxObject != this.runtime.root){
            return;
      }
      if (!this.start.isValid() || !this.end.isValid()) {
         // Ends the effect on the first tick in which either anchor reports invalid, passing the
         // inherited forcedDeath flag through.
         this.runtime.destroy(this.forcedDeath);
      }
   }

   @Override
   public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
      if (this.runtime == null || fxObject != this.runtime.root){
            return;
      }
      // Running per frame with partialTicks keeps the rope on the interpolated render positions of
      // the anchors instead of snapping once per tick.
      this.updateRopeTransform(partialTicks);
   }

   @Override
   public void start() {
      if (!this.start.isValid() || !this.end.isValid()) {
         return;
      }
      // The runtime must be assigned before the first transform because updateRopeTransform
      // returns false while runtime is null; if the anchors yield no position, the runtime is
      // dropped without being emitted.
      this.runtime = this.fx.createRuntime();
      if (!this.updateRopeTransform(0f)) {
         this.runtime = null;
         return;
      }
      this.runtime.emmit(this);
   }

   /**
    * Returns false when there is no runtime or either anchor gives null, leaving the previous
    * transform untouched; otherwise it writes position, rotation and scale to the root object and
    * returns true.
    */
   private boolean updateRopeTransform(float partialTicks) {
      if (this.runtime == null) {
         return false;
      }

      Vec3 startPos = this.start.getPosition(partialTicks);
      Vec3 endPos = this.end.getPosition(partialTicks);
      if (startPos == null || endPos == null) {
         return false;
      }

      Vec3 delta = endPos.m_82546_(startPos);
      double length = delta.m_82553_();
      // The 0.01 floor keeps the normalisation below from dividing by zero when the anchors
      // coincide, and keeps the X scale from collapsing to zero.
      if (length < 0.01d) {
         length = 0.01d;
      }

      Vec3 mid = startPos.m_82549_(delta.m_82490_(0.5d));
      // The inherited offset is added after the midpoint is found; for example, start (0,0,0), end
      // (4,0,0) and offset (0,1,0) put the root at (2,1,0).
      this.runtime.root.updatePos(new Vector3f((float) mid.f_82479_ + this.offset.x, (float) mid.f_82480_ + this.offset.y, (float) mid.f_82481_ + this.offset.z));

      Vector3f direction = new Vector3f((float) (delta.f_82479_ / length), (float) (delta.f_82480_ / length), (float) (delta.f_82481_ / length));
      // The inherited rotation is multiplied on the right, so it acts in the rope's own frame
      // before the alignment; a spin about local X stays a spin around the rope's length.
      Quaternionf ropeRotation = new Quaternionf().rotationTo(LOCAL_FORWARD, direction).mul(this.rotation);
      this.runtime.root.updateRotation(ropeRotation);
      // Only X grows with distance, while Y and Z keep the inherited scale, so the rope's
      // thickness does not change with its length.
      this.runtime.root.updateScale(new Vector3f((float) length * this.lengthScale * this.scale.x, this.scale.y, this.scale.z));
      return true;
   }

   @Override
   public void destroyNow() {
      if (this.runtime != null) {
         this.runtime.destroy(true);
         this.runtime = null;
      }
   }

   /**
    * A null result from getPosition makes the rope skip that update; isValid decides whether the
    * rope survives the tick.
    */
   public interface RopePoint {
      @Nullable
      Vec3 getPosition(float partialTicks);

      boolean isValid();

      /**
       * The captured position is returned for every partial tick, and isValid is always true.
       */
      static RopePoint fixed(Vec3 position) {
         return new RopePoint() {
            @Override
            public Vec3 getPosition(float partialTicks) {
               return position;
            }

            @Override
            public boolean isValid() {
               return true;
            }
         };
      }

      static RopePoint entityBody(Entity entity) {
         // The half-height offset is computed once, when the anchor is created, and is then added
         // to the entity's interpolated position on every call.
         return entityOffset(entity, new Vec3(0d, entity.m_20206_() * 0.5d, 0d));
      }

      static RopePoint entityEyes(Entity entity) {
         return new RopePoint() {
            @Override
            public Vec3 getPosition(float partialTicks) {
               if (!isValid()) {
                  return null;
               }
               return entity.m_20299_(partialTicks);
            }

            @Override
            public boolean isValid() {
               // The anchor is valid only while the entity is non-null, alive and not removed;
               // getPosition checks this first and returns null otherwise.
               return entity != null && entity.m_6084_() && !entity.m_213877_();
            }
         };
      }

      static RopePoint entityOffset(Entity entity, Vec3 offset) {
         return new RopePoint() {
            @Override
            public Vec3 getPosition(float partialTicks) {
               if (!isValid()) {
                  return null;
               }
               // The fixed offset is added to the entity's interpolated position, so the anchor
               // follows the entity at a constant displacement.
               return entity.m_20318_(partialTicks).m_82549_(offset);
            }

            @Override
            public boolean isValid() {
               return entity != null && entity.m_6084_() && !entity.m_213877_();
            }
         };
      }
   }
}
