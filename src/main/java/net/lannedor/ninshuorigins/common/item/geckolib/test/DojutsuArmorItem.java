package net.lannedor.ninshuorigins.common.item.geckolib.test;

import net.minecraft.world.item.ArmorMaterial;
import net.lannedor.ninshuorigins.client.item.geo.test.DojutsuArmorRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Eye model used to draw dojutsu on a head. EyeFeatureLayer fetches its DojutsuArmorRenderer
 * through the client extension of a stack of this item.
 */
public class DojutsuArmorItem extends NinshuArmor {

    public DojutsuArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    protected GeoArmorRenderer<?> createRenderer() {
        return new DojutsuArmorRenderer();
    }
}
