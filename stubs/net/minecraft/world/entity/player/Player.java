// Stand-in for Minecraft's Player: an inventory, held items, sneaking and the open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	public AbstractContainerMenu containerMenu;
	private final Inventory inventory = new Inventory(this);
	private boolean sneaking;

	protected Player(Level level) { super(level); }

	public Inventory getInventory() { return inventory; }
	public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
	public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
	}
	public boolean isShiftKeyDown() { return sneaking; }
	public void setShiftKeyDown(boolean sneaking) { this.sneaking = sneaking; }

	public abstract void closeContainer();

	/**
	 * Spawns the item at the player's feet with no throw motion, where the game throws it from
	 * just below eye level.
	 */
	public void drop(ItemStack stack) { level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack)); }
}
