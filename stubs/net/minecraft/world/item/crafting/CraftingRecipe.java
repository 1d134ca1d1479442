// Stand-in for Minecraft's CraftingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
	/**
	 * Takes no registry lookup here, unlike the game's assemble.
	 */
	ItemStack assemble(CraftingInput input);

	@Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
