/*
 * Drives the terminal's menu on both server and client through Host. It covers the listing sent on
 * open and the cell clicks that take or store items. It also covers button ids that carry a
 * listing revision, the crafting grid refilling from storage, the Compact and Quick Stack buttons,
 * and recipe-fill payloads. Clicks go through Host helpers on the client screen. Assertions read
 * both the server menu returned by open() and the client copy returned by client().
 */
package com.renretra.stowage;

import static com.renretra.stowage.Host.at;
import static com.renretra.stowage.Host.clickCell;
import static com.renretra.stowage.Host.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.renretra.stowage.client.TerminalScreen;
import com.renretra.stowage.port.ClientPlayNetworking;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 8 and 10: the terminal's menu, screen and buttons, crafting and recipe fill. */
class TerminalTest {
	/**
	 * The client player's open menu, the copy the client built when the menu opened.
	 */
	static Stowage.Menu client() { return (Stowage.Menu) Minecraft.getInstance().player.containerMenu; }

	/**
	 * A 3-by-3 shaped recipe with the same ingredient in all nine cells and one result item.
	 */
	static ShapedRecipe nineInto(net.minecraft.world.item.Item item, net.minecraft.world.item.Item result) {
		return new ShapedRecipe(3, 3, java.util.Collections.nCopies(9, Optional.of(Ingredient.of(item))), stack(result, 1));
	}

