// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	public static final Property<Direction> FACING = new Property<>("facing");
	/**
	 * In this stub this equals FACING, unlike Minecraft's four-direction property.
	 */
	public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing");
}
