/*
 * Runs a single-world lifesteal rule set on a Fabric server. Each player's heart count is kept in
 * a per-world properties file keyed by UUID: deaths subtract a configured penalty, a craftable
 * Heart item adds one back, and reaching zero can ban the player. Heart changes read through
 * getStoredHearts, write through setStoredHearts (both clamp to 0..maxHearts) and then call
 * applyHearts, which turns the count into the max-health attribute. Settings live in a static
 * Config that is reloaded from disk at join, item use, status, recipe editing and recipe matching;
 * the setting commands edit the in-memory copy and write it back. Admins use the /lifesteal
 * command tree, including a chest-style editor whose Save button writes the nine-item recipe that
 * matchesConfiguredRecipe checks.
 */
package com.altetix;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static fields initialize when the class loads, before onInitialize runs, in textual order:
 * config is read from disk first, then HEART is registered.
 */
public class AlteTix implements ModInitializer {
    public static final String MOD_ID = "solo_lifesteal";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Entity tag added to a player on their first join, so the join announcement and the rules
     * message are sent once per player rather than on every login.
     */
    private static final String JOINED_TAG = MOD_ID + ".joined";
    /**
     * File name only; heartDataPath places it in a solo_lifesteal folder under the world root, so
     * every world keeps its own heart counts.
     */
    private static final String HEART_DATA_FILE = "hearts.properties";
    private static final int RECIPE_SIZE = 9;
    /**
     * Container index of the Cancel button; with nine columns, 18 is row 2, column 0.
     */
    private static final int CANCEL_SLOT = 18;
    /**
     * Container index of the Save button: row 2, column 8.
     */
    private static final int SAVE_SLOT = 26;
    /**
     * Container indices of the editable grid in recipe order, from index = column + row * 9 for
     * the middle three columns of each row; recipe position i is shown in RECIPE_GUI_SLOTS[i],
     * e.g. position 4 is slot 13.
     */
    private static final int[] RECIPE_GUI_SLOTS = {3, 4, 5, 12, 13, 14, 21, 22, 23};
    /**
     * Row-major 3x3 pattern, stored under the keys recipe.0 to recipe.8; used when the config file
     * lacks a recipe key.
     */
    private static final String[] DEFAULT_RECIPE = {
            "minecraft:echo_shard", "minecraft:trial_key", "minecraft:echo_shard",
            "minecraft:trial_key", "minecraft:totem_of_undying", "minecraft:trial_key",
            "minecraft:echo_shard", "minecraft:trial_key", "minecraft:echo_shard"
    };
    /**
     * Reassigned by every Config.load() call, so a Config reference captured earlier keeps the
     * values from its own load.
     */
    private static Config config = Config.load();

    /**
     * Registered at class load, stacking to 16.
     */
    public static final Item HEART = registerItem("heart", HeartItem::new, new Item.Properties().stacksTo(16));

