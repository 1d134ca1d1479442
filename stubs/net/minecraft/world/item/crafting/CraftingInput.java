// Stand-in for Minecraft's CraftingInput: a crafting grid trimmed to the part that holds items.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {
	public static CraftingInput of(int width, int height, List<ItemStack> items) {
		int left = width, top = height, right = -1, bottom = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) continue;
			left = Math.min(left, i % width);
			right = Math.max(right, i % width);
			top = Math.min(top, i / width);
			bottom = Math.max(bottom, i / width);
		}
		List<ItemStack> trimmed = new ArrayList<>();
		for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++) trimmed.add(items.get(x + y * width));
		// An empty grid gives negative sizes here; the game returns its 0 by 0 empty input.
		return new CraftingInput(right - left + 1, bottom - top + 1, trimmed);
	}
}
