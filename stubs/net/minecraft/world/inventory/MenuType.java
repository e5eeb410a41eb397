// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

public final class MenuType<T> {
    public static final MenuType<?> GENERIC_9x3 = new MenuType<>();
    public static final MenuType<?> CRAFTING = new MenuType<>();
}
