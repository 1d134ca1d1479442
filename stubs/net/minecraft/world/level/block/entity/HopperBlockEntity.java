// Stand-in for Minecraft's HopperBlockEntity: the container lookup and the merge path hoppers use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HopperBlockEntity {
	public static Container getContainerAt(Level level, BlockPos pos) {
		// Only block entities are found here, where Minecraft also asks WorldlyContainerHolder
		// blocks, joins double chests and looks for container entities such as minecarts.
		return level.getBlockEntity(pos) instanceof Container c ? c : null;
	}

	/** Moves the stack into the container through the given face; returns what did not fit. */
	public static ItemStack addItem(Container source, Container destination, ItemStack stack, Direction face) {
		int[] slots;
		if (destination instanceof WorldlyContainer worldly && face != null) slots = worldly.getSlotsForFace(face);
		else slots = java.util.stream.IntStream.range(0, destination.getContainerSize()).toArray();
		for (int i = 0; i < slots.length && !stack.isEmpty(); i++) stack = tryMoveInItem(destination, stack, slots[i], face);
		return stack;
	}

	private static ItemStack tryMoveInItem(Container destination, ItemStack stack, int slot, Direction face) {
		if (!destination.canPlaceItem(slot, stack)
				|| destination instanceof WorldlyContainer w && !w.canPlaceItemThroughFace(slot, stack, face)) return stack;
		ItemStack there = destination.getItem(slot);
		if (there.isEmpty()) {
			destination.setItem(slot, stack.split(Math.min(stack.getCount(), destination.getMaxStackSize(stack))));
		} else if (ItemStack.isSameItemSameComponents(there, stack)) {
			int moved = Math.min(stack.getCount(), destination.getMaxStackSize(there) - there.getCount());
			if (moved <= 0) return stack;
			stack.shrink(moved);
			there.grow(moved);
		} else {
			return stack;
		}
		destination.setChanged();
		return stack;
	}
}
