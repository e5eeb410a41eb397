// Stand-in for Minecraft's CraftingMenu: slot 0 is the result, 1-9 the grid, then the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CraftingMenu extends AbstractCraftingMenu {
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory, Player player) {
        super(MenuType.CRAFTING, containerId, 3, 3);
        this.player = player;
        addSlot(new Slot(resultSlots, 0, 124, 35));
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        }
        addStandardInventorySlots(inventory, 8, 84);
    }

    public Player owner() {
        return player;
    }

    // No vanilla recipes here.
    public void slotsChanged(Container container) {
        resultSlots.setItem(0, ItemStack.EMPTY);
    }

    // Shift-click is not modelled here.
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    public boolean stillValid(Player player) {
        // Never closes for distance or a missing table, unlike Minecraft's check on both.
        return true;
    }
}
