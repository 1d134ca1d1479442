// Stand-in for Minecraft's PlacementInfo: a recipe's ingredients and, per recipe slot, the ingredient index (-1 for none).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public record PlacementInfo(List<Ingredient> ingredients, List<Integer> slotsToIngredientIndex) {
	public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> slots) {
		List<Ingredient> ingredients = new ArrayList<>();
		List<Integer> index = new ArrayList<>();
		for (Optional<Ingredient> slot : slots) {
			index.add(slot.isPresent() ? ingredients.size() : -1);
			slot.ifPresent(ingredients::add);
		}
		return new PlacementInfo(ingredients, index);
	}

	public boolean isImpossibleToPlace() { return ingredients.isEmpty(); }
}
