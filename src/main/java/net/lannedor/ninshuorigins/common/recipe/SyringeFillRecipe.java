/*
 * Fills an empty syringe from a DNA item in a crafting grid. matches requires exactly one
 * SyringeItem for which SyringeItem.isFilled is false, plus exactly one DNA_Base item, and nothing
 * else. assemble finds the two stacks again and hands them to SyringeItem.fillSyringe, which
 * produces the result. The serializer is the SYRINGE_FILL entry in ModRecipes.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.dna.DNA_Base;
import net.lannedor.ninshuorigins.common.item.dna.SyringeItem;

public class SyringeFillRecipe extends CustomRecipe {

    public SyringeFillRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Instead of flags, the loop keeps the stacks it has seen and treats a syringe or dna variable
     * that still reports m_41619_ as "not yet found". A second syringe, a second DNA item, a
     * syringe that is already filled, or any other item returns false. An empty syringe with one
     * DNA item passes; a filled syringe with DNA fails at the syringe.
     */
    @Override
    public boolean matches(CraftingContainer inv, Level level) {
        ItemStack syringe = ItemStack.f_41583_;
        ItemStack dna = ItemStack.f_41583_;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof SyringeItem) {
                if (!syringe.m_41619_()) {
                    return false;
                }
                if (SyringeItem.isFilled(stack)) {
                    return false;
                }
                syringe = stack;
            } else if (stack.m_41720_() instanceof DNA_Base) {
                if (!dna.m_41619_()) {
                    return false;
                }
                dna = stack;
            } else {
                return false;
            }
        }

        return !syringe.m_41619_() && !dna.m_41619_();
    }

    /**
     * Collects the last syringe and last DNA stack, skipping stacks for which m_41619_ is true.
     * The filled check from matches is not repeated here. If either stack is missing it returns
     * ItemStack.f_41583_; otherwise SyringeItem.fillSyringe decides the output.
     */
    @Override
    public ItemStack assemble(CraftingContainer inv, RegistryAccess registryAccess) {
        ItemStack syringe = ItemStack.f_41583_;
        ItemStack dna = ItemStack.f_41583_;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof SyringeItem) {
                syringe = stack;
            } else if (stack.m_41720_() instanceof DNA_Base) {
                dna = stack;
            }
        }

        if (syringe.m_41619_() || dna.m_41619_()) {
            return ItemStack.f_41583_;
        }

        return SyringeItem.fillSyringe(syringe, dna);
    }

    /**
     * The syringe and the DNA item need two cells, so any grid whose width times height is at
     * least 2 qualifies.
     */
    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.SYRINGE_FILL.get();
    }
}
