/*
 * Makes a HumanoidModel match a PlayerModel: setupModel copies three model-level fields, and
 * bindModelParts copies per-part fields for six parts.
 */
package net.lannedor.ninshuorigins.client.utils;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

public class ModelUtils {
    /**
     * Assigns field values only. The two models keep their own objects.
     */
    public static void setupModel(HumanoidModel model, PlayerModel plrModel) {
        model.f_102817_ = plrModel.f_102817_;
        model.f_102609_ = plrModel.f_102609_;
        model.f_102610_ = plrModel.f_102610_;
    }
    public static void bindModelParts(ModelPart part1, ModelPart part2) {
        // Copies position, rotation and scale of part2 onto part1
        part1.f_104200_ = part2.f_104200_;
        part1.f_104201_ = part2.f_104201_;
        part1.f_104202_ = part2.f_104202_;
        part1.f_104203_ = part2.f_104203_;
        part1.f_104204_ = part2.f_104204_;
        part1.f_104205_ = part2.f_104205_;
        part1.f_233553_ = part2.f_233553_;
        part1.f_233554_ = part2.f_233554_;
        part1.f_233555_ = part2.f_233555_;
    }

    /**
     * Runs setupModel first and then matches six corresponding part pairs. Any part not listed
     * keeps its own values.
     */
    public static void setupAndBind(HumanoidModel model, PlayerModel plrModel) {
        setupModel(model, plrModel);
        bindModelParts(model.f_102808_, plrModel.f_102808_);
        bindModelParts(model.f_102810_, plrModel.f_102810_);
        bindModelParts(model.f_102812_, plrModel.f_102812_);
        bindModelParts(model.f_102811_, plrModel.f_102811_);
        bindModelParts(model.f_102814_, plrModel.f_102814_);
        bindModelParts(model.f_102813_, plrModel.f_102813_);
    }
}
