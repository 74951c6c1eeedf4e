/*
 * Renders SasukeShippudenItem with SasukeShippudenModel and limits which armor bones are shown for
 * each equipment slot.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeShippudenItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SasukeShippudenRenderer extends GeoArmorRenderer<SasukeShippudenItem> {
    public SasukeShippudenRenderer() {
        super(new SasukeShippudenModel());

    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // After m_8009_(false), CHEST turns on the body and both arm bones, and LEGS turns on both
        // leg bones; HEAD, FEET and any other slot turn no bones on here.
        m_8009_(false);
        switch(currentSlot) {
            case CHEST -> {
                setBoneVisible(getBodyBone(), true);
                setBoneVisible(getRightArmBone(), true);
                setBoneVisible(getLeftArmBone(), true);
            }
            case LEGS-> {
                setBoneVisible(getRightLegBone(), true);
                setBoneVisible(getLeftLegBone(), true);
            }
        }
    }

    /**
     * Hands the wearer, stack, slot and base humanoid model straight to GeoArmorRenderer's
     * preparation with no extra steps.
     */
    public void prepForRender(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        super.prepForRender(livingEntity, itemStack, equipmentSlot, original);

    }

}
