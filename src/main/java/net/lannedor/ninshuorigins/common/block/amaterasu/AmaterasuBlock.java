/*
 * An invisible, light-emitting block with a block entity that may hold a caster UUID. On the
 * server it burns and damages any living entity inside it, unless squad rules say the caster may
 * not hurt that target.
 */
package net.lannedor.ninshuorigins.common.block.amaterasu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.block.entities.AmaterasuBlockEntity;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import org.jetbrains.annotations.Nullable;

public class AmaterasuBlock extends BaseEntityBlock {
    public static final String BURNING_TAG = "AmaterasuBurning";
    public static final String BURNING_OWNER_TAG = "AmaterasuBurningOwner";

    public AmaterasuBlock() {
        // A strength of -1 makes the block unbreakable, and the light lambda gives every state
        // level 15.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60955_()
                .m_60910_()
                .m_60978_(-1.0F)
                .m_60953_(state -> 15)
                .m_222994_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.f_46443_) {
            return;
        }

        // When the block entity is missing or has no caster, the squad check is skipped and every
        // living entity is hit.
        if (entity instanceof LivingEntity living) {
            UUID casterUuid = level.m_7702_(pos) instanceof AmaterasuBlockEntity amaterasu
                    ? amaterasu.getCasterUuid()
                    : null;
            if (casterUuid != null && !SquadCombatRules.canDamage(casterUuid, living)) {
                return;
            }
            // The burning flag is always written, but the owner UUID only when a caster is known.
            living.getPersistentData().m_128379_(BURNING_TAG, true);
            if (casterUuid != null) {
                living.getPersistentData().m_128362_(BURNING_OWNER_TAG, casterUuid);
            }
            // The fire duration is huge so it does not run out while the entity stays in the
            // block, and the 3.0 damage is applied again on every contact call.
            living.m_20254_(999999);
            living.m_6469_(level.m_269111_().m_269387_(), 3.0F);
        }

        super.m_7892_(state, level, pos, entity);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AmaterasuBlockEntity(pos, state);
    }
}
