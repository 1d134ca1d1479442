// Stand-in for Minecraft's BlockBehaviour: the protected hooks a block overrides, and block properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	/**
	 * This stub drops the properties, where Minecraft keeps them on the block.
	 */
	protected BlockBehaviour(Properties properties) {}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
	protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

	/**
	 * In this stub every setter ignores its argument and returns the same builder unchanged.
	 */
	public static class Properties {
		public static Properties of() { return new Properties(); }
		public Properties setId(ResourceKey<Block> id) { return this; }
		public Properties mapColor(MapColor color) { return this; }
		public Properties strength(float destroyTime, float explosionResistance) { return this; }
		public Properties requiresCorrectToolForDrops() { return this; }
		public Properties sound(SoundType sound) { return this; }
		public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }
	}
}
