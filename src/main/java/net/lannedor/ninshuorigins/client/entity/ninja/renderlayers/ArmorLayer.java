/*
 * Maps the ninja geo model's named bones to equipment slots and to parts of a vanilla humanoid
 * model, so the inherited armor layer can draw gear and held items on them. All three overrides
 * switch on the same bone names. The first picks a slot, the second fetches the entity's stack for
 * that slot, and the third picks the base-model part whose pose the item follows. Bones outside
 * the table fall back to the parent's behaviour in each override.
 */
package net.lannedor.ninshuorigins.client.entity.ninja.renderlayers;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.entity.geo.ninja.NinjaEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

public class ArmorLayer extends ItemArmorGeoLayer<NinjaEntity> {

    public ArmorLayer(GeoRenderer renderer) {
        super(renderer);
    }

    @Override
    protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone, ItemStack stack, NinjaEntity animatable) {
        // Boot bones map to FEET while leg bones map to LEGS, so leggings and boots land on
        // separate bones. The weapon bones map to the two hand slots. Any other name falls through
        // to the parent.
        switch (bone.getName().toString()) {
            case ("head") -> {
                return EquipmentSlot.HEAD;
            }
            case ("torso"), ("left_arm"), ("right_arm") -> {
                return EquipmentSlot.CHEST;
            }
            case ("left_leg"), ("right_leg") -> {
                return EquipmentSlot.LEGS;
            }
            case ("left_boot"), ("right_boot") -> {
                return EquipmentSlot.FEET;
            }
            case ("right_weapon") -> {
                return EquipmentSlot.MAINHAND;
            }
            case ("left_weapon") -> {
                return EquipmentSlot.OFFHAND;
            }
        }

        return super.getEquipmentSlotForBone(bone, stack, animatable);
    }

    @Override
    protected ItemStack getArmorItemForBone(GeoBone bone, NinjaEntity animatable) {
        EquipmentSlot slot;

        // Uses the same name table as above. An unlisted bone returns the shared empty stack at
        // once, so the entity is never asked for an item.
        switch (bone.getName()) {
            case ("head") -> slot = EquipmentSlot.HEAD;
            case ("torso"), ("left_arm"), ("right_arm") -> slot = EquipmentSlot.CHEST;
            case ("left_leg"), ("right_leg") -> slot = EquipmentSlot.LEGS;
            case ("left_boot"), ("right_boot") -> slot = EquipmentSlot.FEET;
            case ("right_weapon") -> slot = EquipmentSlot.MAINHAND;
            case ("left_weapon") -> slot = EquipmentSlot.OFFHAND;
            default -> {
                return ItemStack.f_41583_;
            }
        }

        ItemStack itemStack = animatable.m_6844_(slot);

        // An armor item is returned only when its own slot equals this bone's slot, so a helmet
        // held in the main hand is not drawn on right_weapon and goes to the parent instead. A
        // non-armor stack such as a held weapon is returned unless m_41619_ holds for it.
        if (itemStack.m_41720_() instanceof ArmorItem armorItem) {
            if (armorItem.m_40402_() == slot)
                return itemStack;
        }
        else if (!itemStack.m_41619_()) {
            return itemStack;
        }

        return super.getArmorItemForBone(bone, animatable);
    }

    @Override
    protected ModelPart getModelPartForBone(GeoBone bone, EquipmentSlot slot, ItemStack stack, NinjaEntity animatable, HumanoidModel<?> baseModel) {
        // right_weapon reuses the same base-model part as right_arm, so the held item follows that
        // arm. left_weapon and both boot bones have no case here and take the parent's choice.
        return switch (bone.getName()) {
            case ("head") -> baseModel.f_102808_;
            case ("torso") -> baseModel.f_102810_;
            case ("left_arm") -> baseModel.f_102812_;
            case ("right_arm") -> baseModel.f_102811_;
            case ("left_leg") -> baseModel.f_102814_;
            case ("right_leg") -> baseModel.f_102813_;
            case ("right_weapon") -> baseModel.f_102811_;

            default -> super.getModelPartForBone(bone, slot, stack, animatable, baseModel);
        };
    }
}
