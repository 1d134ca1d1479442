// Stand-in for Minecraft's RecipeManager: the recipes a run adds, looked up by input or key.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
	/**
	 * Starts empty; recipes come only from add, not from loaded data packs as in the game.
	 */
	private final List<RecipeHolder<?>> recipes = new ArrayList<>();

	public void add(RecipeHolder<?> recipe) { recipes.add(recipe); }

	@SuppressWarnings("unchecked")
	public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		return recipes.stream().filter(h -> h.value().getType() == type && ((Recipe<I>) h.value()).matches(input, level))
				.map(h -> (RecipeHolder<T>) h).findFirst();
	}

	public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
		return recipes.stream().filter(h -> h.id().equals(key)).findFirst();
	}
}
