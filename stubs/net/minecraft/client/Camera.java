// Stand-in for Minecraft's Camera, named by the port's world render hook; empty.
package net.minecraft.client;

public class Camera {}
