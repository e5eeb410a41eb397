// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double value = 20;

    public void setBaseValue(double value) {
        this.value = value;
    }

    /**
     * Returns the base value; Minecraft's also applies modifiers.
     */
    public double getValue() {
        return value;
    }
}
