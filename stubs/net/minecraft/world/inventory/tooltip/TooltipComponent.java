// Stand-in for Minecraft's TooltipComponent: extra tooltip art (none here).
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
