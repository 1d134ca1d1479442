// Stand-in for Minecraft's older GuiGraphics, named by the port's HUD hook; empty.
package net.minecraft.client.gui;

public class GuiGraphics {}