	@Test
	void rightClickOpensTheMenuAndScreenAndSendsTheListing() {
		Host h = new Host();
		ItemStack linked = new ItemStack(Stowage.WIRELESS);
		// Linking gives this wireless extra components, which the listing must keep.
		Stowage.Wireless.link(linked, h.level, Host.T);
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 5), linked, stack(Items.BREAD, 9));

		Stowage.Menu server = h.open();
		assertInstanceOf(TerminalScreen.class, Minecraft.getInstance().screen);
		assertNotSame(server, client());
		assertEquals(server.containerId, client().containerId);
		List<Stowage.Entry> sent = client().state.entries();
		// Entries come largest count first: 9 bread, 5 cobblestone, then the one linked wireless.
		assertEquals(List.of(9L, 5L, 1L), sent.stream().map(Stowage.Entry::count).toList());
		// The listed wireless still matches the linked stack with its components, so the link data
		// survives in the listing.
		assertTrue(ItemStack.isSameItemSameComponents(linked, sent.get(2).item()));
		assertEquals(27, client().state.slots());
		// Three stacks in a 27-slot chest leave 24 free.
		assertEquals(24, client().state.free());
	}

	@Test
	void cellClicksTakeAStackHalfOrIntoTheInventory() {
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 64), stack(Items.COBBLESTONE, 36), stack(Items.IRON_INGOT, 5));
		Stowage.Menu menu = h.open();
		// Cobblestone, 100 in total, is the first cell; this click takes a full 64 stack and
		// leaves 36.
		clickCell(0, 0, false);
		assertEquals("64 Cobblestone", menu.getCarried().toString());
		assertEquals("[36 Cobblestone, 5 Iron Ingot]", NetworkTest.names(client().state.entries()));

		// Cell 7 is past the two entries, so clicking it stores the carried stack back and empties
		// the hand.
		clickCell(7, 0, false);
		assertTrue(menu.getCarried().isEmpty());
		// With the cobblestone back at 100, this click takes 32, half a full stack.
		clickCell(0, 1, false);
		assertEquals("32 Cobblestone", menu.getCarried().toString());
		// After the 32 are stored again, a shift click on the iron cell moves all 5 ingots into
		// inventory slot 0 and empties the chest slot they came from.
		clickCell(0, 0, false);
		clickCell(1, 0, true);
		assertEquals("5 Iron Ingot", h.player.getInventory().getItem(0).toString());
		assertTrue(chest.getItem(2).isEmpty());
	}

	@Test
	void aClickTakesTheKindFromTheListingItWasMadeOn() {
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 10), stack(Items.IRON_INGOT, 5));
		Stowage.Menu menu = h.open();
		// Two hundred refreshes push the listing revision past 127, so its byte in the id's top
		// bits makes the int negative.
		for (int i = 0; i < 200; i++) menu.refresh(h.player);
		// Encodes a take of entry 1, which is iron at this revision, together with the current
		// revision.
		int takeIron = menu.button(Stowage.Menu.TAKE, 1);
		assertTrue(takeIron < 0, "a revision byte of 128 or more makes the id negative");
		// Adding 50 iron puts iron first in the new listing, at index 0.
		chest.setItem(2, stack(Items.IRON_INGOT, 50));
		menu.refresh(h.player);
		assertEquals("[55 Iron Ingot, 10 Cobblestone]", NetworkTest.names(menu.state.entries()));

		// The old id still takes iron: the click resolves its index against the listing of the
		// revision it names, not the current one.
		menu.clickMenuButton(h.player, takeIron);
		assertEquals(Items.IRON_INGOT, menu.getCarried().getItem());
		menu.setCarried(ItemStack.EMPTY);
		// Keeps the low 24 bits but sets the top byte to a revision that hasn't been sent yet, and
		// the click takes nothing.
		menu.clickMenuButton(h.player, (takeIron & 0xFFFFFF) | (menu.state.rev() + 1 & 0xFF) << 24);
		assertTrue(menu.getCarried().isEmpty());
		// Index 2 is past the two entries, so nothing is taken.
		menu.clickMenuButton(h.player, menu.button(Stowage.Menu.TAKE, 2));
		assertTrue(menu.getCarried().isEmpty());
	}

	@Test
	void carriedAndShiftClickedStacksAreStored() {
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST);
		Stowage.Menu menu = h.open();
		menu.setCarried(stack(Items.STICK, 10));
		// Syncs the carried stack to the client before the click.
		menu.broadcastChanges();
		// Clicking an empty cell with second argument 1 stores one stick and leaves 9; the next
		// click, with second argument 0, stores the rest.
		clickCell(3, 1, false);
		assertEquals(9, menu.getCarried().getCount());
		clickCell(3, 0, false);
		assertTrue(menu.getCarried().isEmpty());
		h.player.getInventory().setItem(9, stack(Items.BREAD, 7));
		// The bread in inventory slot 9 leaves that slot and goes into storage.
		menu.quickMoveStack(h.player, 0);
		assertTrue(h.player.getInventory().getItem(9).isEmpty());
		assertEquals("[10 Stick, 7 Bread]", NetworkTest.names(h.listing()));
		// The sticks filled chest slot 0 first, so the bread went into slot 1.
		assertEquals(7, chest.getItem(1).getCount());
	}

	@Test
	void theGridCraftsRefillsFromStorageAndEmptiesOnClose() {
		Host h = new Host();
		h.recipe("sticks", new ShapelessRecipe(List.of(Ingredient.of(Items.OAK_PLANKS)), stack(Items.STICK, 4)));
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.OAK_PLANKS, 3));
		Stowage.Menu menu = h.open();
		// GRID + 4 is the centre of the 3-by-3 grid.
		menu.getSlot(Stowage.Menu.GRID + 4).set(stack(Items.OAK_PLANKS, 1));
		assertEquals("4 Stick", menu.getSlot(Stowage.Menu.RESULT).getItem().toString());

		// Taking the result uses up the one plank, and the centre is refilled with a plank from
		// storage, leaving 2 in the chest.
		ItemStack made = menu.getSlot(Stowage.Menu.RESULT).remove(4);
		menu.getSlot(Stowage.Menu.RESULT).onTake(h.player, made);
		assertEquals("1 Oak Planks", menu.getSlot(Stowage.Menu.GRID + 4).getItem().toString());
		assertEquals("[2 Oak Planks]", NetworkTest.names(h.listing()));

		// A shift move on the result keeps crafting while planks last. The 1 in the grid plus 2 in
		// storage make 3 crafts and 12 sticks, and the grid ends empty.
		menu.quickMoveStack(h.player, Stowage.Menu.RESULT);
		assertEquals("12 Stick", h.player.getInventory().getItem(0).toString());
		assertTrue(menu.getSlot(Stowage.Menu.GRID + 4).getItem().isEmpty());

		// Bread left in the grid goes back into storage when the menu closes.
		menu.getSlot(Stowage.Menu.GRID).set(stack(Items.BREAD, 2));
		h.player.closeContainer();
		assertEquals("[2 Bread]", NetworkTest.names(h.listing()));
		assertNull(Minecraft.getInstance().screen);
	}

	@Test
	void compactPacksNineBothWaysThenSortsWithAMessage() {
		Host h = new Host();
		h.recipe("iron_block", nineInto(Items.IRON_INGOT, Items.IRON_BLOCK));
		h.recipe("iron_ingot", new ShapelessRecipe(List.of(Ingredient.of(Items.IRON_BLOCK)), stack(Items.IRON_INGOT, 9)));
		h.recipe("chest", nineInto(Items.OAK_PLANKS, Items.CHEST));
		h.recipe("comparator", nineInto(Items.BREAD, Items.COMPARATOR));
		h.recipe("bread", new ShapelessRecipe(List.of(Ingredient.of(Items.COMPARATOR)), stack(Items.BREAD, 4)));
		// Iron packs both ways. The 84 ingots become 9 blocks with 3 left over. Planks have no
		// reverse recipe and stay as 9. Bread's reverse gives 4, not 9, so bread isn't packed.
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.IRON_INGOT, 64), stack(Items.IRON_INGOT, 20), stack(Items.OAK_PLANKS, 9), stack(Items.BREAD, 9));
		// This chest's item frame shows an iron block, which makes it the sort target for iron
		// blocks.
		Container framed = h.put(at(1, 0), Blocks.CHEST, stack(Items.STICK, 3));
		ItemFrame frame = new ItemFrame(h.level, at(1, 1), Direction.SOUTH);
		frame.setItem(stack(Items.IRON_BLOCK, 1));
		h.level.addFreshEntity(frame);
		h.open();

		// Clicks the Compact button in the side column; Quick Stack sits 18 pixels below it.
		Host.click(-63 + 5, 16 + 112 + 2 + 5, 0, false);
		assertEquals("[9 Bread, 9 Iron Block, 9 Oak Planks, 3 Iron Ingot, 3 Stick]", NetworkTest.names(h.listing()));
		// The 9 iron blocks move into the framed chest's slot 1, beside its sticks.
		assertEquals(Items.IRON_BLOCK, framed.getItem(1).getItem());
		assertEquals("Sorted 3 items into their framed containers", h.message());
	}

	@Test
	void quickStackMovesMainRowsOfKindsStorageHolds() {
		Host h = new Host();
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 1));
		Inventory inv = h.player.getInventory();
		// Slot 1 is on the hotbar, and slots 9 and 35 are in the main rows.
		inv.setItem(1, stack(Items.COBBLESTONE, 5));
		inv.setItem(9, stack(Items.COBBLESTONE, 20));
		inv.setItem(35, stack(Items.COBBLESTONE, 30));
		inv.setItem(10, stack(Items.BREAD, 4));
		h.open();
		// Only main-row cobblestone moves: 1 + 20 + 30 = 51 in storage. The hotbar's 5 stays, and
		// so does the bread, a kind storage doesn't hold.
		Host.click(-63 + 5, 16 + 112 + 20 + 5, 0, false);
		assertEquals("[51 Cobblestone]", NetworkTest.names(h.listing()));
		assertEquals(5, inv.getItem(1).getCount());
		assertEquals(4, inv.getItem(10).getCount());
	}

	@Test
	void fillPayloadFillsTheGridFromStorageAndInventory() {
		Host h = new Host();
		// A one-wide, two-tall recipe: two planks stacked in a column.
		h.recipe("stick", new ShapedRecipe(1, 2, List.of(Optional.of(Ingredient.of(Items.OAK_PLANKS)), Optional.of(Ingredient.of(Items.OAK_PLANKS))), stack(Items.STICK, 4)));
		Container chest = h.put(at(-1, 0), Blocks.CHEST, stack(Items.OAK_PLANKS, 3));
		h.player.getInventory().setItem(5, stack(Items.OAK_PLANKS, 2));
		Stowage.Menu menu = h.open();

		// A single fill puts one plank in each recipe cell, grid slots 0 and 3. Both come from the
		// chest, which drops from 3 to 1.
		ClientPlayNetworking.send(new Stowage.Fill(Host.key("stick"), false));
		assertEquals("1 Oak Planks", menu.getSlot(Stowage.Menu.GRID).getItem().toString());
		assertEquals("1 Oak Planks", menu.getSlot(Stowage.Menu.GRID + 3).getItem().toString());
		assertEquals("4 Stick", menu.getSlot(Stowage.Menu.RESULT).getItem().toString());
		assertEquals(1, chest.getItem(0).getCount());

		// A maximum fill raises each cell to 2. Of the 5 planks in all, 4 are now in the grid and
		// 1 is left in the chest or the inventory.
		ClientPlayNetworking.send(new Stowage.Fill(Host.key("stick"), true));
		assertEquals(2, menu.getSlot(Stowage.Menu.GRID).getItem().getCount());
		assertEquals(2, menu.getSlot(Stowage.Menu.GRID + 3).getItem().getCount());
		assertEquals(1, chest.getItem(0).getCount() + h.player.getInventory().getItem(5).getCount());
		// An unknown recipe key leaves the grid as it was.
		ClientPlayNetworking.send(new Stowage.Fill(Host.key("unknown"), true));
		assertEquals(2, menu.getSlot(Stowage.Menu.GRID).getItem().getCount());
	}
}
