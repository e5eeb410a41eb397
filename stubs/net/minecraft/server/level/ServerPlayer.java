// Stand-in for Minecraft's ServerPlayer (with Entity's, LivingEntity's and Player's members).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final Connection connection = new Connection();
    public AbstractContainerMenu containerMenu;
    public int permissionLevel;
    private final Level level;
    private final GameProfile profile;
    private final Set<String> tags = new HashSet<>();
    private final Abilities abilities = new Abilities();
    private final AttributeInstance maxHealth = new AttributeInstance();
    private float health = 20;

    public ServerPlayer(Level level, GameProfile profile) {
        this.level = level;
        this.profile = profile;
    }

    public Level level() {
        return level;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public UUID getUUID() {
        return profile.id();
    }

    public String getScoreboardName() {
        return profile.name();
    }

    public Set<String> entityTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The main hand is always slot 0, not Minecraft's selected hotbar slot.
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? 0 : 40);
    }

    // MAX_HEALTH is the only attribute here.
    public AttributeInstance getAttribute(Identifier attribute) {
        return maxHealth;
    }

    public float getMaxHealth() {
        return (float) maxHealth.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public void sendSystemMessage(Component message) {
        level.getServer().tell(getScoreboardName(), message);
    }

    public void openMenu(SimpleMenuProvider provider) {
        // The container id is always 1 and an open menu is not closed first, unlike Minecraft.
        containerMenu = provider.constructor().createMenu(1, inventory, this);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        // Sets null, where Minecraft returns to the player's inventory menu.
        containerMenu = null;
    }

    // Stand-in for Abilities.
    public static final class Abilities {
        public boolean instabuild;
    }

    // Stand-in for ServerGamePacketListenerImpl.
    public final class Connection {
        public void disconnect(Component reason) {
            // Prints the reason as chat instead of sending a disconnect packet.
            sendSystemMessage(Component.literal("Disconnected: ").append(reason));
            level.getServer().getPlayerList().remove(ServerPlayer.this);
        }
    }
}
