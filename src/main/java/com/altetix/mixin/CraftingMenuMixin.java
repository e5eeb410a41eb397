/*
 * Crafting-table menus on the server show a heart item as their result whenever the grid matches
 * the recipe AlteTix checks.
 */
package com.altetix.mixin;

import com.altetix.AlteTix;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin extends AbstractCraftingMenu {
    private CraftingMenuMixin(MenuType<?> type, int containerId, int width, int height) {
        super(type, containerId, width, height);
    }

    /**
     * Injecting at TAIL runs after the vanilla result is computed, so the heart replaces it.
     */
    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void solo_lifesteal$setConfiguredHeartResult(Container container, CallbackInfo info) {
        // The ServerPlayer check keeps this to the server side.
        if (owner() instanceof ServerPlayer && AlteTix.matchesConfiguredRecipe(craftSlots)) {
            resultSlots.setItem(0, new ItemStack(AlteTix.HEART));
            // Sends the changed result slot to the menu's listeners.
            broadcastChanges();
        }
    }
}