    @Override
    public void onInitialize() {
        // Join applies the stored hearts, death subtracts the penalty, and the command tree is
        // added each time commands are registered.
        ServerPlayerEvents.JOIN.register(AlteTix::onJoin);
        ServerLivingEntityEvents.AFTER_DEATH.register(AlteTix::onDeath);
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> registerCommands(dispatcher));
        LOGGER.info("Solo LifeSteal loaded");
    }

    /**
     * The root node needs admin permission and shows the status when run bare. add and remove
     * default to one heart, and remove negates its amount so both go through changeHearts. set
     * accepts 0-40, but setHearts clamps to maxHearts, so with a max of 20, "set heart P 30"
     * stores 20.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("lifesteal")
                .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                .executes(context -> showStatus(context.getSource()))
                .then(Commands.literal("recipe")
                        .executes(context -> openRecipeEditor(context.getSource())))
                .then(Commands.literal("settings")
                        .executes(context -> showStatus(context.getSource()))
                        .then(Commands.literal("startingHearts")
                                .then(Commands.argument("hearts", IntegerArgumentType.integer(1, 40))
                                        .executes(context -> setStartingHearts(context.getSource(), IntegerArgumentType.getInteger(context, "hearts")))))
                        .then(Commands.literal("maxHearts")
                                .then(Commands.argument("hearts", IntegerArgumentType.integer(1, 40))
                                        .executes(context -> setMaxHearts(context.getSource(), IntegerArgumentType.getInteger(context, "hearts")))))
                        .then(Commands.literal("deathPenalty")
                                .then(Commands.argument("hearts", IntegerArgumentType.integer(0, 20))
                                        .executes(context -> setDeathPenalty(context.getSource(), IntegerArgumentType.getInteger(context, "hearts")))))
                        .then(Commands.literal("banOnZero")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(context -> setBanOnZero(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))
                        .then(Commands.literal("announce")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(context -> setAnnounce(context.getSource(), BoolArgumentType.getBool(context, "enabled"))))))
                .then(Commands.literal("add")
                        .then(Commands.literal("heart")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(context -> changeHearts(context.getSource(), EntityArgument.getPlayer(context, "player"), 1))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 40))
                                                .executes(context -> changeHearts(context.getSource(), EntityArgument.getPlayer(context, "player"), IntegerArgumentType.getInteger(context, "amount")))))))
                .then(Commands.literal("remove")
                        .then(Commands.literal("heart")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .executes(context -> changeHearts(context.getSource(), EntityArgument.getPlayer(context, "player"), -1))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 40))
                                                .executes(context -> changeHearts(context.getSource(), EntityArgument.getPlayer(context, "player"), -IntegerArgumentType.getInteger(context, "amount")))))))
                .then(Commands.literal("set")
                        .then(Commands.literal("heart")
                                .then(Commands.argument("player", EntityArgument.player())
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(0, 40))
                                                .executes(context -> setHearts(context.getSource(), EntityArgument.getPlayer(context, "player"), IntegerArgumentType.getInteger(context, "amount"))))))));
    }

    /**
     * The key is attached to the properties before the factory runs, so the item is built with its
     * id; it is then registered under that same key in the mod's namespace.
     */
    private static <T extends Item> T registerItem(String path, Function<Item.Properties, T> factory, Item.Properties properties) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id(path));
        T item = factory.apply(properties.setId(itemKey));
        return Registry.register(BuiltInRegistries.ITEM, itemKey, item);
    }

    /**
     * Reloads the config so edits made to the file take effect. A player with no stored entry gets
     * startingHearts, which is applied but not written; their entry is created only by a death,
     * Heart use or heart command.
     */
    private static void onJoin(ServerPlayer player) {
        config = Config.load();
        MinecraftServer server = player.level().getServer();
        int hearts = getStoredHearts(server, player.getUUID(), config.startingHearts);
        applyHearts(player, hearts);

        if (!player.entityTags().contains(JOINED_TAG)) {
            player.addTag(JOINED_TAG);
            if (config.announce) {
                announce(server, Component.literal(player.getScoreboardName() + " joined with " + hearts + " hearts.").withStyle(ChatFormatting.GOLD));
            }
            player.sendSystemMessage(Component.literal("Solo LifeSteal: deaths cost hearts. Craft and use Hearts to recover.").withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Uses the in-memory config without reloading it. Example: stored 3 with penalty 1 leaves 2,
     * which is saved and then applied as a 4-point maximum health.
     */
    private static void onDeath(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        // clampHearts floors at 0, so a penalty larger than the count gives 0 rather than a
        // negative value.
        int hearts = clampHearts(getStoredHearts(server, player.getUUID(), config.startingHearts) - config.deathPenalty);
        setStoredHearts(server, player.getUUID(), hearts);
        applyHearts(player, hearts);

        // The ban path returns before the death announcement, so only the lost-every-heart message
        // is broadcast. With banOnZero off, the player stays at 0 hearts, which applyHearts turns
        // into one health point.
        if (hearts <= 0 && config.banOnZero) {
            announce(server, Component.literal(player.getScoreboardName() + " has lost every heart.").withStyle(ChatFormatting.DARK_RED));
            banPlayer(player);
            return;
        }

        if (config.announce) {
            Component deathMessage = source.getLocalizedDeathMessage(player);
            // The localized death message is followed by the remaining count, with "heart" left
            // singular when exactly one remains.
            announce(server, Component.literal("").append(deathMessage).append(Component.literal(" (" + hearts + " heart" + (hearts == 1 ? "" : "s") + " remaining)").withStyle(ChatFormatting.RED)));
        }
    }

    /**
     * Adds an entry to the server's user ban list, with the mod id as the source and a fixed
     * reason, then disconnects the player. Their stored count stays 0, so onJoin would apply 0
     * hearts if they were later unbanned.
     */
    private static void banPlayer(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        server.getPlayerList().getBans().add(new UserBanListEntry(
                new NameAndId(player.getGameProfile()),
                null,
                MOD_ID,
                null,
                "No hearts remaining in Solo LifeSteal"
        ));
        player.connection.disconnect(Component.literal("You lost every heart and are banned from this world."));
    }

    /**
     * Writes the attribute's base value and lowers current health only when it exceeds the new
     * maximum; raising the maximum does not heal. Example: 7 hearts gives a maximum of 14, and a
     * player at 20 health drops to 14; 0 hearts gives max(1, 0) = 1.
     */
    public static void applyHearts(ServerPlayer player, int hearts) {
        // One heart is two health points; never drop below half a heart.
        double maxHealth = Math.max(1, hearts * 2);
        if (player.getAttribute(Attributes.MAX_HEALTH) != null) {
            player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        }
        if (player.getHealth() > maxHealth) {
            player.setHealth((float) maxHealth);
        }
    }

    /**
     * Reloads the config before reporting, so the output reflects the file on disk; the return
     * value 1 is the command result.
     */
    private static int showStatus(CommandSourceStack source) {
        config = Config.load();
        source.sendSuccess(() -> Component.literal("Solo LifeSteal settings: starting=" + config.startingHearts
                + ", max=" + config.maxHearts + ", deathPenalty=" + config.deathPenalty
                + ", banOnZero=" + config.banOnZero + ", announce=" + config.announce), false);
        return 1;
    }

    /**
     * Requires a player as the command source, otherwise getPlayerOrException throws. The
     * container is built from a freshly loaded Config, and that one instance is captured by the
     * menu factory, so Save writes back to it.
     */
    private static int openRecipeEditor(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        config = Config.load();
        RecipeContainer recipeContainer = new RecipeContainer(config);
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, menuPlayer) -> new RecipeEditorMenu(containerId, inventory, recipeContainer),
                Component.literal("LifeSteal Heart Recipe").withStyle(ChatFormatting.BOLD)
        ));
        source.sendSuccess(() -> Component.literal("Edit the center 3x3 recipe, then press Save. Press Cancel to discard changes."), false);
        return 1;
    }

    private static int setStartingHearts(CommandSourceStack source, int hearts) {
        // Kept within 1..maxHearts, e.g. with a max of 15 an argument of 25 becomes 15; save()
        // then rewrites the whole file from this in-memory object.
        config.startingHearts = clamp(hearts, 1, config.maxHearts);
        config.save();
        return changedSetting(source, "starting hearts", config.startingHearts);
    }

    /**
     * Re-clamps startingHearts so it never exceeds the new maximum, e.g. starting 10 with a new
     * max of 6 becomes 6. Stored counts above the new max are not rewritten, but they are clamped
     * whenever they are read.
     */
    private static int setMaxHearts(CommandSourceStack source, int hearts) {
        config.maxHearts = clamp(hearts, 1, 40);
        config.startingHearts = clamp(config.startingHearts, 1, config.maxHearts);
        config.save();
        return changedSetting(source, "max hearts", config.maxHearts);
    }

    private static int setDeathPenalty(CommandSourceStack source, int hearts) {
        // A penalty of 0 makes deaths leave the heart count unchanged.
        config.deathPenalty = clamp(hearts, 0, 20);
        config.save();
        return changedSetting(source, "death penalty", config.deathPenalty);
    }

    private static int setBanOnZero(CommandSourceStack source, boolean enabled) {
        config.banOnZero = enabled;
        config.save();
        source.sendSuccess(() -> Component.literal("Solo LifeSteal ban on zero hearts is now " + enabled + "."), true);
        return 1;
    }

    private static int setAnnounce(CommandSourceStack source, boolean enabled) {
        config.announce = enabled;
        config.save();
        source.sendSuccess(() -> Component.literal("Solo LifeSteal announcements are now " + enabled + "."), true);
        return 1;
    }

    /**
     * Passing true to sendSuccess also broadcasts the feedback to other operators; returns 1 as
     * the command result.
     */
    private static int changedSetting(CommandSourceStack source, String label, int value) {
        source.sendSuccess(() -> Component.literal("Solo LifeSteal " + label + " set to " + value + "."), true);
        return 1;
    }

    /**
     * Starts from the stored value, or from startingHearts when none is stored. Example: stored 5,
     * "remove heart P 8" gives -3, which setHearts clamps to 0. Reaching 0 this way does not ban;
     * only onDeath bans.
     */
    private static int changeHearts(CommandSourceStack source, ServerPlayer player, int delta) {
        int current = getStoredHearts(source.getServer(), player.getUUID(), config.startingHearts);
        return setHearts(source, player, current + delta);
    }

    /**
     * Clamps once and uses that value for storage, the attribute and the message; the clamped
     * count becomes the command's numeric result.
     */
    private static int setHearts(CommandSourceStack source, ServerPlayer player, int hearts) {
        int clamped = clampHearts(hearts);
        setStoredHearts(source.getServer(), player.getUUID(), clamped);
        applyHearts(player, clamped);
        source.sendSuccess(() -> Component.literal(player.getScoreboardName() + " now has " + clamped + " heart" + (clamped == 1 ? "" : "s") + "."), true);
        return clamped;
    }

    /**
     * Reads the whole file on each call. A missing or non-numeric entry yields the fallback, and
     * every result is clamped to 0..maxHearts, e.g. a stored "25" with a max of 20 returns 20.
     */
    public static int getStoredHearts(MinecraftServer server, UUID playerId, int fallback) {
        String stored = loadHeartData(server).getProperty(playerId.toString());
        if (stored == null) {
            return clampHearts(fallback);
        }
        try {
            return clampHearts(Integer.parseInt(stored));
        } catch (NumberFormatException e) {
            return clampHearts(fallback);
        }
    }

    /**
     * A read-modify-write of the whole file: the other players' entries are written back as they
     * were loaded.
     */
    public static void setStoredHearts(MinecraftServer server, UUID playerId, int hearts) {
        Properties data = loadHeartData(server);
        data.setProperty(playerId.toString(), Integer.toString(clampHearts(hearts)));
        saveHeartData(server, data);
    }

    /**
     * A missing file gives an empty Properties. On a read failure the error is logged and the
     * Properties is returned as it stands, so callers fall back to their defaults for absent keys.
     */
    private static Properties loadHeartData(MinecraftServer server) {
        Properties data = new Properties();
        Path path = heartDataPath(server);
        if (Files.exists(path)) {
            try (InputStream input = Files.newInputStream(path)) {
                data.load(input);
            } catch (IOException e) {
                LOGGER.warn("Unable to load Solo LifeSteal heart data", e);
            }
        }
        return data;
    }

    /**
     * Creates the mod folder first, since a new world lacks it. A write failure is only logged, so
     * the in-game change still applies while the file keeps its old contents.
     */
    private static void saveHeartData(MinecraftServer server, Properties data) {
        Path path = heartDataPath(server);
        try {
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                data.store(output, "Solo LifeSteal heart data");
            }
        } catch (IOException e) {
            LOGGER.warn("Unable to save Solo LifeSteal heart data", e);
        }
    }

    private static Path heartDataPath(MinecraftServer server) {
        // Resolves to the world root, then the solo_lifesteal folder, then hearts.properties.
        return server.getWorldPath(LevelResource.ROOT).resolve(MOD_ID).resolve(HEART_DATA_FILE);
    }

    /**
     * The upper bound is the current config.maxHearts, so results change when the maximum changes.
     */
    private static int clampHearts(int hearts) {
        return clamp(hearts, 0, config.maxHearts);
    }

    /**
     * Example: clamp(5, 1, 3) = 3 and clamp(-2, 0, 20) = 0; if min exceeds max, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static void announce(MinecraftServer server, Component message) {
        // Prefixes the message with a gold tag and sends it to every online player as a chat
        // message rather than an overlay.
        server.getPlayerList().broadcastSystemMessage(Component.literal("[Solo LifeSteal] ").withStyle(ChatFormatting.GOLD).append(message), false);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Reloads the config on each call, then compares the container's first nine slots in row-major
     * order with the recipe positions. Only the item type is compared, not the count or
     * components. A blank or unparseable recipe entry resolves to AIR and requires that slot to be
     * empty. The container must have at least nine slots.
     */
    public static boolean matchesConfiguredRecipe(CraftingContainer container) {
        config = Config.load();
        for (int i = 0; i < RECIPE_SIZE; i++) {
            Item target = itemFromId(config.recipe[i]);
            ItemStack stack = container.getItem(i);
            if (target == Items.AIR) {
                if (!stack.isEmpty()) {
                    return false;
                }
            } else if (stack.isEmpty() || stack.getItem() != target) {
                return false;
            }
        }
        return true;
    }

    private static final class HeartItem extends Item {
        private HeartItem(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand usedHand) {
            // The client side returns SUCCESS without changing anything; heart storage and health
            // changes happen only on the server.
            if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.SUCCESS;
            }

            config = Config.load();
            MinecraftServer server = serverPlayer.level().getServer();
            int current = getStoredHearts(server, serverPlayer.getUUID(), config.startingHearts);
            // At the maximum, the use fails with a message and the stack is left intact.
            if (current >= config.maxHearts) {
                serverPlayer.sendSystemMessage(Component.literal("You already have the maximum of " + config.maxHearts + " hearts.").withStyle(ChatFormatting.YELLOW));
                return InteractionResult.FAIL;
            }

            // Example: current 19 with max 20 becomes 20, which is saved, applied and announced.
            int next = clampHearts(current + 1);
            setStoredHearts(server, serverPlayer.getUUID(), next);
            applyHearts(serverPlayer, next);

            ItemStack stack = serverPlayer.getItemInHand(usedHand);
            // Players with instant build (creative) keep the Heart after using it.
            if (!serverPlayer.getAbilities().instabuild) {
                stack.shrink(1);
            }
            if (config.announce) {
                announce(server, Component.literal(serverPlayer.getScoreboardName() + " restored a heart and now has " + next + ".").withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            return InteractionResult.SUCCESS;
        }
    }

    /**
     * Field initializers are the defaults, used when the file is missing or a key is absent.
     */
    private static final class Config {
        private int startingHearts = 10;
        private int maxHearts = 20;
        private int deathPenalty = 1;
        private boolean banOnZero = true;
        private boolean announce = true;
        private final String[] recipe = DEFAULT_RECIPE.clone();

        /**
         * A missing file is created with the defaults, which are then returned. startingHearts is
         * read before maxHearts and re-clamped afterwards, e.g. startingHearts=30 with
         * maxHearts=20 loads as 20. A read failure leaves the fields not yet read at their
         * defaults.
         */
        private static Config load() {
            Config config = new Config();
            Path path = configPath();
            if (!Files.exists(path)) {
                config.save();
                return config;
            }

            Properties properties = new Properties();
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
                config.startingHearts = readInt(properties, "startingHearts", config.startingHearts, 1, 40);
                config.maxHearts = readInt(properties, "maxHearts", config.maxHearts, 1, 40);
                config.startingHearts = clamp(config.startingHearts, 1, config.maxHearts);
                config.deathPenalty = readInt(properties, "deathPenalty", config.deathPenalty, 0, 20);
                // Boolean.parseBoolean gives true only for "true" in any letter case, so a value
                // such as "yes" turns the option off.
                config.banOnZero = Boolean.parseBoolean(properties.getProperty("banOnZero", Boolean.toString(config.banOnZero)));
                config.announce = Boolean.parseBoolean(properties.getProperty("announce", Boolean.toString(config.announce)));
                for (int i = 0; i < RECIPE_SIZE; i++) {
                    // Entries are kept as raw strings; they are checked only when resolved through
                    // itemFromId.
                    config.recipe[i] = properties.getProperty("recipe." + i, config.recipe[i]);
                }
            } catch (IOException e) {
                LOGGER.warn("Unable to load Solo LifeSteal config", e);
            }
            return config;
        }

        /**
         * Writes every field, so any save overwrites the whole file with this object's values.
         */
        private void save() {
            Properties properties = new Properties();
            properties.setProperty("startingHearts", Integer.toString(startingHearts));
            properties.setProperty("maxHearts", Integer.toString(maxHearts));
            properties.setProperty("deathPenalty", Integer.toString(deathPenalty));
            properties.setProperty("banOnZero", Boolean.toString(banOnZero));
            properties.setProperty("announce", Boolean.toString(announce));
            for (int i = 0; i < RECIPE_SIZE; i++) {
                // A null entry is written as an empty string, which itemFromId reads back as an
                // empty recipe slot.
                properties.setProperty("recipe." + i, recipe[i] == null ? "" : recipe[i]);
            }

            Path path = configPath();
            try {
                Files.createDirectories(path.getParent());
                try (OutputStream output = Files.newOutputStream(path)) {
                    properties.store(output, "Solo LifeSteal shared settings");
                }
            } catch (IOException e) {
                LOGGER.warn("Unable to save Solo LifeSteal config", e);
            }
        }

        /**
         * A missing key parses the fallback's text; a non-number returns the fallback without
         * clamping; a number is clamped, e.g. "99" with max 40 gives 40.
         */
        private static int readInt(Properties properties, String key, int fallback, int min, int max) {
            String value = properties.getProperty(key, Integer.toString(fallback));
            try {
                return clamp(Integer.parseInt(value), min, max);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private static Path configPath() {
            // The file sits in the Fabric config directory, so unlike the heart data it is shared
            // by all worlds.
            return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".properties");
        }
    }

    /**
     * The 27-slot backing store for the 9x3 editor. shown keeps the exact stack objects placed at
     * construction, so removed can tell them apart from stacks the player added.
     */
    private static final class RecipeContainer extends SimpleContainer {
        private final Config config;
        private final ItemStack[] shown = new ItemStack[RECIPE_SIZE];

        private RecipeContainer(Config config) {
            super(27);
            this.config = config;

            for (int i = 0; i < RECIPE_SIZE; i++) {
                // Unknown or blank ids resolve to AIR, which leaves the slot empty and shown[i]
                // null.
                Item existing = itemFromId(config.recipe[i]);
                if (existing != Items.AIR) {
                    setItem(RECIPE_GUI_SLOTS[i], shown[i] = existing.getDefaultInstance());
                }
            }

            // Every slot outside the recipe grid is filled with a button or filler pane.
            for (int i = 0; i < 27; i++) {
                if (RecipeEditorMenu.isRecipeGuiSlot(i)) {
                    continue;
                }
                if (i == CANCEL_SLOT) {
                    setItem(i, named(itemFromId("minecraft:red_wool"), "Cancel", ChatFormatting.RED));
                } else if (i == SAVE_SLOT) {
                    setItem(i, named(itemFromId("minecraft:lime_wool"), "Save", ChatFormatting.GREEN));
                } else {
                    setItem(i, named(itemFromId("minecraft:gray_stained_glass_pane"), " ", ChatFormatting.GRAY));
                }
            }
        }

        /**
         * Empty grid slots are saved as "", other slots as their registry id. config.save() then
         * writes every field of the Config given at construction, which holds the settings as
         * loaded when the editor opened.
         */
        private void save() {
            for (int i = 0; i < RECIPE_SIZE; i++) {
                ItemStack stack = getItem(RECIPE_GUI_SLOTS[i]);
                config.recipe[i] = stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            }
            config.save();
        }
    }

    private static final class RecipeEditorMenu extends AbstractContainerMenu {
        private final RecipeContainer recipeContainer;

        private RecipeEditorMenu(int containerId, Inventory playerInventory, RecipeContainer recipeContainer) {
            // GENERIC_9x3 matches the 27 container slots, so menu indices 0-26 are the container
            // and the player's slots follow from 27.
            super(MenuType.GENERIC_9x3, containerId);
            this.recipeContainer = recipeContainer;

            for (int row = 0; row < 3; ++row) {
                for (int column = 0; column < 9; ++column) {
                    // Example: slot 12 (row 1, column 3) sits at x = 8 + 3 * 18 = 62, y = 18 + 18
                    // = 36.
                    int slotIndex = column + row * 9;
                    int x = 8 + column * 18;
                    int y = 18 + row * 18;
                    if (isRecipeGuiSlot(slotIndex)) {
                        this.addSlot(new Slot(recipeContainer, slotIndex, x, y));
                    } else {
                        this.addSlot(new LockedSlot(recipeContainer, slotIndex, x, y));
                    }
                }
            }

            // The player inventory is placed below the chest rows, starting at y 84.
            this.addStandardInventorySlots(playerInventory, 8, 84);
        }

        @Override
        public void clicked(int slotId, int button, ContainerInput containerInput, Player player) {
            // Button slots are handled before super.clicked, so they never reach normal slot
            // handling. Cancel closes without touching the config, while Save writes first; on
            // both paths, closing hands grid items back through removed.
            if (slotId == CANCEL_SLOT) {
                player.sendSystemMessage(Component.literal("Solo LifeSteal recipe changes cancelled.").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.closeContainer();
                }
                return;
            }
            if (slotId == SAVE_SLOT) {
                recipeContainer.save();
                player.sendSystemMessage(Component.literal("Solo LifeSteal heart recipe saved.").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.closeContainer();
                }
                return;
            }
            super.clicked(slotId, button, containerInput, player);
        }

        // Gives back placed stacks, not the ones the grid opened with.
        @Override
        public void removed(Player player) {
            // super.removed runs first to deal with the stack held on the cursor. The loop runs
            // after both Save and Cancel, so saving a recipe does not consume the player's items.
            // Example: the grid opens with an echo shard in slot 3; if the player swaps in a
            // diamond, the diamond is returned, but an untouched echo shard is not.
            super.removed(player);
            for (int i = 0; i < RECIPE_SIZE; i++) {
                ItemStack stack = recipeContainer.getItem(RECIPE_GUI_SLOTS[i]);
                if (stack != recipeContainer.shown[i]) {
                    player.getInventory().placeItemBackInInventory(stack);
                }
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            Slot slot = this.slots.get(index);
            if (!slot.hasItem()) {
                return ItemStack.EMPTY;
            }

            ItemStack stack = slot.getItem();
            ItemStack copy = stack.copy();
            if (index < 27) {
                if (!isRecipeGuiSlot(index) || !this.moveItemStackTo(stack, 27, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stack, 0, 27, false)) {
                return ItemStack.EMPTY;
            }

            // An emptied source slot is cleared; a partly moved stack just marks the slot as
            // changed.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            return copy;
        }

        @Override
        public boolean stillValid(Player player) {
            // The menu stays open with no distance or block check.
            return true;
        }

        private static boolean isRecipeGuiSlot(int index) {
            // A linear scan of the nine grid indices.
            for (int recipeSlot : RECIPE_GUI_SLOTS) {
                if (recipeSlot == index) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Refuses both placing and taking, so the buttons and filler panes cannot be moved; clicks on
     * Cancel and Save are intercepted earlier in clicked.
     */
    private static final class LockedSlot extends Slot {
        private LockedSlot(SimpleContainer container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    /**
     * Starts from the item's default stack and sets a bold custom name in the given color.
     */
    private static ItemStack named(Item item, String name, ChatFormatting color) {
        ItemStack stack = item.getDefaultInstance();
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name).withStyle(color, ChatFormatting.BOLD));
        return stack;
    }

    /**
     * Null, blank or unparseable ids give AIR, which callers treat as an empty slot; otherwise the
     * parsed id, such as "minecraft:echo_shard", is looked up in the item registry.
     */
    private static Item itemFromId(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return Items.AIR;
        }

        Identifier id = Identifier.tryParse(itemId);
        if (id == null) {
            return Items.AIR;
        }

        return BuiltInRegistries.ITEM.getValue(id);
    }
}
