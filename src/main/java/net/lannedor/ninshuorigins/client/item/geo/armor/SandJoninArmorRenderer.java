/*
 * Renders the Sand jonin armor with GeckoLib over a SandJoninArmorModel, overriding which armor
 * bones are shown for each equipment slot.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SandJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SandJoninArmorRenderer extends GeoArmorRenderer<SandJoninArmorItem> {
    public SandJoninArmorRenderer() {
        super(new SandJoninArmorModel());
    }
    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot){
        m_8009_(false);
        // Slots with no case, such as FEET, make no setBoneVisible call here; arrow cases never
        // fall through.
        switch (currentSlot) {
            case HEAD -> setBoneVisible(this.getHeadBone(), true);
            case CHEST -> {setBoneVisible(getBodyBone(), true);
                setBoneVisible(getRightArmBone(), true);
                setBoneVisible(getLeftArmBone(), true);}
            // Boot bones are enabled in the LEGS case rather than a FEET case, so the legs piece
            // shows them.
            case LEGS -> { setBoneVisible(getRightLegBone(), true);
                setBoneVisible(getLeftLegBone(), true);
                setBoneVisible(getRightBootBone(), true);
                setBoneVisible(getLeftBootBone(), true);
            }
        }
    }
    /**
     * Passes all four arguments unchanged to the superclass and adds nothing of its own.
     */
    public void prepForRender(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original){
        super.prepForRender(livingEntity, itemStack, equipmentSlot, original);
    }
}
