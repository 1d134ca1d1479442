// Stand-in for Minecraft's ResultContainer: the one result slot and the recipe that made it.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer extends SimpleContainer {
	public ResultContainer() { super(1); }

	/** Every recipe may be used, as with limited crafting off. */
	public boolean setRecipeUsed(ServerPlayer player, RecipeHolder<?> recipe) { return true; }
}
