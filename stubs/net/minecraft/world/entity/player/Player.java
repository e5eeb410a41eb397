// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    public final Inventory inventory = new Inventory();

    public Inventory getInventory() {
        return inventory;
    }

    public abstract void sendSystemMessage(Component message);
}
