// Stand-in for JEI's IModPlugin.
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.resources.Identifier;

public interface IModPlugin {
	Identifier getPluginUid();
	default void registerGuiHandlers(IGuiHandlerRegistration registration) {}
	default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
	default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {}
}
