/*
 * Exists only to bind the SecondFormArmorRenderer to a NinshuArmor piece; all other behaviour and
 * the constructor arguments pass straight to the superclass.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.forms;

import net.minecraft.world.item.ArmorMaterial;
import net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks.SecondFormArmorRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Second-form tailed-beast cloak, drawn by SecondFormArmorRenderer.
 */
public class SecondFormArmorItem extends NinshuArmor {

    public SecondFormArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Each call returns a newly constructed SecondFormArmorRenderer; nothing is cached in this
     * class.
     */
    @Override
    protected GeoArmorRenderer<?> createRenderer() {
        return new SecondFormArmorRenderer();
    }
}
