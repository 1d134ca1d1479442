// Stand-in for Crafting Tweaks' CraftingGridBuilder.
package net.blay09.mods.craftingtweaks.api;

public interface CraftingGridBuilder {
	void addGrid(int start, int width, int height);
}
