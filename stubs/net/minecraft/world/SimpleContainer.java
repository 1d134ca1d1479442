// Stand-in for Minecraft's SimpleContainer: a fixed list of slots.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	protected final List<ItemStack> items;

	public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

	@Override public int getContainerSize() { return items.size(); }
	@Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return items.get(slot); }
	@Override public ItemStack removeItem(int slot, int count) {
		ItemStack out = items.get(slot).split(count);
		if (!out.isEmpty()) setChanged();
		return out;
	}
	@Override public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
	@Override public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		setChanged();
	}
	/**
	 * Does nothing here; Minecraft's SimpleContainer calls its registered listeners on each
	 * change.
	 */
	@Override public void setChanged() {}
	@Override public boolean stillValid(Player player) { return true; }
	@Override public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }
}
