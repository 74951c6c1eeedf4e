/*
 * Changes several Entity behaviours through injections. isAlliedTo follows squad friendly-fire
 * rules, players get a rebuilt bounding box, Yuki-clan players cannot freeze, and an entity made
 * intangible by Kamui stops colliding, being pushed or counting as inside a wall. Every injection
 * except the bounding box one runs at HEAD and leaves the vanilla result alone when its condition
 * does not hold.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin {

    /**
     * Squadmates are allied exactly when canDamage says they may not hurt each other; a null other
     * or a non-squadmate falls through to vanilla.
     */
    @Inject(method = "isAlliedTo", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$squadAllianceFollowsFriendlyFire(Entity other, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        if (other == null || !SquadCombatRules.areSquadmates(self, other)) {
            return;
        }
        cir.setReturnValue(!SquadCombatRules.canDamage(self, other));
    }

    /**
     * Runs at RETURN, so the vanilla box has already been computed and is then replaced for every
     * Player.
     */
    @Inject(method = "getBoundingBoxForPose", at = @At("RETURN"), cancellable = true)
    protected void getBoundingBoxForPose(Pose pose, CallbackInfoReturnable<AABB> cir) {
        Entity entity = ((Entity)(Object)this);
        if (entity instanceof Player) {

            boolean shouldChange = false;
            float playerSize = 1f;
            float height = 1f;

            EntityDimensions size = entity.m_6972_(pose);

            // With playerSize at 1 the factor passed is 0.5.
            size = size.m_20388_(playerSize / 2 );

            if (height != 1 && height != 0)
            {
                size = size.m_20390_(1, height);
                shouldChange = true;
            }
            float sizeMult = 1f;
            if (sizeMult != 1)
            {
                size = size.m_20388_(sizeMult);
                shouldChange = true;
            }
            if (entity.m_6047_())
            {
                size = size.m_20390_(1,0.25f);
            }

            // The box is centred horizontally on the entity and rises from its y by the height;
            // for example at (10, 64, 5) with width 0.3 and height 0.9 it spans (9.85, 64, 4.85)
            // to (10.15, 64.9, 5.15).
            float halfWidth = size.f_20377_ / 2.0F;
            Vec3 bottomCorner = new Vec3(entity.m_20185_() - halfWidth, entity.m_20186_(), entity.m_20189_() - halfWidth);
            Vec3 topCorner = new Vec3(entity.m_20185_() + halfWidth, entity.m_20186_() + size.f_20378_, entity.m_20189_() + halfWidth);
            cir.setReturnValue(new AABB(bottomCorner, topCorner));
            cir.cancel();
        }
    }

    /**
     * Only the Yuki case is overridden; other players and non-players keep vanilla freezing.
     */
    @Inject(method = "canFreeze", at = @At("HEAD"), cancellable = true)
    private void ninshuorigins$yukiCannotFreeze(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        if (!(self instanceof Player player)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        Object clanObj = vars.getData("Clan", Integer.class.getName());
        // Missing or non-Integer clan data is read as id 0.
        int clanId = clanObj instanceof Integer i ? i : 0;

        if (clanId == Clan.Enum.YUKI.getID()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Collision is refused if either entity is intangible, checked for this entity first and then
     * for the other.
     */
    @Inject(method = "canCollideWith", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$kamuiCanCollideWith(Entity other, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;

        // If THIS entity is intangible via Kamui, don't collide
        if (self instanceof LivingEntity living && MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(living)) {
            cir.setReturnValue(false);
            return;
        }

        // If the other entity is intangible via Kamui, don't collide either
        if (other instanceof LivingEntity living && MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(living)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$kamuiIsPushable(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;

        if (self instanceof LivingEntity living && MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(living)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isInWall", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$kamuiIsInWall(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;

        // If intangible, don't count as being inside a wall
        if (self instanceof LivingEntity living && MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(living)) {
            cir.setReturnValue(false);
        }
    }
}
