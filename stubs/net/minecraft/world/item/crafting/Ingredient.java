// Stand-in for Minecraft's Ingredient: the items that can fill one recipe slot.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<Item> items) implements Predicate<ItemStack> {
	public static Ingredient of(Item... items) { return new Ingredient(List.of(items)); }

	@Override public boolean test(ItemStack stack) { return items.contains(stack.getItem()); }
}
