// Stand-in for Minecraft's MouseButtonEvent: where, which button (0 left, 1 right) and whether shift was held.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {}
