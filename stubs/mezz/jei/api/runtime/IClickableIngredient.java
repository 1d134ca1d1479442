// Stand-in for JEI's IClickableIngredient.
package mezz.jei.api.runtime;

public interface IClickableIngredient<T> {}
