package net.lannedor.ninshuorigins.client.item.geo.armor.commission.preston;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.commission.PrestonChestplateArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Renders PrestonChestplateArmorItem as GeckoLib armor, with each renderer instance building its
 * own PrestonChestplateModel to find the chestplate assets.
 */
public class PrestonChestplateRenderer extends GeoArmorRenderer<PrestonChestplateArmorItem> {
    public PrestonChestplateRenderer() {
        super(new PrestonChestplateModel());
    }
}
