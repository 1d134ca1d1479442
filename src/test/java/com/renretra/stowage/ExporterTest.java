/*
 * Checks the exporter from placement to item moves. The tests cover its facing, setting and
 * clearing a filter by using items on it, and saving that filter. They cover one move per ten
 * ticks, which a redstone block beside it pauses, along with keep counts, pulls through a sided
 * machine's bottom face, and capability-only blocks at either end. exporter builds the shared
 * layout, and ticks advances the level. push and pull are also called directly to read the count
 * of a single step.
 */
package com.renretra.stowage;

import static com.renretra.stowage.Host.at;
import static com.renretra.stowage.Host.stack;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/** Job 17 and the exporter's part of job 18: the exporter block, its filter, pushing and pulling. */
class ExporterTest {
	/** A machine, not storage: its bottom face gives out slots 1 and 2, and slot 2 refuses taking. */
	static final class Sided extends BaseContainerBlockEntity implements WorldlyContainer {
		/**
		 * The block entity type passed up is null.
		 */
		Sided(BlockPos pos, BlockState state) { super(null, pos, state, 3); }
		@Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? new int[] {1, 2} : new int[] {0}; }
		@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return true; }
		/**
		 * The bottom face offers slots 1 and 2, and slot 2 refuses taking, so a pull from below
		 * can only take slot 1.
		 */
		@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot != 2; }
	}

	static final Block SIDED = NetworkTest.block("test", "sided", p -> new ChestBlock(p) {
		@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new Sided(pos, state); }
	});
	/** A modded machine with the item capability, not tagged as storage. */
	static final Block MACHINE = NetworkTest.block("test", "machine", NetworkTest.Crate::new);

	/** Storage at (3, 0), an exporter at (4, 0) placed against the front block at (5, 0). */
	static Exporter.Entity exporter(Host h, Block front) {
		h.put(at(3, 0), Blocks.CHEST, stack(Items.IRON_INGOT, 20), stack(Items.COBBLESTONE, 64));
		// Placement is worked out as if the player clicked the west face of the block at (5, 0).
		// The first test expects this to leave the exporter facing east, toward that block.
		BlockState state = Exporter.BLOCK.getStateForPlacement(new BlockPlaceContext(h.player, new BlockHitResult(at(5, 0), Direction.WEST)));
		h.level.setBlockAndUpdate(at(4, 0), state);
		h.level.setBlockAndUpdate(at(5, 0), front.defaultBlockState());
		return (Exporter.Entity) h.level.getBlockEntity(at(4, 0));
	}

	/**
	 * Each step is one level tick, and in these tests one exporter cycle takes ten.
	 */
	static void ticks(Host h, int n) { for (int i = 0; i < n; i++) h.level.tick(); }

	@Test
	void exporterFacesTheClickedBlockTakesAFilterAndMovesEveryTenTicks() {
		Host h = new Host();
		Exporter.Entity e = exporter(h, Blocks.CHEST);
		Container target = (Container) h.level.getBlockEntity(at(5, 0));
		BlockState state = h.level.getBlockState(at(4, 0));
		assertEquals(Direction.EAST, state.getValue(BlockStateProperties.FACING));
		assertEquals(Direction.WEST, state.mirror(Mirror.FRONT_BACK).getValue(BlockStateProperties.FACING));

		// One ingot in hand sets iron as the filter; the next cycle moves 8 ingots into the front
		// chest.
		h.use(at(4, 0), stack(Items.IRON_INGOT, 1));
		assertEquals("Exporter sends: Iron Ingot", h.message());
		ticks(h, 10);
		assertEquals(8, target.getItem(0).getCount());
		// at(4, 1) is the block beside the exporter on its south side. While it holds a redstone
		// block the count stays at 8, and after its removal the next cycle brings the count to 16.
		h.level.setBlockAndUpdate(at(4, 1), Blocks.REDSTONE_BLOCK.defaultBlockState());
		ticks(h, 10);
		assertEquals(8, target.getItem(0).getCount());
		h.level.removeBlock(at(4, 1));
		ticks(h, 10);
		assertEquals(16, target.getItem(0).getCount());

		// A held stack of 32 sets cobblestone with a keep count of 32, which survives a save and
		// load into a fresh entity.
		h.use(at(4, 0), stack(Items.COBBLESTONE, 32));
		assertEquals("Exporter keeps 32 of: Cobblestone", h.message());
		Exporter.Entity loaded = new Exporter.Entity(at(4, 0), state);
		loaded.loadWithComponents(e.saveWithoutMetadata());
		assertEquals("32 Cobblestone", loaded.filter().toString());

		// An empty hand leaves the filter as it is; only sneaking clears it, which turns the
		// exporter to pulling.
		h.use(at(4, 0), ItemStack.EMPTY);
		assertEquals(32, e.filter().getCount());
		h.player.setShiftKeyDown(true);
		h.use(at(4, 0), ItemStack.EMPTY);
		assertTrue(e.filter().isEmpty());
		assertEquals("Exporter pulls into storage; use an item on it to send that item instead", h.message());
		loaded.loadWithComponents(e.saveWithoutMetadata());
		assertTrue(loaded.filter().isEmpty());
		// Pulling leaves the front chest's 16 ingots in place, for the reason the assertion
		// message gives.
		ticks(h, 10);
		assertEquals(16, target.getItem(0).getCount(), "storage of its own network is no source");

		// The sided machine replaces the chest, with 10 bread in its slot 1. One cycle pulls 8 of
		// them, and the 4 iron listed are the 20 less the 16 pushed earlier.
		h.level.setBlockAndUpdate(at(5, 0), SIDED.defaultBlockState());
		((Container) h.level.getBlockEntity(at(5, 0))).setItem(1, stack(Items.BREAD, 10));
		ticks(h, 10);
		assertEquals("[64 Cobblestone, 8 Bread, 4 Iron Ingot]", NetworkTest.names(Stowage.contents(Stowage.network(h.level, at(4, 0)), false)));
	}

	@Test
	void aKeepCountPushesOnlyUpToIt() {
		Host h = new Host();
		Exporter.Entity e = exporter(h, Blocks.CHEST);
		Container target = (Container) h.level.getBlockEntity(at(5, 0));
		BlockState state = h.level.getBlockState(at(4, 0));
		e.setFilter(stack(Items.COBBLESTONE, 64));
		target.setItem(0, stack(Items.COBBLESTONE, 60));
		// The front chest holds 60 of a keep count of 64, so the push moves 4 rather than a full
		// 8, and the next push moves nothing.
		assertEquals(4, e.push(h.level, state));
		assertEquals(0, e.push(h.level, state));
		assertEquals(64, target.getItem(0).getCount());
	}

	@Test
	void pullingFromASidedContainerUsesItsBottomFace() {
		Host h = new Host();
		Exporter.Entity e = exporter(h, SIDED);
		Container source = (Container) h.level.getBlockEntity(at(5, 0));
		source.setItem(0, stack(Items.STICK, 5));
		source.setItem(1, stack(Items.BREAD, 3));
		source.setItem(2, stack(Items.OAK_PLANKS, 5));
		BlockState state = h.level.getBlockState(at(4, 0));
		// Only the 3 bread of slot 1 come out, because slot 0 is not offered to the bottom face
		// and slot 2 refuses taking.
		assertEquals(3, e.pull(h.level, state));
		assertEquals(0, e.pull(h.level, state));
		assertEquals(5, source.getItem(0).getCount());
		assertEquals(5, source.getItem(2).getCount());
	}

	@Test
	void foreignStorageIsAnExporterTargetAndAnExtractorSource() {
		Host h = new Host();
		ItemStacksResourceHandler crate = NetworkTest.store(NetworkTest.CRATE);
		Exporter.Entity e = exporter(h, NetworkTest.CRATE);
		BlockState state = h.level.getBlockState(at(4, 0));
		e.setFilter(stack(Items.IRON_INGOT, 1));
		assertEquals(8, e.push(h.level, state));
		assertEquals(8, crate.getAmountAsInt(0));

		ItemStacksResourceHandler machine = NetworkTest.store(MACHINE);
		h.level.setBlockAndUpdate(at(5, 0), MACHINE.defaultBlockState());
		// The insert only counts once the transaction commits.
		try (Transaction tx = Transaction.openRoot()) {
			machine.insert(ItemResource.of(stack(Items.BREAD, 5)), 5, tx);
			tx.commit();
		}
		// An empty filter switches the exporter to pulling. The 5 bread land in storage slot 2,
		// since slots 0 and 1 still hold iron and cobblestone.
		e.setFilter(ItemStack.EMPTY);
		assertEquals(5, e.pull(h.level, state));
		assertEquals(0, machine.getAmountAsInt(0));
		assertEquals(5, ((Container) h.level.getBlockEntity(at(3, 0))).getItem(2).getCount());
	}
}
