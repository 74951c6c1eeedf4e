/*
 * Four mini pumpkin looks that share one geo model and differ only in texture, each texture path
 * built from its constructor stem.
 */
package net.lannedor.ninshuorigins.common.block.minipumpkin;

import net.minecraft.resources.ResourceLocation;

public enum MiniPumpkinVariant {
    REGULAR("minipumpkin"),
    LEAF("leafminipumpkin"),
    UCHIHA("uchihaminipumpkin"),
    UZUMAKI("uzumakiminipumpkin");

    private static final ResourceLocation MODEL = new ResourceLocation(
            "ninshuorigins",
            "geo/block/mini_pumpkin/minipumpkin.geo.json"
    );

    private final ResourceLocation texture;

    MiniPumpkinVariant(String textureStem) {
        // Example: LEAF yields textures/block/mini_pumpkin/leafminipumpkintexture.png in the
        // ninshuorigins namespace.
        this.texture = new ResourceLocation(
                "ninshuorigins",
                "textures/block/mini_pumpkin/" + textureStem + "texture.png"
        );
    }

    public ResourceLocation getModelResource() {
        return MODEL;
    }

    public ResourceLocation getTextureResource() {
        return this.texture;
    }
}
