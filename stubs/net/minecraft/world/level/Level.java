// Stand-in for Minecraft's (server) Level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public record Level(MinecraftServer getServer) {
    /**
     * Always false here, unlike Minecraft's per-level flag.
     */
    public boolean isClientSide() {
        return false;
    }
}
