package net.lannedor.ninshuorigins.common.block;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.block.events.presentbox.PresentBox;

public class PresentBoxItem extends BlockItem {

    public PresentBoxItem(Block block, Item.Properties props) {
        super(block, props);
    }

    @Override
    protected boolean m_7429_(BlockPlaceContext ctx, BlockState state) {
        Level level = ctx.m_43725_();
        ItemStack stack = ctx.m_43722_();
        RandomSource rand = level.m_213780_();

        int variante;

        // Se o item já tiver tag de variante, usa ela
        if (stack.m_41782_() && stack.m_41783_().m_128441_("PresentVariant")) {
            variante = stack.m_41783_().m_128451_("PresentVariant");
        } else {
            // Se não tiver, sorteia e salva no item
            variante = rand.m_188503_(3);
            stack.m_41784_().m_128405_("PresentVariant", variante);
        }

        // Limita ao range válido (0 a 2)
        variante = Math.max(0, Math.min(2, variante));

        // Aplica ao Blockstate que está sendo colocado
        if (state.m_61138_(PresentBox.VARIANT)) {
            state = state.m_61124_(PresentBox.VARIANT, variante);
        }

        // Coloca o bloco no mundo
        return level.m_7731_(ctx.m_8083_(), state, 11);
    }
}
