// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<String, ServerPlayer> playerData = new HashMap<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final List<UserBanListEntry> bans = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<UserBanListEntry> getBans() {
        return bans;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.get(name);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        // Overlay is ignored; Minecraft shows such messages above the hotbar.
        players.values().forEach(player -> player.sendSystemMessage(message));
    }

    public void join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        for (UserBanListEntry ban : bans) {
            if (ban.user().id().equals(id)) {
                server.tell(name, Component.literal("Login refused, banned: " + ban.reason()));
                return;
            }
        }
        // The same player object returns on rejoin; Minecraft makes a new one per login.
        ServerPlayer player = playerData.computeIfAbsent(name, key -> new ServerPlayer(server.overworld(), new GameProfile(id, name)));
        players.put(name, player);
        ServerPlayerEvents.JOIN.forEach(listener -> listener.onJoin(player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player.getScoreboardName());
    }
}
