// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    /**
     * Only AIR is defined here.
     */
    public static final Item AIR = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", "air"));
}
