// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addStandardInventorySlots(Inventory inventory, int x, int y) {
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(inventory, (i + 9) % 36, x + i % 9 * 18, y + i / 9 * 18));
        }
    }

    public void broadcastChanges() {
    }

    public void slotsChanged(Container container) {
    }

    /**
     * The button is ignored and whole stacks are taken or swapped, never merged or split as in
     * Minecraft.
     */
    public void clicked(int slotId, int button, ContainerInput containerInput, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack stack = slot.getItem();
        if (containerInput == ContainerInput.QUICK_MOVE) {
            if (slot.mayPickup(player)) {
                quickMoveStack(player, slotId);
            }
        } else if (carried.isEmpty()) {
            if (!stack.isEmpty() && slot.mayPickup(player)) {
                carried = stack;
                slot.set(ItemStack.EMPTY);
            }
        } else if (slot.mayPlace(carried) && (stack.isEmpty() || slot.mayPickup(player))) {
            slot.set(carried);
            carried = stack;
        }
    }

    // Into the first empty slot that takes it; stacks are not merged.
    protected boolean moveItemStackTo(ItemStack stack, int from, int to, boolean reverse) {
        for (int i = 0; i < to - from; i++) {
            Slot slot = slots.get(reverse ? to - 1 - i : from + i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.set(stack.copy());
                stack.shrink(stack.getCount());
                return true;
            }
        }
        return false;
    }

    public void removed(Player player) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
