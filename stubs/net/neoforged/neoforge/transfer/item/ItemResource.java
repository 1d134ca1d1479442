// Stand-in for NeoForge's ItemResource: an item with components, without a count.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

/**
 * This stub has no equals, so two resources of one item differ, and only matches compares them.
 */
public final class ItemResource {
	public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);
	private final ItemStack prototype;

	private ItemResource(ItemStack prototype) { this.prototype = prototype; }

	public static ItemResource of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1)); }

	public boolean isEmpty() { return prototype.isEmpty(); }
	public boolean matches(ItemStack stack) { return ItemStack.isSameItemSameComponents(prototype, stack); }
	public ItemStack toStack(int count) { return prototype.copyWithCount(count); }
}
