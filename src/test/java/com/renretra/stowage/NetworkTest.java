/*
 * Checks the network the terminal reaches: which containers join or are left out, and the scan's
 * range. It also checks how the listing merges stacks, and deposits steered by item frames or by
 * existing stacks. The fullness level, storage reached only through the item capability, and the
 * search syntax are covered as well. The helpers register test blocks, back a block with a shared
 * capability store, and write a listing as "count name" strings.
 */
package com.renretra.stowage;

import static com.renretra.stowage.Host.at;
import static com.renretra.stowage.Host.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

import org.junit.jupiter.api.Test;

/** Jobs 2, 9, 18 and 20: the network scan, its listing, filters, foreign storage and search; and the rules under them. */
class NetworkTest {
	static Block block(String namespace, String path, java.util.function.Function<BlockBehaviour.Properties, Block> factory) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(namespace, path));
		// The key is set on the properties before the factory builds the block, and the block is
		// registered under that key.
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(BlockBehaviour.Properties.of().setId(key)));
	}

	static final Block LOOTR_CHEST = block("lootr", "lootr_chest", ChestBlock::new);
	/** A modded storage block without a container: it is reached through the item capability. */
	static final Block CRATE = block("test", "crate", Crate::new);

	static final class Crate extends Block implements EntityBlock {
		Crate(BlockBehaviour.Properties properties) { super(properties); }

		/**
		 * The block entity is a plain BlockEntity with a null type and no Container, so only the
		 * capability can make this block storage.
		 */
		@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntity(null, pos, state); }
	}

	static {
		// Tags CRATE with Stowage.STORAGE; MACHINE in ExporterTest is left out of that tag.
		Stowage.STORAGE.bind(CRATE);
	}

	/** Gives every block of the kind one new store of four slots, and returns it. */
	static ItemStacksResourceHandler store(Block block) {
		// The lambda returns the same store for every position, so all blocks of that kind share
		// these four slots.
		ItemStacksResourceHandler store = new ItemStacksResourceHandler(4);
		new RegisterCapabilitiesEvent().registerBlock(Capabilities.Item.BLOCK, (level, pos, state, be, side) -> store, block);
		return store;
	}

	static String names(List<Stowage.Entry> entries) {
		return entries.stream().map(e -> e.count() + " " + e.item().getHoverName().getString()).toList().toString();
	}

	@Test
	void scanListsReachableContainersAggregatedAndSorted() {
		Host h = new Host();
		ItemStack damaged = stack(Items.IRON_INGOT, 2);
		// Setting DAMAGE makes these two ingots differ from plain iron, and the listing keeps them
		// as a separate "2 Iron Ingot" entry.
		damaged.set(DataComponents.DAMAGE, 1);
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 10), stack(Items.IRON_INGOT, 3));
		// Conduits run from x = 1 to 16, ending beside the chest at x = 17. The barrel at (3, 1)
		// touches the conduit at x = 3, and the shulker box touches the barrel.
		for (int x = 1; x <= 16; x++) h.level.setBlockAndUpdate(at(x, 0), Stowage.CONDUIT.defaultBlockState());
		h.put(at(3, 1), Blocks.BARREL, stack(Items.COBBLESTONE, 5), damaged);
		h.put(at(3, 2), Blocks.SHULKER_BOX, stack(Items.BREAD, 3));
		h.put(at(17, 0), Blocks.CHEST, stack(Items.STICK, 1));
		((BaseContainerBlockEntity) h.put(at(0, -1), Blocks.CHEST, stack(Items.DIAMOND_SWORD, 1))).setLock("key");
		h.put(at(0, 1), LOOTR_CHEST, stack(Items.OAK_PLANKS, 1));
		// While the far chest is unloaded, the network holds three containers: the west chest, the
		// barrel and the shulker box. Loading the far chest makes four.
		h.level.setLoaded(at(17, 0), false);

		// The 15 cobblestone are 10 from the west chest plus 5 from the barrel.
		assertEquals("[15 Cobblestone, 3 Bread, 3 Iron Ingot, 2 Iron Ingot]", names(h.listing()));
		assertEquals(3, Stowage.network(h.level, Host.T).size());
		h.level.setLoaded(at(17, 0), true);
		assertEquals(4, Stowage.network(h.level, Host.T).size());
	}

	@Test
	void scanStopsAtItsRange() {
		Host h = new Host();
		// Conduits fill x = 1 to 31. The chest at x = 32 is listed, but the one beside it at (32,
		// 1) is not, which marks where the scan's range stops.
		for (int x = 1; x < 32; x++) h.level.setBlockAndUpdate(at(x, 0), Stowage.CONDUIT.defaultBlockState());
		h.put(at(32, 0), Blocks.CHEST, stack(Items.STICK, 1));
		h.put(at(32, 1), Blocks.CHEST, stack(Items.BREAD, 1));
		assertEquals("[1 Stick]", names(h.listing()));
	}

	@Test
	void framedContainersTakeTheirItemsFirstAndSortMovesStrays() {
		Host h = new Host();
		Container open = h.put(at(-1, 0), Blocks.CHEST);
		Container framed = h.put(at(1, 0), Blocks.CHEST, stack(Items.BREAD, 2));
		ItemFrame frame = new ItemFrame(h.level, at(1, 0).relative(Direction.SOUTH), Direction.SOUTH);
		frame.setItem(stack(Items.COBBLESTONE, 1));
		h.level.addFreshEntity(frame);
		List<Container> network = Stowage.network(h.level, Host.T);

		ItemStack cobble = stack(Items.COBBLESTONE, 10), iron = stack(Items.IRON_INGOT, 80);
		// The 10 cobblestone go to the framed chest, after its bread in slot 0, whose frame on the
		// south side shows cobblestone. The 80 ingots go to the open chest, split over two slots.
		Stowage.deposit(network, cobble);
		Stowage.deposit(network, iron);
		assertTrue(cobble.isEmpty() && iron.isEmpty());
		assertEquals(10, framed.getItem(1).getCount());
		assertEquals(80, open.getItem(0).getCount() + open.getItem(1).getCount());

		open.setItem(2, stack(Items.COBBLESTONE, 4));
		// That is 6 moves: the 4 stray cobblestone go to the framed chest (10 + 4 = 14), and its 2
		// bread go to the open chest's slot 2.
		assertEquals(6, Stowage.sort(network));
		assertEquals(Items.BREAD, open.getItem(2).getItem());
		assertTrue(framed.getItem(0).isEmpty());
		assertEquals(14, framed.getItem(1).getCount());
		assertFalse(Stowage.hasRoom(List.of(framed), stack(Items.IRON_INGOT, 1)));
	}

	@Test
	void depositTopsUpThenUsesContainersThatHoldTheKind() {
		Host h = new Host();
		Container first = h.put(at(-1, 0), Blocks.CHEST);
		Container holder = h.put(at(1, 0), Blocks.CHEST, stack(Items.STICK, 60));
		ItemStack sticks = stack(Items.STICK, 10);
		// The 10 sticks top the 60 up to 64 and put the other 6 in the holder's next slot; the
		// empty chest is left untouched.
		Stowage.deposit(Stowage.network(h.level, Host.T), sticks);
		assertEquals(64, holder.getItem(0).getCount());
		assertEquals(6, holder.getItem(1).getCount());
		assertTrue(first.isEmpty());
	}

	@Test
	void fullnessCountsUsedSlots() {
		Host h = new Host();
		Container a = h.put(at(-1, 0), Blocks.CHEST), b = h.put(at(1, 0), Blocks.CHEST);
		List<Container> network = Stowage.network(h.level, Host.T);
		// Fullness runs on a 0 to 15 scale over the 54 slots of both chests: 10 used slots give 3,
		// and all 54 give 15.
		assertEquals(0, Stowage.fullness(network));
		for (int i = 0; i < 10; i++) a.setItem(i, stack(Items.STICK, 1));
		assertEquals(3, Stowage.fullness(network));
		for (int i = 0; i < 27; i++) a.setItem(i, stack(Items.STICK, 1));
		for (int i = 0; i < 27; i++) b.setItem(i, stack(Items.STICK, 64));
		assertEquals(15, Stowage.fullness(network));
		// Every slot is in use, but a's single sticks can still grow, so sticks have room and
		// bread has none.
		assertTrue(Stowage.hasRoom(network, stack(Items.STICK, 1)));
		assertFalse(Stowage.hasRoom(network, stack(Items.BREAD, 1)));
	}

	@Test
	void foreignStorageJoinsThroughTheItemCapability() {
		Host h = new Host();
		// The store is made before the crates are placed, so both crates are backed by it.
		ItemStacksResourceHandler store = store(CRATE);
		h.level.setBlockAndUpdate(at(-1, 0), CRATE.defaultBlockState());
		h.level.setBlockAndUpdate(at(-1, 1), CRATE.defaultBlockState());
		List<Container> network = Stowage.network(h.level, Host.T);
		assertEquals(1, network.size());

		ItemStack cobble = stack(Items.COBBLESTONE, 70);
		// The 70 cobblestone fill slot 0 to 64 and put 6 in slot 1. The room check for 64 iron
		// leaves slot 2 empty, and withdrawing 68 leaves 2.
		Stowage.deposit(network, cobble);
		assertTrue(cobble.isEmpty());
		assertEquals(64, store.getAmountAsInt(0));
		assertEquals(6, store.getAmountAsInt(1));
		assertTrue(Stowage.hasRoom(network, stack(Items.IRON_INGOT, 64)));
		assertEquals(0, store.getAmountAsInt(2));
		assertEquals("[70 Cobblestone]", names(h.listing()));
		assertEquals(68, Stowage.withdraw(network, stack(Items.COBBLESTONE, 1), 68).getCount());
		assertEquals(2, store.getAmountAsInt(1) + store.getAmountAsInt(0));
	}

	@Test
	void searchMatchesWordsNegationNamespacesTagsAndCategories() {
		// Binds iron ingots to the minecraft:ingots tag for the # queries below.
		TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("ingots")).bind(Items.IRON_INGOT);
		ItemStack iron = stack(Items.IRON_INGOT, 1), bread = stack(Items.BREAD, 1), sword = stack(Items.DIAMOND_SWORD, 1);
		// The expected rules: words match whatever their case and all of them must match, and a
		// leading - negates. @stow picks the mod's own item, # matches a tag by part of its path
		// or by its full id, and ~ names a category.
		assertTrue(Stowage.matches(iron, "IRON ingot"));
		assertFalse(Stowage.matches(iron, "iron -ingot"));
		assertTrue(Stowage.matches(new ItemStack(Stowage.TERMINAL_ITEM), "@stow"));
		assertFalse(Stowage.matches(iron, "@stowage"));
		assertTrue(Stowage.matches(iron, "#ingot"));
		assertTrue(Stowage.matches(iron, "#minecraft:ingots"));
		assertFalse(Stowage.matches(iron, "#c:ingots"));
		assertTrue(Stowage.matches(bread, "~food"));
		assertTrue(Stowage.matches(sword, "~tool ~unstackable -~stackable"));
		assertFalse(Stowage.matches(sword, "~weapon"));
	}

	@Test
	void searchEdgeCases() {
		ItemStack iron = stack(Items.IRON_INGOT, 1);
		// A blank query matches, a lone - matches nothing, a doubled -- still matches, and extra
		// spaces are ignored.
		assertTrue(Stowage.matches(iron, "   "));
		assertFalse(Stowage.matches(iron, "-"));
		assertTrue(Stowage.matches(iron, "--iron"));
		assertTrue(Stowage.matches(iron, "  iron   ingot "));
		ItemStack damaged = iron.copy();
		damaged.set(DataComponents.DAMAGE, 3);
		assertTrue(Stowage.matches(damaged, "~damaged") && !Stowage.matches(iron, "~damaged"));
	}
}
