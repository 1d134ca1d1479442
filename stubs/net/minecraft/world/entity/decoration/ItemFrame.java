// Stand-in for Minecraft's ItemFrame: hangs in the block in front of a face and shows an item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
	private ItemStack item = ItemStack.EMPTY;

	/** A frame in the block at pos, facing dir, so it hangs on the block behind it. */
	public ItemFrame(Level level, BlockPos pos, Direction dir) {
		super(level);
		direction = dir;
		setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }
}
