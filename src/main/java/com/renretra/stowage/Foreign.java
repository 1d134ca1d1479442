package com.renretra.stowage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Presents a foreign, non-vanilla storage behind vanilla {@link Container} semantics so the network
 * can work with it. Subclasses supply the store's identity, insertion and the read side of the
 * container contract.
 */
public abstract class Foreign implements Container {
  /**
   * Used when spilling drops.
   */
  protected final ServerLevel level;
  /** The block of the adapted storage — drops spill upward over it. */
  public final BlockPos pos;

  protected Foreign(ServerLevel level, BlockPos pos) {
    this.level = level;
    // Stored immutable, since same() compares positions and a mutable position could change later.
    this.pos = pos.immutable();
  }

  /** The identity of the foreign store behind this adapter; two adapters with equal keys view the same store. */
  protected abstract Object key();

  /**
   * Insert the stack into the foreign storage, returning how many items were accepted.
   *
   * @param simulate when true, report capacity without changing anything
   */
  protected abstract int insert(ItemStack stack, boolean simulate);

  /** Insert and shrink the stack by what was accepted. The remainder is the caller's to handle. */
  public final void put(ItemStack stack) {
    // Shrinks by the amount insert reports as accepted. An empty stack never reaches insert.
    if (!stack.isEmpty()) stack.shrink(this.insert(stack, false));
  }

  /** Whether {@link #put} would accept any of this stack. */
  public final boolean hasRoom(ItemStack stack) {
    return !stack.isEmpty() && this.insert(stack, true) > 0;
  }

  /** The entry in {@code found} that views the same store as {@code f}, or null if there is none. */
  static Foreign known(List<Container> found, Foreign f) {
    // The first match wins.
    for (Container c : found)
      if (c instanceof Foreign o && o.same(f)) return o;
    return null;
  }

  /** Same store: same position or same key. */
  public final boolean same(Foreign o) {
    // Either test is enough. Two adapters at one position count as one store even with different
    // handlers, and one handler reached from two positions does too.
    return o.pos.equals(this.pos) || this.key().equals(o.key());
  }

  /** Inserts the stack; whatever doesn't fit is dropped above the block. */
  @Override
  public final void setItem(int slot, ItemStack stack) {
    // The slot is ignored: this adds the stack rather than replacing slot contents, and any
    // remainder is spilled.
    this.put(stack);
    if (!stack.isEmpty()) Block.popResource(this.level, this.pos.above(), stack);
  }

  @Override
  public ItemStack removeItemNoUpdate(int slot) {
    // Removes the whole slot by asking for its full current count.
    return this.removeItem(slot, this.getItem(slot).getCount());
  }

  @Override
  public boolean isEmpty() {
    for (int i = 0; i < this.getContainerSize(); i++)
      if (!this.getItem(i).isEmpty()) return false;
    return true;
  }

  @Override
  public void setChanged() { // the foreign storage owns its state and persistence
  }

  @Override
  public boolean stillValid(Player player) {
    return false; // not usable by players
  }

  /**
   * Clearing does nothing; this adapter never wipes the foreign store.
   */
  @Override
  public void clearContent() {
  }
}
