// Stand-in for Minecraft's ShapelessRecipe: each ingredient once, anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
	@Override public boolean matches(CraftingInput input, Level level) {
		List<Ingredient> left = new ArrayList<>(ingredients);
		for (ItemStack item : input.items()) {
			if (item.isEmpty()) continue;
			// Takes the first fitting ingredient without backtracking; the game searches all
			// pairings of items and ingredients.
			Optional<Ingredient> match = left.stream().filter(i -> i.test(item)).findFirst();
			if (match.isEmpty()) return false;
			left.remove(match.get());
		}
		return left.isEmpty();
	}

	@Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
	@Override public PlacementInfo placementInfo() { return PlacementInfo.createFromOptionals(ingredients.stream().map(Optional::of).toList()); }
}
