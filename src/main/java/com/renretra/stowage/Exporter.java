package com.renretra.stowage;

import com.renretra.stowage.port.CreativeModeTabEvents;
import com.renretra.stowage.port.FabricBlockEntityTypeBuilder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block that moves items between the storage network and the container it faces. With an empty
 * filter it is an extractor: items are pulled out of the container in front of it into the network.
 * Use an item on it to set a filter instead, and it becomes an exporter that pushes that item out of
 * storage into the container in front of it.
 */
public final class Exporter extends Block implements EntityBlock {
  /** The exporter pulls or pushes once per this many game ticks. */
  public static final int EVERY_TICKS = 10;
  /** Items moved per pull or push. */
  public static final int PER_PUSH = 8;

  /**
   * Puts the exporter item right after the conduit item in the vanilla functional blocks creative
   * tab.
   */
  static void init() {
    CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
        Identifier.withDefaultNamespace("functional_blocks"))).register(event -> event.insertAfter(Stowage.CONDUIT_ITEM, ITEM));
  }

  /**
   * One id names the block, its block entity type and its item.
   */
  private static final Identifier ID = Identifier.fromNamespaceAndPath("stowage", "storage_exporter");

  /**
   * Static fields initialise in order, so BLOCK must stay above TYPE and ITEM, which both read it.
   */
  public static final Block BLOCK = Registry.register(BuiltInRegistries.BLOCK, ID, new Exporter(BlockBehaviour.Properties.of()
      .setId(ResourceKey.create(Registries.BLOCK, ID))
      .mapColor(MapColor.METAL)
      .strength(3.0F, 6.0F)
      .requiresCorrectToolForDrops()
      .sound(SoundType.NETHERITE_BLOCK)));

  public static final BlockEntityType<Entity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ID,
      FabricBlockEntityTypeBuilder.create(Entity::new, BLOCK).build());

  public static final Item ITEM = Registry.register(BuiltInRegistries.ITEM, ID,
      new BlockItem(BLOCK, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, ID)).useBlockDescriptionPrefix()));

  Exporter(BlockBehaviour.Properties properties) {
    super(properties);
    this.registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.FACING, Direction.NORTH));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(BlockStateProperties.FACING);
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // Faces into the block it was placed against. Placed on a chest's east face, the clicked face
    // is EAST and the exporter faces WEST, toward the chest.
    return this.defaultBlockState().setValue(BlockStateProperties.FACING, context.getClickedFace().getOpposite());
  }

  @Override
  protected BlockState rotate(BlockState state, Rotation rotation) {
    return state.setValue(BlockStateProperties.FACING, rotation.rotate(state.getValue(BlockStateProperties.FACING)));
  }

  @Override
  protected BlockState mirror(BlockState state, Mirror mirror) {
    // A mirror is applied as the rotation it implies for the current facing.
    return state.rotate(mirror.getRotation(state.getValue(BlockStateProperties.FACING)));
  }

  /** On the server: using an item on the exporter sets the item it exports; sneaking with an empty
   *  hand clears the filter back to extractor mode. The player is told the current mode. */
  @Override
  protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
      Player player, InteractionHand hand, BlockHitResult hit) {
    // Only the main hand acts, so one click is handled once rather than once per hand. PASS leaves
    // other handling free to run.
    if (hand != InteractionHand.MAIN_HAND || !(level.getBlockEntity(pos) instanceof Entity e)) return InteractionResult.PASS;
    // The filter change, the message and the sound happen only on the server. The client still
    // returns SUCCESS.
    if (player instanceof ServerPlayer sp) {
      // The held count becomes the amount to keep: using 32 cobblestone sets "keep 32". The copy
      // stops later changes to the held stack from reaching the filter. An empty hand without
      // sneaking changes nothing and only reports the mode.
      if (!stack.isEmpty()) e.setFilter(stack.copy());
      else if (player.isShiftKeyDown()) e.setFilter(ItemStack.EMPTY);
      // The final true shows the message above the hotbar instead of in chat.
      sp.sendSystemMessage(e.filter.isEmpty()
          ? Component.literal("Exporter pulls into storage; use an item on it to send that item instead").withStyle(ChatFormatting.GRAY)
          : Component.literal(e.filter.getCount() > 1 ? "Exporter keeps " + e.filter.getCount() + " of: " : "Exporter sends: ")
              .withStyle(ChatFormatting.AQUA).append(e.filter.getHoverName().copy().withStyle(ChatFormatting.WHITE)), true);
      // A null player makes everyone nearby hear the sound, the user included.
      level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6F, 1.3F);
    }
    return InteractionResult.SUCCESS;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new Entity(pos, state);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    // Only the server ticks; the client gets no ticker.
    return level.isClientSide() ? null : (l, pos, s, be) -> {
      if (!(be instanceof Entity e)) return;
      // Adding the position spreads exporters over the ten tick slots so they don't all run on one
      // tick. floorMod keeps the result in 0..9 even when asLong is negative. At game time 1003, a
      // block whose asLong is 7 above a multiple of 10 runs. A redstone signal pauses the block.
      if (Math.floorMod(l.getGameTime() + pos.asLong(), EVERY_TICKS) == 0 && !l.hasNeighborSignal(pos)) {
        if (e.filter.isEmpty()) e.pull((ServerLevel) l, s);
        else e.push((ServerLevel) l, s);
      }
    };
  }

  /** One exporter block: an empty filter means extractor (pull); a set filter means exporter (push). */
  public static final class Entity extends BlockEntity {
    /** The item to send, whose count above one is the amount to keep in the target — or empty for extractor mode. */
    ItemStack filter = ItemStack.EMPTY;

    public Entity(BlockPos pos, BlockState state) {
      super(Exporter.TYPE, pos, state);
    }

    /** Sets the filter and marks the block entity as changed. */
    public void setFilter(ItemStack stack) {
      this.filter = stack;
      // Marks the block entity dirty so the new filter is saved.
      this.setChanged();
    }

    public ItemStack filter() {
      return this.filter;
    }

    /** Removes every network entry that is the same storage as {@code block} — itself included, the
     *  halves of a {@link CompoundContainer}, and {@link Foreign} views of the same store. Returns
     *  whether anything was removed. */
    private static boolean leaveOut(List<Container> network, Container block) {
      // CompoundContainer.contains matches either half of a double chest, so the whole chest is
      // left out whichever view the network holds.
      return network.removeIf(c -> c == block
          || (block instanceof CompoundContainer both && both.contains(c))
          || (c instanceof Foreign a && block instanceof Foreign b && a.same(b)));
    }

    /** Pushes up to {@link #PER_PUSH} matching items out of the network into the container this
     *  exporter faces; with a filter count above one, only until the target holds that many. Returns
     *  the number moved. */
    public int push(ServerLevel level, BlockState state) {
      if (this.filter.isEmpty()) return 0;
      Direction facing = state.getValue(BlockStateProperties.FACING);
      // Vanilla containers are tried first, then a capability handler, queried from the side that
      // faces the exporter.
      Container target = HopperBlockEntity.getContainerAt(level, this.worldPosition.relative(facing));
      if (target == null)
        target = ModStorage.at(level, this.worldPosition.relative(facing), facing.getOpposite());
      if (target == null) return 0;
      List<Container> network = Stowage.network(level, this.worldPosition);
      // The removal result is ignored. A target inside the network is still filled, just never
      // withdrawn from.
      leaveOut(network, target); // pushing into our own network would be a loop of waste
      int want = PER_PUSH;
      if (this.filter.getCount() > 1) {
        // keep at least `filter.count` of the item out there: cap this push by what isn't there yet
        int have = 0;
        for (int i = 0; i < target.getContainerSize(); i++)
          if (ItemStack.isSameItemSameComponents(target.getItem(i), this.filter))
            have += target.getItem(i).getCount();
        // Example: with keep 64 and 60 held, want = min(8, 4) = 4. At 70 held, want is -6 and
        // nothing moves. The count covers every slot, whichever side it is reachable from.
        want = Math.min(want, this.filter.getCount() - have);
        if (want <= 0) return 0;
      }
      ItemStack taken = Stowage.withdraw(network, this.filter, want);
      if (taken.isEmpty()) return 0;
      int count = taken.getCount();
      ItemStack left;
      if (target instanceof Foreign f) {
        // foreign storage: insert through its own handler, the stack shrinks by what was accepted
        f.put(taken);
        left = taken;
      } else {
        // vanilla container (and vanilla-wrapping CompoundContainer): hoppers' merge path
        left = HopperBlockEntity.addItem(null, target, taken, facing.getOpposite());
      }
      // Measured before deposit, which shrinks left in place to what the network could not take
      // back.
      int moved = count - left.getCount();
      Stowage.deposit(network, left); // target full: hand the remainder back to the network
      // Anything still left fitted neither the target nor the network, so it drops above the
      // exporter.
      if (!left.isEmpty()) Block.popResource(level, this.worldPosition.above(), left); // no room anywhere: drop it
      if (moved > 0) target.setChanged();
      return moved;
    }

    /** Pulls up to {@link #PER_PUSH} items out of the container this extractor faces into the
     *  network; returns what was pulled. Only what the network accepts is taken from the source. */
    public int pull(ServerLevel level, BlockState state) {
      Direction facing = state.getValue(BlockStateProperties.FACING);
      Container source = HopperBlockEntity.getContainerAt(level, this.worldPosition.relative(facing));
      if (source == null)
        source = ModStorage.at(level, this.worldPosition.relative(facing), Direction.DOWN);
      if (source == null) return 0;
      List<Container> network = Stowage.network(level, this.worldPosition);
      if (leaveOut(network, source)) return 0; // our own storage is not a source
      // One slot per call: the first slot that yields anything ends the call, so at most PER_PUSH
      // items move per call.
      for (int slot = 0; slot < source.getContainerSize(); slot++) {
        ItemStack s = source.getItem(slot);
        if (s.isEmpty()) continue;
        if (source instanceof Foreign f) {
          if (!Stowage.hasRoom(network, s)) continue; // cheap test before taking anything out
          // A foreign slot is emptied through removeItem before depositing, so the items are out
          // of the store from here on.
          ItemStack out = f.removeItem(slot, Math.min(PER_PUSH, s.getCount()));
          int got = out.getCount();
          if (got == 0) continue;
          Stowage.deposit(network, out);
          // deposit shrinks out to the remainder, so got becomes the accepted amount. If 8 are
          // taken and the network accepts 5, got = 5 and 3 go back.
          got -= out.getCount();
          // setItem on a Foreign inserts rather than replaces, and drops above the store whatever
          // it can't take back.
          if (!out.isEmpty()) f.setItem(slot, out); // return what didn't fit
          // If nothing was accepted, the items are back and the next slot is tried.
          if (got > 0) return got;
        } else {
          // Effectively final copy of slot for the lambda below.
          int at = slot;
          // A sided container gives only the slots exposed on its bottom face that also allow
          // taking there, as a hopper below it would.
          if (source instanceof WorldlyContainer side
              && (!Arrays.stream(side.getSlotsForFace(Direction.DOWN)).anyMatch(i -> i == at)
                  || !side.canTakeItemThroughFace(at, s, Direction.DOWN))) continue;
          // A copy goes to the network, and the source shrinks only by what was accepted, so
          // nothing is lost when the network is full.
          ItemStack moving = s.copyWithCount(Math.min(PER_PUSH, s.getCount()));
          int count = moving.getCount();
          Stowage.deposit(network, moving);
          int moved = count - moving.getCount();
          if (moved == 0) continue;
          s.shrink(moved);
          source.setChanged();
          return moved;
        }
      }
      return 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
      super.saveAdditional(output);
      // An empty filter writes no key; loading then falls back to EMPTY.
      if (!this.filter.isEmpty()) output.store("filter", ItemStack.CODEC, this.filter);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
      super.loadAdditional(input);
      // No stored filter means extractor mode.
      this.filter = input.read("filter", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
  }
}
