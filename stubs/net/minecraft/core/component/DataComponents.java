// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
    public static final Type<Component> CUSTOM_NAME = new Type<>();

    // Stand-in for DataComponentType.
    public static final class Type<T> {
    }
}
