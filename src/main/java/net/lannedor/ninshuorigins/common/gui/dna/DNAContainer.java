package net.lannedor.ninshuorigins.common.gui.dna;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;
import net.lannedor.ninshuorigins.common.registry.MenuRegistry;

/**
 * Menu of the DNA machine: its nine slots, the player's inventory, and eight synced values
 * (energy, max energy, then progress and max for each of the three stages).
 */
public class DNAContainer extends AbstractContainerMenu {
    private static final int MACHINE_SLOTS = 9;
    private static final int DATA_COUNT = 8;

    private final ItemTestTubeEntity machine;
    private final ContainerData data;

    /**
     * Client side: the opening packet carries the machine's position.
     */
    public DNAContainer(int id, Inventory inv, FriendlyByteBuf buffer) {
        this(id, inv, getMachine(inv, buffer), new SimpleContainerData(DATA_COUNT));
    }

    public DNAContainer(int id, Inventory inv, ItemTestTubeEntity machine, ContainerData data) {
        super((MenuType) MenuRegistry.DNA_MENU.get(), id);
        this.machine = machine;
        this.data = data;

        // Machine slots in one row, in slot order.
        for (int slot = 0; slot < MACHINE_SLOTS; slot++) {
            this.m_38897_(new MachineSlot(machine, slot, 20 + slot * 20, 28));
        }

        // Player inventory, then the hotbar, under the inventory label.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inv, column + row * 9 + 9, 8 + column * 18, 68 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inv, column, 8 + column * 18, 126));
        }

        this.m_38884_(data);
    }

    private static ItemTestTubeEntity getMachine(Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        if (inventory.f_35978_.m_9236_().m_7702_(pos) instanceof ItemTestTubeEntity machine) {
            return machine;
        }
        throw new IllegalStateException("Block entity at " + pos + " is not a DNA machine");
    }

    public int getEnergy() { return this.data.m_6413_(0); }
    public int getMaxEnergy() { return this.data.m_6413_(1); }
    public int getStage1Progress() { return this.data.m_6413_(2); }
    public int getStage1Max() { return this.data.m_6413_(3); }
    public int getStage2Progress() { return this.data.m_6413_(4); }
    public int getStage2Max() { return this.data.m_6413_(5); }
    public int getStage3Progress() { return this.data.m_6413_(6); }
    public int getStage3Max() { return this.data.m_6413_(7); }

    @Override
    public boolean m_6875_(Player player) {
        return this.machine.m_6542_(player);
    }

    /**
     * Machine slots move into the player inventory; player stacks move into the first machine
     * slot that accepts them.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack source = slot.m_7993_();
        ItemStack original = source.m_41777_();

        boolean moved = index < MACHINE_SLOTS
                ? this.m_38903_(source, MACHINE_SLOTS, this.f_38839_.size(), true)
                : this.m_38903_(source, 0, MACHINE_SLOTS, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, source);
        return original;
    }

    /**
     * Accepts only what the machine accepts in that slot, so the two output slots take nothing.
     */
    private static final class MachineSlot extends Slot {
        private final ItemTestTubeEntity machine;

        private MachineSlot(ItemTestTubeEntity machine, int slot, int x, int y) {
            super(machine, slot, x, y);
            this.machine = machine;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return this.machine.m_7155_(this.getSlotIndex(), stack, null);
        }
    }
}
