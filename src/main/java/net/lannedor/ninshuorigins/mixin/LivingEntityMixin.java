/*
 * Lets a player stand on any fluid matching FluidTags.f_13131_ when their capability data has
 * ChakraControl true and Chakra above zero. The hook runs at the head of canStandOnFluid. When
 * both conditions hold, it calls m_20282_(false), forces true and cancels the vanilla method. In
 * every other case the vanilla logic decides.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * The shadowed getCapability is declared here, but the body reads the capability through the
     * Player cast instead.
     */
    @Shadow public abstract <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side);

    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void canStandOnFluid(FluidState fluidState, CallbackInfoReturnable<Boolean> cir) {
        // Fluids outside this tag go straight to vanilla.
        if (fluidState.m_205070_(FluidTags.f_13131_)) {
            if((Object) this instanceof Player player) {
                // If the capability is absent, ifPresent does nothing and vanilla decides.
                player.getCapability(Player_Capability.PLAYER_VARIABLES).ifPresent(vars -> {
                    // The casts unbox the stored values, so both entries must hold a non-null
                    // Boolean and Integer.
                    boolean hasChakraControl = (boolean) vars.getData("ChakraControl", Boolean.class.getName());
                    int chakra = (int) vars.getData("Chakra", Integer.class.getName());

                    // For example, with ChakraControl true but Chakra 0, nothing is forced.
                    if(hasChakraControl && chakra > 0) {
                        player.m_20282_(false);
                        cir.setReturnValue(true);
                    }
                });
            }
        }
    }
}
