// Stand-in for Minecraft's (defaulted) Registry.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final BiMap<Identifier, T> values = HashBiMap.create();
    private final Identifier defaultKey;

    public Registry(Identifier defaultKey) {
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.values.put(key.location(), value);
        return value;
    }

    public Identifier getKey(T value) {
        // An unregistered value gives null here; Minecraft's defaulted registry returns the
        // default key.
        return values.inverse().get(value);
    }

    public T getValue(Identifier key) {
        return values.getOrDefault(key, values.get(defaultKey));
    }
}
