// Stand-in for Minecraft's BlockEntity: data kept at a block, saved to and loaded from a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	protected Level level;
	private final BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockEntityType<?> getType() { return type; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	/**
	 * This stub does nothing here, where Minecraft marks the chunk for saving and updates
	 * comparator neighbours.
	 */
	public void setChanged() {}

	protected void saveAdditional(ValueOutput output) {}
	protected void loadAdditional(ValueInput input) {}

	public CompoundTag saveWithoutMetadata() {
		CompoundTag tag = new CompoundTag();
		saveAdditional(new ValueOutput(tag));
		return tag;
	}

	public void loadWithComponents(CompoundTag tag) { loadAdditional(new ValueInput(tag)); }
}
