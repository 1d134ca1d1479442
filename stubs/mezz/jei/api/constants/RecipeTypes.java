// Stand-in for JEI's RecipeTypes.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeTypes {
	/**
	 * Unlike JEI's recipe types, this one carries no uid.
	 */
	public static final IRecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = new IRecipeType<>() {};
}
