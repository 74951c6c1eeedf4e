/*
 * PlayerEffect that also needs the entity's player variables to hold Boolean.TRUE under
 * Charge_NatureChakra. Because the same check guards start and every tick, the effect does not
 * start, or ends on the next tick, when charging is off or the variables are missing.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.FX;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * The sage charge effect: a PlayerEffect that lasts only while the player charges nature chakra
 * (Charge_NatureChakra).
 */
@OnlyIn(Dist.CLIENT)
public class SageModeEffect extends PlayerEffect {

    public SageModeEffect(FX fx, Level level, Entity entity) {
        super(fx, level, entity);
    }

    @Override
    protected boolean shouldStayAlive() {
        if (!super.shouldStayAlive()) return false;
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(this.entity);
        // The lookup passes Boolean's class name as the type; a null variables object, a missing
        // value, or anything other than Boolean.TRUE ends the effect.
        return vars != null && Boolean.TRUE.equals(vars.getData("Charge_NatureChakra", Boolean.class.getName()));
    }
}
