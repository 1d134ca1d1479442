package com.renretra.stowage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Bridges a block exposing the NeoForge item capability behind this mod's vanilla {@link Container}
 * semantics. Insertion and extraction go through the handler's {@code ResourceHandler<ItemResource>}
 * inside a transaction; simulated inserts roll back instead of committing.
 */
public final class ModStorage extends Foreign {
  private final ResourceHandler<ItemResource> storage;

  private ModStorage(ServerLevel level, BlockPos pos, ResourceHandler<ItemResource> storage) {
    super(level, pos);
    this.storage = storage;
  }

  /** Finds a {@link ModStorage} at a loaded block through {@code side}; with a null side that finds
   *  nothing, every direction is tried in turn and the first handler found is used. */
  public static Foreign at(ServerLevel level, BlockPos pos, Direction side) {
    // An unloaded position yields null without querying the capability.
    if (!level.isLoaded(pos)) return null;
    ResourceHandler<ItemResource> found = find(level, pos, side);
    // The null side is tried first. Then each direction is tried in Direction.values() order
    // (DOWN, UP, NORTH, SOUTH, WEST, EAST) until one finds a handler.
    if (found == null && side == null)
      for (Direction d : Direction.values())
        if (found == null) found = find(level, pos, d);
    return found == null ? null : new ModStorage(level, pos, found);
  }

  private static ResourceHandler<ItemResource> find(ServerLevel level, BlockPos pos, Direction side) {
    return level.getCapability(Capabilities.Item.BLOCK, pos, side);
  }

  /** The capability handler instance is the store's identity. */
  @Override
  protected Object key() {
    // Keys are compared with equals, so two lookups returning the same handler object count as one
    // store.
    return this.storage;
  }

  @Override
  protected int insert(ItemStack stack, boolean simulate) {
    // Each call is its own root transaction, so a simulated insert cannot leave changes behind for
    // a later one.
    try (Transaction tx = Transaction.openRoot()) {
      int n = this.storage.insert(ItemResource.of(stack), stack.getCount(), tx);
      if (!simulate) tx.commit(); // close() without commit rolls back (the simulated case)
      return n;
    }
  }

  @Override
  public int getContainerSize() {
    return this.storage.size();
  }

  @Override
  public ItemStack getItem(int slot) {
    ItemResource kind = this.storage.getResource(slot);
    int n = this.storage.getAmountAsInt(slot);
    // An empty resource or a non-positive amount reads as an empty slot. The returned stack is
    // built from the resource, so shrinking it does not change the store, and removal has to go
    // through removeItem.
    return kind.isEmpty() || n <= 0 ? ItemStack.EMPTY : kind.toStack(n);
  }

  @Override
  public ItemStack removeItem(int slot, int count) {
    ItemResource kind = this.storage.getResource(slot);
    // Non-positive counts and empty slots return EMPTY without opening a transaction.
    if (count <= 0 || kind.isEmpty()) return ItemStack.EMPTY;
    try (Transaction tx = Transaction.openRoot()) {
      // Extracts only the resource read from this slot and commits at once; n may be below count.
      int n = this.storage.extract(slot, kind, count, tx);
      tx.commit();
      return n <= 0 ? ItemStack.EMPTY : kind.toStack(n);
    }
  }
}
