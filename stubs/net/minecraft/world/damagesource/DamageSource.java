// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        return Component.literal(killed.getScoreboardName() + " died");
    }
}
