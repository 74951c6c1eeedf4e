/*
 * Extends NinshuArmor only to pick a renderer: the constructor passes material, type and
 * properties through unchanged, and createRenderer supplies a FirstFormArmorRenderer.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.forms;

import net.minecraft.world.item.ArmorMaterial;
import net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks.FirstFormArmorRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * First-form tailed-beast cloak, drawn by FirstFormArmorRenderer.
 */
public class FirstFormArmorItem extends NinshuArmor {

    public FirstFormArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Each call builds a new renderer object; this class keeps no reference to it.
     */
    @Override
    protected GeoArmorRenderer<?> createRenderer() {
        return new FirstFormArmorRenderer();
    }
}
