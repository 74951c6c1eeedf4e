/*
 * Before GeckoLib's GeoArmorRenderer prepares armour for rendering, records the wearer in
 * GeoArmorRenderScaleContext if it is a living entity and clears the context otherwise. Code
 * reading that context during the same render then sees the current wearer, or none, rather than a
 * wearer left from an earlier call.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.client.entity.player.GeoArmorRenderScaleContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * remap is false because GeoArmorRenderer and prepForRender are GeckoLib names.
 */
@Mixin(value = GeoArmorRenderer.class, remap = false)
public abstract class GeoArmorRendererWearerMixin
{
    @Inject(method = "prepForRender", at = @At("HEAD"))
    private void ninshuOrigins$captureWearer(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel, CallbackInfo ci)
    {
        if (entity instanceof LivingEntity livingEntity)
            GeoArmorRenderScaleContext.setWearer(livingEntity);
        else
            GeoArmorRenderScaleContext.clear();
    }
}
