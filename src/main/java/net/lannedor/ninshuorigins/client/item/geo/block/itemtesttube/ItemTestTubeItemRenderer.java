/*
 * Item renderer that draws every test tube through the fixed-path model class defined alongside
 * it.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.itemtesttube;

import net.lannedor.ninshuorigins.common.item.geckolib.block.ItemTestTubeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ItemTestTubeItemRenderer extends GeoItemRenderer<ItemTestTubeItem> {

	public ItemTestTubeItemRenderer() {
		super(new ItemTestTubeItemModel());
	}
	
}
