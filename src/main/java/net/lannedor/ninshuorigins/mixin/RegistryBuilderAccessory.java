/*
 * An accessor that exposes a setter for RegistryBuilder's hasWrapper field; remap = false keeps
 * the field name exactly as written.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraftforge.registries.RegistryBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RegistryBuilder.class)
public interface RegistryBuilderAccessory {
    @Accessor(remap = false)
    void setHasWrapper(boolean hasWrapper);
}
