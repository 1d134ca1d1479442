// Stand-in for Minecraft's ResultSlot: taking the result uses up one item of each grid slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
	private final TransientCraftingContainer craftSlots;

	public ResultSlot(Player player, TransientCraftingContainer craftSlots, Container result, int slot, int x, int y) {
		super(result, slot, x, y);
		this.craftSlots = craftSlots;
	}

	@Override public void onTake(Player player, ItemStack stack) {
		for (int i = 0; i < craftSlots.getContainerSize(); i++) if (!craftSlots.getItem(i).isEmpty()) craftSlots.removeItem(i, 1);
	}
}
