// Stand-in for Minecraft's BlockPlaceContext: who places a block against which face.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public record BlockPlaceContext(Player player, BlockHitResult hit) {
	public Direction getClickedFace() { return hit.getDirection(); }
	public Direction getHorizontalDirection() { return player.getDirection(); }
}
