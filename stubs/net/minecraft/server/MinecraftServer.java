// Stand-in for Minecraft's MinecraftServer: holds the recipes.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
	private final RecipeManager recipes = new RecipeManager();

	public RecipeManager getRecipeManager() { return recipes; }
}
