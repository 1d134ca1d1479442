// Stand-in for Minecraft's Inventory: hotbar 0-8, main rows 9-35, offhand 40.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public static final int SLOT_OFFHAND = 40;
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		super(41);
		this.player = player;
	}

	public ItemStack getSelectedItem() { return getItem(selected); }

	public int getFreeSlot() {
		for (int i = 0; i < 36; i++) if (getItem(i).isEmpty()) return i;
		return -1;
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		for (int i : new int[] {selected, SLOT_OFFHAND}) if (hasRoomFor(i, stack)) return i;
		for (int i = 0; i < 36; i++) if (hasRoomFor(i, stack)) return i;
		return -1;
	}

	private boolean hasRoomFor(int slot, ItemStack stack) {
		ItemStack there = getItem(slot);
		return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < getMaxStackSize(there);
	}

	/** Puts the stack into partial stacks, then free slots, shrinking it; true when all of it went in. */
	public boolean add(ItemStack stack) {
		// Damaged stacks go through the same merging as others here; Minecraft's add puts a
		// damaged stack whole into a free slot.
		while (!stack.isEmpty()) {
			int slot = getSlotWithRemainingSpace(stack);
			if (slot >= 0) {
				ItemStack there = getItem(slot);
				int moved = Math.min(stack.getCount(), getMaxStackSize(there) - there.getCount());
				there.grow(moved);
				stack.shrink(moved);
			} else if ((slot = getFreeSlot()) >= 0) {
				setItem(slot, stack.split(getMaxStackSize(stack)));
			} else {
				return false;
			}
		}
		return true;
	}

	/** Adds what fits and drops the rest at the player. */
	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
		add(stack);
		if (!stack.isEmpty()) player.drop(stack.split(stack.getCount()));
	}

	public boolean hasAnyMatching(Predicate<ItemStack> test) {
		for (ItemStack s : items) if (!s.isEmpty() && test.test(s)) return true;
		return false;
	}
}
