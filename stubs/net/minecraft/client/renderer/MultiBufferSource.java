// Stand-in for Minecraft's MultiBufferSource, named by the port's world render hook; empty.
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
