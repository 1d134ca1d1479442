// Stand-in for NeoForge's ItemStacksResourceHandler: a plain list of stacks, as a modded storage block would hold.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * This stub has no onContentsChanged hook, unlike NeoForge's class.
 */
public class ItemStacksResourceHandler implements ResourceHandler<ItemResource> {
	private final List<ItemStack> stacks;

	public ItemStacksResourceHandler(int size) { stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

	@Override public int size() { return stacks.size(); }
	@Override public ItemResource getResource(int index) { return ItemResource.of(stacks.get(index)); }
	@Override public int getAmountAsInt(int index) { return stacks.get(index).getCount(); }

	private void keepForRollback(Transaction transaction) {
		List<ItemStack> before = stacks.stream().map(ItemStack::copy).toList();
		transaction.onRollback(() -> Collections.copy(stacks, before));
	}

	/** Tops up matching stacks first, then fills empty slots. */
	@Override public int insert(ItemResource resource, int amount, Transaction transaction) {
		// This stub has no check for an empty resource or a negative amount, where NeoForge's
		// handlers throw on both.
		keepForRollback(transaction);
		int left = amount;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < stacks.size() && left > 0; i++) {
				ItemStack there = stacks.get(i);
				if (pass == 0 ? there.isEmpty() || !resource.matches(there) : !there.isEmpty()) continue;
				int moved = Math.min(left, resource.toStack(1).getMaxStackSize() - there.getCount());
				stacks.set(i, resource.toStack(there.getCount() + moved));
				left -= moved;
			}
		}
		return amount - left;
	}

	@Override public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
		ItemStack there = stacks.get(index);
		if (there.isEmpty() || !resource.matches(there)) return 0;
		keepForRollback(transaction);
		int moved = Math.min(amount, there.getCount());
		there.shrink(moved);
		if (there.isEmpty()) stacks.set(index, ItemStack.EMPTY);
		return moved;
	}
}
