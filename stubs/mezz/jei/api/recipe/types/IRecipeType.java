// Stand-in for JEI's IRecipeType.
package mezz.jei.api.recipe.types;

public interface IRecipeType<T> {}
