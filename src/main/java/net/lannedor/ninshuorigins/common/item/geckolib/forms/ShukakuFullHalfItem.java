/*
 * Extends NinshuArmor only to choose ShukakuFullHalfRenderer; material, type and properties go to
 * the superclass unchanged, and this class adds no other behaviour.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.forms;

import net.minecraft.world.item.ArmorMaterial;
import net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks.ShukakuFullHalfRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Shukaku half-transformation (helmet and chestplate), drawn by ShukakuFullHalfRenderer.
 */
public class ShukakuFullHalfItem extends NinshuArmor {

    public ShukakuFullHalfItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Each call returns a fresh ShukakuFullHalfRenderer; this class stores no reference to it.
     */
    @Override
    protected GeoArmorRenderer<?> createRenderer() {
        return new ShukakuFullHalfRenderer();
    }
}
