/*
 * Lists the tag kinds and maps each one's id to namespaced item and entity texture paths, with
 * lookups by id or ordinal that fall back to EXPLOSIVE.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import net.minecraft.resources.ResourceLocation;

public enum TagVariant {
    EXPLOSIVE("explosive"),
    HEALING("healing");

    private final String id;

    TagVariant(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    /** Texture path for the item/inventory icon. */
    public ResourceLocation getItemTexture() {
        return new ResourceLocation(
                "ninshuorigins",
                "textures/item/weapon/tags/" + id + ".png"
        );
    }

    /** Texture path for the in-world entity. */
    public ResourceLocation getEntityTexture() {
        return new ResourceLocation(
                "ninshuorigins",
                "textures/entity/tags/" + id + ".png"
        );
    }

    /**
     * Unknown ids, including null, match nothing and return EXPLOSIVE.
     */
    public static TagVariant byId(String id) {
        for (TagVariant variant : values()) {
            if (variant.id.equals(id)) return variant;
        }
        return EXPLOSIVE;
    }

    public static TagVariant byOrdinal(int ordinal) {
        TagVariant[] values = values();
        // Ordinals follow declaration order: 1 gives HEALING, while -1 or 2 give EXPLOSIVE, so
        // reordering constants changes decoded values.
        if (ordinal < 0 || ordinal >= values.length) return EXPLOSIVE;
        return values[ordinal];
    }
}
