// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor METAL = new MapColor();
}
