// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid that tells its menu when it changes.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class TransientCraftingContainer extends SimpleContainer {
	private final AbstractContainerMenu menu;
	private final int width, height;

	public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
		super(width * height);
		this.menu = menu;
		this.width = width;
		this.height = height;
	}

	/**
	 * The game's grid informs its menu in setItem and removeItem, not here.
	 */
	@Override public void setChanged() { menu.slotsChanged(this); }

	public CraftingInput asCraftInput() { return CraftingInput.of(width, height, items.stream().map(ItemStack::copy).toList()); }
}
