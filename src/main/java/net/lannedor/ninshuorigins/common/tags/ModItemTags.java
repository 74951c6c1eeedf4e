package net.lannedor.ninshuorigins.common.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Only the tag keys live here; which items belong to each tag comes from item tag data under the
 * ninshuorigins namespace.
 */
public final class ModItemTags {
    private ModItemTags() {}

    // ✅ Items allowed in Katana Holder
    public static final TagKey<Item> KATANA_HOLDER_COMPATIBLE =
            ItemTags.create(new ResourceLocation("ninshuorigins", "katana_holder_compatible"));

    // ✅ Items that should NOT trigger sword attack animation
    public static final TagKey<Item> NO_SWORD_PLAYER_ANIMATION =
            ItemTags.create(new ResourceLocation("ninshuorigins", "no_sword_player_animation"));
}
