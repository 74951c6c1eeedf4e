/*
 * Accessor mixin giving outside code access to CreativeModeInventoryScreen's tab selection, scroll
 * offset and scrolling flag, search box field and search refresh. A screen instance is cast to
 * this interface to call them; scrollOffs has both a getter and a setter, while searchBox and
 * scrolling can only be written.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CreativeModeInventoryScreen.class)
public interface CreativeModeInventoryScreenAccessor {

    @Invoker("selectTab")
    void ninshu$invokeSelectTab(CreativeModeTab tab);

    @Accessor("scrollOffs")
    float ninshu$getScrollOffs();

    @Accessor("scrollOffs")
    void ninshu$setScrollOffs(float scrollOffs);

    @Invoker("canScroll")
    boolean ninshu$invokeCanScroll();

    @Accessor("searchBox")
    void ninshu$setSearchBox(EditBox searchBox);

    @Accessor("scrolling")
    void ninshu$setScrolling(boolean scrolling);

    @Invoker("refreshSearchResults")
    void ninshu$invokeRefreshSearchResults();
}
