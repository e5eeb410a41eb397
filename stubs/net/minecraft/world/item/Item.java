// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Ignores the size, unlike Minecraft, where it caps the item's stack count.
 */
public class Item {
    // Stack sizes are not modelled.
    public Item(Properties properties) {
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }

        public Properties setId(ResourceKey<Item> key) {
            return this;
        }
    }
}
