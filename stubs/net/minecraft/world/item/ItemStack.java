// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Copying an empty stack gives a new stack here, whereas Minecraft returns EMPTY.
     */
    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    // Components (a custom name) are not kept here.
    public void set(Object type, Object value) {
    }

    public String toString() {
        return BuiltInRegistries.ITEM.getKey(getItem()) + " x" + getCount();
    }
}
