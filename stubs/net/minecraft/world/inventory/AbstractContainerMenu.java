// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and what the client's copy is sent.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;
	/** The connected client's copy of this menu, kept in step by broadcastChanges (the game's synchronizer). */
	public AbstractContainerMenu remote;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() { return menuType; }

	protected Slot addSlot(Slot slot) {
		slots.add(slot);
		return slot;
	}

	/** The main rows (inventory 9-35), then the hotbar (0-8) 58 pixels below the top row, as the game adds them. */
	protected void addStandardInventorySlots(Container inventory, int x, int y) {
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
		for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, x + col * 18, y + 58));
	}

	public Slot getSlot(int index) { return slots.get(index); }
	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }

	public void broadcastChanges() {
		if (remote == null) return;
		remote.carried = carried.copy();
		for (int i = 0; i < slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
	}

	/** On the server, the carried stack goes back to the player. */
	public void removed(Player player) {
		if (player instanceof ServerPlayer && !carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried, Prediction.SERVER_ONLY);
		carried = ItemStack.EMPTY;
	}

	public boolean clickMenuButton(Player player, int id) { return false; }
	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);
	public void slotsChanged(Container container) {}
	public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) { return true; }
}
