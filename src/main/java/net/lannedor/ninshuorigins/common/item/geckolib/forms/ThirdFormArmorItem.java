/*
 * Extends NinshuArmor only to select ThirdFormArmorRenderer; the constructor forwards all three
 * arguments unchanged and nothing else is overridden.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.forms;

import net.minecraft.world.item.ArmorMaterial;
import net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks.ThirdFormArmorRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Third-form tailed-beast cloak, drawn by ThirdFormArmorRenderer.
 */
public class ThirdFormArmorItem extends NinshuArmor {

    public ThirdFormArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /**
     * Each call returns a new ThirdFormArmorRenderer; no renderer field is kept here.
     */
    @Override
    protected GeoArmorRenderer<?> createRenderer() {
        return new ThirdFormArmorRenderer();
    }
}
