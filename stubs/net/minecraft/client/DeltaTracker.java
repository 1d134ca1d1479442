// Stand-in for Minecraft's DeltaTracker, named by the port's HUD hook; empty.
package net.minecraft.client;

public interface DeltaTracker {}
