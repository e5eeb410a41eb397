// Stand-in for Minecraft's Inventory: hotbar 0-8 (0 in hand), main 9-35, offhand 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(41);
    }

    public void placeItemBackInInventory(ItemStack stack) {
        // Puts the stack in the first empty slot 0-35 and drops it silently if none is free;
        // Minecraft merges into matching stacks first and throws the rest out into the world.
        for (int i = 0; i < 36; i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, stack);
                return;
            }
        }
    }
}
