/*
 * Exercises the terminal block in Host's simulated world. A sneak-use with an item locates that
 * item with particles, and a comparator use prints a storage summary. Hoppers insert through the
 * terminal's block entity, and the comparator signal is measured once a second. The wireless
 * terminal links and then opens remotely, and a local menu closes by distance or when the block is
 * removed. Each test builds a fresh Host, puts chests beside the terminal at Host.T, then drives
 * uses and ticks. It then checks messages, particles, open menus and container contents.
 */
package com.renretra.stowage;

import static com.renretra.stowage.Host.at;
import static com.renretra.stowage.Host.stack;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 11 to 16: the terminal block's uses, intake, comparator output, the wireless terminal and menu validity. */
class TerminalBlockTest {
	@Test
	void sneakUseWithAnItemLocatesItOrPassesToTheBlock() {
		Host h = new Host();
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 1));
		h.put(at(1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 1));
		h.put(at(0, 1), Blocks.CHEST, stack(Items.BREAD, 1));
		// Sneaking makes a use with an item in hand locate that item instead of opening the menu.
		h.player.setShiftKeyDown(true);

		// The held count of 3 doesn't matter. Two chests hold cobblestone and one holds bread, so
		// the message names 2 containers and one particle is spawned for each.
		assertEquals(InteractionResult.SUCCESS, h.use(Host.T, stack(Items.COBBLESTONE, 3)));
		assertNull(h.player.containerMenu);
		assertEquals("Cobblestone is in 2 containers, marked with light", h.message());
		assertEquals(2, h.level.particles.size());
		ServerLevel.Particle first = h.level.particles.get(0);
		assertEquals(ParticleTypes.END_ROD, first.type());
		assertEquals(-0.5, first.x());
		// y is compared within 1e-9 because it comes out of floating-point arithmetic.
		assertEquals(65.1, first.y(), 1e-9);

		// No container holds sticks, so the use goes to the block and opens the menu; the particle
		// count stays at 2, so no new markers were added.
		assertEquals(InteractionResult.SUCCESS, h.use(Host.T, stack(Items.STICK, 1)));
		assertInstanceOf(Stowage.Menu.class, h.player.containerMenu);
		assertEquals(2, h.level.particles.size());
	}

	@Test
	void aComparatorUseShowsTheSummary() {
		Host h = new Host();
		h.put(at(-1, 0), Blocks.CHEST, stack(Items.COBBLESTONE, 64), stack(Items.IRON_INGOT, 5));
		h.put(at(1, 0), Blocks.BARREL);
		assertEquals(InteractionResult.SUCCESS, h.use(Host.T, stack(Items.COMPARATOR, 1)));
		// A 27-slot chest with 2 used slots plus an empty 27-slot barrel give 54 − 2 = 52 free
		// slots and 64 + 5 = 69 items; the barrel is the 1 empty container.
		assertEquals("2 containers, 2 kinds of item, most 64 Cobblestone, least 5 Iron Ingot, 69 items in all, 0% full, "
				+ "52 free slots, 1 empty", h.message());
		assertNull(h.player.containerMenu);
		// One stick in each of the barrel's 27 slots leaves 54 − 2 − 27 = 25 free slots, and makes
		// the barrel the container with no free slot.
		for (int i = 0; i < 27; i++) ((Container) h.level.getBlockEntity(at(1, 0))).setItem(i, stack(Items.STICK, 1));
		h.use(Host.T, stack(Items.COMPARATOR, 1));
		assertTrue(h.message().endsWith("50% full, 25 free slots, 1 with no free slot"), h.message());
	}

	@Test
	void hopperInsertionStoresRefusesWhenFullAndDropsTheRest() {
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST);
		Container intake = (Container) h.level.getBlockEntity(Host.T);
		// addItem returns what it couldn't place, so an empty result means all ten cobblestone
		// went into storage.
		assertTrue(HopperBlockEntity.addItem(null, intake, stack(Items.COBBLESTONE, 10), Direction.UP).isEmpty());
		assertEquals("[10 Cobblestone]", NetworkTest.names(h.listing()));

		// Fills chest slots 1 to 26 with full stick stacks, so only slot 0, holding 10
		// cobblestone, still has room.
		for (int i = 1; i < 27; i++) chest.setItem(i, stack(Items.STICK, 64));
		// Bread can't stack onto cobblestone and no slot is empty, so all 10 come back refused.
		assertEquals(10, HopperBlockEntity.addItem(null, intake, stack(Items.BREAD, 10), Direction.UP).getCount());
		// Of 60 cobblestone, 54 top slot 0 up to 64. The other 6 are still accepted, since the
		// remainder is empty, and are dropped as an item entity above the terminal.
		assertTrue(HopperBlockEntity.addItem(null, intake, stack(Items.COBBLESTONE, 60), Direction.UP).isEmpty());
		assertEquals(64, chest.getItem(0).getCount());
		// The newest entity in the level is taken to be the dropped stack.
		ItemEntity dropped = (ItemEntity) h.level.entities.get(h.level.entities.size() - 1);
		assertEquals("6 Cobblestone", dropped.getItem().toString());
		assertEquals(Host.T.above(), dropped.blockPosition());
	}

	@Test
	void comparatorOutputIsFullnessMeasuredOnceASecond() {
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST, stack(Items.STICK, 1));
		// Twenty ticks span one second, so at least one measurement has run. One stick in one
		// chest gives signal 1 and one comparator update.
		for (int i = 0; i < 20; i++) h.level.tick();
		assertEquals(1, h.level.getBlockState(Host.T).getAnalogOutputSignal(h.level, Host.T, Direction.NORTH));
		assertEquals(1, h.level.comparatorUpdates.size());

		// Puts a stick in every slot, slot 0's existing stick being replaced, so every slot is
		// used.
		for (int i = 0; i < 27; i++) chest.setItem(i, stack(Items.STICK, 1));
		int ticks = 0;
		// Counts ticks until the measured signal moves off 1.
		while (h.level.getBlockState(Host.T).getAnalogOutputSignal(h.level, Host.T, Direction.NORTH) == 1) {
			h.level.tick();
			ticks++;
		}
		assertEquals(15, h.level.getBlockState(Host.T).getAnalogOutputSignal(h.level, Host.T, Direction.NORTH));
		// The change arrives after more than one tick but within 20, so the new signal waits for
		// the terminal's next once-a-second measurement.
		assertTrue(ticks > 1 && ticks <= 20, "measured on the terminal's tick of the second: " + ticks);
		// Forty more ticks with no change leave two updates in total, so no update is issued while
		// the measured value stays the same.
		for (int i = 0; i < 40; i++) h.level.tick();
		assertEquals(2, h.level.comparatorUpdates.size());
	}

	@Test
	void wirelessTerminalLinksOpensRemotelyAndRefuses() {
		Host h = new Host();
		ItemStack wireless = new ItemStack(Stowage.WIRELESS);
		h.player.setItemInHand(InteractionHand.MAIN_HAND, wireless);
		// An unlinked wireless terminal used in the air fails and tells the player how to link it.
		assertEquals(InteractionResult.FAIL, h.player.gameMode.useItem(h.player, h.level, wireless, InteractionHand.MAIN_HAND));
		assertEquals("Use it on a Storage Terminal in this dimension to link it", h.message());

		// Using it on the terminal links it instead of opening the menu, and the message gives the
		// terminal's position.
		assertEquals(InteractionResult.SUCCESS, h.use(Host.T, wireless));
		assertEquals("Wireless Terminal linked to 0, 64, 0", h.message());
		assertNull(h.player.containerMenu);
		assertEquals(Host.T, Stowage.Wireless.linked(wireless, h.level));
		// The link holds only in its own dimension: the same stack gives no position in a Nether
		// level.
		assertNull(Stowage.Wireless.linked(wireless, new ServerLevel(h.level.getServer(), Level.NETHER)));

		// Five hundred blocks away, the linked wireless still opens the menu, and a tick doesn't
		// close it.
		h.player.setPos(500, 64, 500);
		assertEquals(InteractionResult.SUCCESS_SERVER, h.player.gameMode.useItem(h.player, h.level, wireless, InteractionHand.MAIN_HAND));
		assertInstanceOf(Stowage.Menu.class, h.player.containerMenu);
		h.level.tick();
		assertNotNull(h.player.containerMenu);
		// Moving the wireless from the selected hotbar slot to inventory slot 40, the offhand,
		// keeps the menu open.
		h.player.getInventory().setItem(h.player.getInventory().selected, ItemStack.EMPTY);
		h.player.getInventory().setItem(40, wireless);
		h.level.tick();
		assertNotNull(h.player.containerMenu);
		// With no wireless left in the inventory, the next tick closes the server menu and the
		// client screen.
		h.player.getInventory().setItem(40, ItemStack.EMPTY);
		h.level.tick();
		assertNull(h.player.containerMenu);
		assertNull(Minecraft.getInstance().screen);

		h.player.setItemInHand(InteractionHand.MAIN_HAND, wireless);
		// An unloaded linked position and a removed terminal each give their own refusal message.
		h.level.setLoaded(Host.T, false);
		h.player.gameMode.useItem(h.player, h.level, wireless, InteractionHand.MAIN_HAND);
		assertEquals("The linked terminal is not loaded", h.message());
		h.level.setLoaded(Host.T, true);
		h.level.removeBlock(Host.T);
		h.player.gameMode.useItem(h.player, h.level, wireless, InteractionHand.MAIN_HAND);
		assertEquals("The linked terminal is gone", h.message());
	}

	@Test
	void aLocalMenuClosesBeyondEightBlocksOrWhenTheTerminalIsGone() {
		Host h = new Host();
		h.open();
		// The terminal is at 0, 64, 0 and its centre is at 0.5, 64.5, 0.5. A z of 8.4 puts the
		// player 7.9 from the centre and the menu stays open. A z of 8.6 puts them 8.1 away and
		// the menu closes.
		h.player.setPos(0.5, 64.5, 8.4);
		h.level.tick();
		assertNotNull(h.player.containerMenu);
		h.player.setPos(0.5, 64.5, 8.6);
		h.level.tick();
		assertNull(h.player.containerMenu);

		// Moves back within range before reopening, so the only reason left for the next close is
		// the removed terminal.
		h.player.setPos(0.5, 64, 2.5);
		h.open();
		h.level.removeBlock(Host.T);
		h.level.tick();
		assertNull(h.player.containerMenu);
	}
}
