/*
 * Draws cloud jonin armor through GeckoLib with a CloudJoninArmorModel and applies its own
 * per-slot bone visibility in place of the parent's. It does not call the parent's
 * applyBoneVisibilityBySlot. Instead it calls m_8009_(false) and then marks visible only the bones
 * for the slot being drawn. prepForRender only forwards to the parent.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.CloudJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class CloudJoninArmorRenderer extends GeoArmorRenderer<CloudJoninArmorItem> {

    public CloudJoninArmorRenderer(){
        super(new CloudJoninArmorModel());
    }

    /**
     * The parent's version is not called, so the visibility here comes only from m_8009_(false)
     * and the switch below.
     */
    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {

        m_8009_(false);
        // HEAD shows the head bone, CHEST shows the body and both arms, and LEGS shows both legs
        // and both boots. FEET and any slot without a case mark no bone visible here.
        switch (currentSlot) {
            case HEAD -> setBoneVisible(this.getHeadBone(), true);
            case CHEST -> {
                setBoneVisible(this.getBodyBone(), true);
                setBoneVisible(this.getRightArmBone(), true);
                setBoneVisible(this.getLeftArmBone(), true);
            }
            case LEGS -> {
                setBoneVisible(this.getRightLegBone(), true);
                setBoneVisible(this.getLeftLegBone(), true);
                setBoneVisible(this.getRightBootBone(), true);
                setBoneVisible(this.getLeftBootBone(), true);
            }
            case FEET -> {
            }
        }
    }

    /**
     * Forwards every argument unchanged to the parent. As the annotation marks, the entity may be
     * null.
     */
    @Override
    public void prepForRender(@org.jetbrains.annotations.Nullable net.minecraft.world.entity.Entity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        super.prepForRender(livingEntity, itemStack, equipmentSlot, original);
    }
}
