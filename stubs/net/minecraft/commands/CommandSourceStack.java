// Stand-in for Minecraft's CommandSourceStack (player null: the console).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer player, int permissionLevel) {
    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * broadcastToAdmins is ignored; in Minecraft, true also shows the message to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player == null) {
            getServer.tell("console", message.get());
        } else {
            player.sendSystemMessage(message.get());
        }
    }
}
