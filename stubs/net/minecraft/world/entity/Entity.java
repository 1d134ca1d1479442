// Stand-in for Minecraft's Entity: a position and a facing in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class Entity {
	protected Level level;
	private double x, y, z;
	/**
	 * Facing is a stored field, north by default, unlike Minecraft, which derives it from the yaw.
	 */
	protected Direction direction = Direction.NORTH;

	protected Entity(Level level) { this.level = level; }

	public Level level() { return level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Direction getDirection() { return direction; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

	public double distanceToSqr(double x, double y, double z) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
	}
}
