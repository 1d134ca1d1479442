// Stand-in for Minecraft's Mirror: LEFT_RIGHT flips north and south, FRONT_BACK east and west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;

	public Rotation getRotation(Direction d) {
		boolean flipped = this == LEFT_RIGHT ? d == Direction.NORTH || d == Direction.SOUTH
				: this == FRONT_BACK && (d == Direction.EAST || d == Direction.WEST);
		return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
