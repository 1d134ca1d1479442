// Stand-in for JEI's IRecipeTransferHandlerHelper.
package mezz.jei.api.recipe.transfer;

import java.util.Collection;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import net.minecraft.network.chat.Component;

public interface IRecipeTransferHandlerHelper {
	IRecipeTransferError createUserErrorForMissingSlots(Component message, Collection<IRecipeSlotView> missingSlots);
}
