// Stand-in for Minecraft's AbstractCraftingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    protected final CraftingContainer craftSlots;
    protected final SimpleContainer resultSlots = new SimpleContainer(1);

    protected AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        craftSlots = new CraftingContainer(this, width, height);
    }

    public abstract Player owner();
}
