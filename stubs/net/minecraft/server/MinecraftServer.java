// Stand-in for Minecraft's dedicated server and console (README): prints what it sends, marked with the recipient.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path gameDir;
    private final PrintStream out;
    private final Level overworld = new Level(this);
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(Path gameDir, PrintStream out) throws Exception {
        FabricLoader.getInstance().load(gameDir);
        this.gameDir = gameDir;
        this.out = out;
        // Listeners are called once here with a null build context and environment, where Fabric
        // passes real ones.
        CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(commands, null, null));
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                server.run(line.trim());
            }
        }
    }

    /**
     * The resource is ignored and the world folder itself is returned; Minecraft resolves the
     * resource's folder inside it.
     */
    public Path getWorldPath(LevelResource resource) {
        return gameDir.resolve("world");
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level overworld() {
        return overworld;
    }

    public void tell(String recipient, Component message) {
        out.println("[" + recipient + "] " + message.getString());
    }

    private void performCommand(CommandSourceStack source, String command) {
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendSuccess(() -> Component.literal("Error: " + e.getMessage()), false);
        }
    }

    /**
     * Not a Minecraft method. A line starting with / runs as the console at level 4. A line with /
     * elsewhere runs the part after it as the player named first. Any other line is a verb
     * followed by a player name, and that player must be online except for join.
     */
    public void run(String line) {
        String[] words = line.split(" +");
        boolean command = line.contains("/");
        ServerPlayer player = playerList.getPlayerByName(words[command ? 0 : 1]);
        String text = "";
        if (line.startsWith("/")) {
            performCommand(new CommandSourceStack(this, null, 4), line.substring(1));
        } else if (words[0].equals("join")) {
            playerList.join(words[1]);
        } else if (player == null) {
            text = "not online";
        } else if (command) {
            performCommand(new CommandSourceStack(this, player, player.permissionLevel), line.substring(line.indexOf('/') + 1));
        } else if (words[0].equals("op")) {
            player.permissionLevel = 4;
        } else if (words[0].equals("die")) {
            ServerLivingEntityEvents.AFTER_DEATH.forEach(listener -> listener.afterDeath(player, new DamageSource()));
        } else if (words[0].equals("give")) {
            player.inventory.placeItemBackInInventory(stack(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
        } else if (words[0].equals("use")) {
            ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
            text = stack + " " + stack.getItem().use(overworld, player, InteractionHand.MAIN_HAND);
        } else if (words[0].equals("craft")) {
            player.openMenu(new SimpleMenuProvider(CraftingMenu::new, Component.literal("Crafting")));
            for (int i = 0; i < 9; i++) {
                player.containerMenu.slots.get(1 + i).set(stack(words[2 + i], 1));
            }
            text = "result " + player.containerMenu.slots.get(0).getItem();
        } else if (words[0].equals("click")) {
            player.containerMenu.clicked(Integer.parseInt(words[2]), 0, words.length > 3 ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP, player);
        } else if (words[0].equals("show")) {
            text = "hearts " + player.getMaxHealth() / 2 + ", health " + player.getHealth() + ", hand " + player.getItemInHand(InteractionHand.MAIN_HAND);
            for (int i = 0; player.containerMenu != null && i < player.containerMenu.slots.size(); i++) {
                Slot slot = player.containerMenu.slots.get(i);
                text += slot.hasItem() ? ", " + i + ":" + slot.getItem() : "";
            }
        }
        if (!text.isEmpty()) {
            tell("console", Component.literal(words[0] + " " + words[1] + ": " + text));
        }
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id)), count);
    }
}
