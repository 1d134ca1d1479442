// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity with slots and an optional lock.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements net.minecraft.world.Container {
	private final SimpleContainer items;
	private String lock = "";

	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
		super(type, pos, state);
		items = new SimpleContainer(size);
	}

	/** A non-empty key locks the container. */
	public void setLock(String key) { lock = key; }
	public boolean isLocked() { return !lock.isEmpty(); }

	@Override public int getContainerSize() { return items.getContainerSize(); }
	@Override public boolean isEmpty() { return items.isEmpty(); }
	@Override public ItemStack getItem(int slot) { return items.getItem(slot); }
	@Override public ItemStack removeItem(int slot, int count) { return items.removeItem(slot, count); }
	@Override public ItemStack removeItemNoUpdate(int slot) { return items.removeItemNoUpdate(slot); }
	@Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
	/**
	 * This stub always answers true, where Minecraft checks that the block entity is still in
	 * place and the player is near enough.
	 */
	@Override public boolean stillValid(Player player) { return true; }
	@Override public void clearContent() { items.clearContent(); }
}
