// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Identifier MAX_HEALTH = Identifier.fromNamespaceAndPath("minecraft", "max_health");
}
