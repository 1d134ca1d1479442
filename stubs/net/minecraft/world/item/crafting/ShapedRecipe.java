// Stand-in for Minecraft's ShapedRecipe: a pattern of width by height cells, empty where the optional is empty.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ShapedRecipe(int width, int height, List<Optional<Ingredient>> pattern, ItemStack result) implements CraftingRecipe {
	@Override public boolean matches(CraftingInput input, Level level) {
		// The game also accepts the pattern mirrored left to right; only this orientation is tried
		// here.
		if (input.width() != width || input.height() != height) return false;
		for (int i = 0; i < pattern.size(); i++) {
			ItemStack item = input.items().get(i);
			if (pattern.get(i).isPresent() ? !pattern.get(i).get().test(item) : !item.isEmpty()) return false;
		}
		return true;
	}

	@Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
	@Override public PlacementInfo placementInfo() { return PlacementInfo.createFromOptionals(pattern); }
}
