// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.fromNamespaceAndPath("minecraft", "air"));

    static {
        // Only these seven items are registered, unlike Minecraft's full vanilla item list.
        for (String path : List.of("air", "echo_shard", "trial_key", "totem_of_undying", "red_wool", "lime_wool", "gray_stained_glass_pane")) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", path));
            Registry.register(ITEM, key, new Item(new Item.Properties().setId(key)));
        }
    }
}
