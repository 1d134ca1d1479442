// Stand-in for Minecraft's BlockState: a block with property values; use and comparator calls reach the block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
	private final Block block;
	private final Map<Property<?>, Object> values;

	BlockState(Block block, Map<Property<?>, Object> values) {
		this.block = block;
		this.values = values;
	}

	public Block getBlock() { return block; }
	public boolean is(Block other) { return block == other; }
	public boolean is(TagKey<Block> tag) { return tag.contains(block); }
	public boolean hasBlockEntity() { return block instanceof EntityBlock; }

	/**
	 * This stub builds a new state on each call and accepts any property, where Minecraft returns
	 * a shared cached state and throws for a property the block lacks.
	 */
	public <T, V extends T> BlockState setValue(Property<T> property, V value) {
		Map<Property<?>, Object> changed = new HashMap<>(values);
		changed.put(property, value);
		return new BlockState(block, changed);
	}

	/**
	 * A missing property gives null in this stub, where Minecraft throws.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(Property<T> property) { return (T) values.get(property); }

	public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }
	public BlockState mirror(Mirror mirror) { return block.mirror(this, mirror); }
	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}
	public boolean hasAnalogOutputSignal() { return block.hasAnalogOutputSignal(this); }
	public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return block.getAnalogOutputSignal(this, level, pos, direction); }
}
