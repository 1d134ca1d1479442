// Stand-in for JEI's IClickableIngredientFactory.
package mezz.jei.api.gui.builder;

import java.util.Optional;

import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

public interface IClickableIngredientFactory {
	IBuilder createBuilder(ItemStack stack);

	interface IBuilder {
		Optional<IClickableIngredient<ItemStack>> buildWithArea(Rect2i area);
	}
}
