// Stand-in for Minecraft's PlaceRecipeHelper: lays a recipe's entries out over a grid, shaped recipes at their own size.
package net.minecraft.recipebook;

import java.util.Iterator;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

public final class PlaceRecipeHelper {
	public static <T> void placeRecipe(int gridWidth, int gridHeight, Recipe<?> recipe, Iterable<T> entries, Output<T> output) {
		int width = recipe instanceof ShapedRecipe shaped ? shaped.width() : gridWidth;
		int height = recipe instanceof ShapedRecipe shaped ? shaped.height() : gridHeight;
		Iterator<T> next = entries.iterator();
		for (int y = 0; y < gridHeight; y++)
			for (int x = 0; x < gridWidth; x++)
				if (x < width && y < height && next.hasNext()) output.addItemToSlot(next.next(), x + y * gridWidth, x, y);
	}

	public interface Output<T> {
		void addItemToSlot(T entry, int slot, int x, int y);
	}
}
