// Stand-in for Minecraft's LevelResource (ROOT: the world folder).
package net.minecraft.world.level.storage;

public enum LevelResource {
    ROOT
}
