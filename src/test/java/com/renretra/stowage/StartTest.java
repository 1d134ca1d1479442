/*
 * Checks that loading the mod registers its blocks, items, block entity types and menu under the
 * "stowage" namespace, and that its creative-tab listeners slot its items in among vanilla ones.
 * It also checks that the crafting-tweaks provider reports only the terminal menu's grid. Finally
 * it checks that the port's event hooks call listeners in registration order and stop at the first
 * listener that decides the outcome. The tests post events through Host's static mod bus and
 * register listeners on the port's static hooks.
 */
package com.renretra.stowage;

import static org.junit.jupiter.api.Assertions.*;

import com.renretra.stowage.port.CreativeModeTabEvents;
import com.renretra.stowage.port.EntityElytraEvents;
import com.renretra.stowage.port.UseBlockCallback;

import java.util.ArrayList;
import java.util.List;

import net.blay09.mods.craftingtweaks.api.CraftingGridProvider;
import net.blay09.mods.craftingtweaks.api.CraftingTweaksAPI;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.junit.jupiter.api.Test;

/** Jobs 1, 23 and 24: what the start registers, and the port's hooks. */
class StartTest {
	/**
	 * Posts a build event for the vanilla tab named name, seeded with the given items in order,
	 * and returns the entries' items in their final order, so a test can see exactly where the mod
	 * inserted its own items.
	 */
	private static List<Item> tab(String name, Item... vanilla) {
		BuildCreativeModeTabContentsEvent event = Host.MOD_BUS.post(new BuildCreativeModeTabContentsEvent(
				ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name)), vanilla));
		return event.entries.stream().map(ItemStack::getItem).toList();
	}

	private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("stowage", path); }

	@Test
	void loadRegistersTheModAndFillsItsCreativeTabs() {
		// Nothing may be registered while the mod is being constructed; the registry lookups that
		// follow show the entries exist once loading is done.
		assertFalse(Host.REGISTERED_AT_CONSTRUCTION);
		// assertSame, not assertEquals: the registry must hold the very instance kept in the mod's
		// static field.
		assertSame(Stowage.TERMINAL, BuiltInRegistries.BLOCK.getValue(id("storage_terminal")));
		assertSame(Stowage.CONDUIT, BuiltInRegistries.BLOCK.getValue(id("storage_conduit")));
		assertSame(Exporter.BLOCK, BuiltInRegistries.BLOCK.getValue(id("storage_exporter")));
		assertSame(Stowage.WIRELESS, BuiltInRegistries.ITEM.getValue(id("wireless_terminal")));
		assertSame(Stowage.CONDUIT_ITEM, BuiltInRegistries.ITEM.getValue(id("storage_conduit")));
		// The terminal's block entity type is registered under the same path as the terminal
		// block, "storage_terminal".
		assertSame(Stowage.INTAKE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("storage_terminal")));
		assertSame(Exporter.TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("storage_exporter")));
		assertSame(Stowage.MENU, BuiltInRegistries.MENU.getValue(id("storage_terminal")));
		assertEquals("Storage Terminal", new ItemStack(Stowage.TERMINAL_ITEM).getHoverName().getString());

		// The seed order is chest, barrel, comparator. The expected list puts terminal, conduit
		// and exporter together between barrel and comparator.
		assertEquals(List.of(Items.CHEST, Items.BARREL, Stowage.TERMINAL_ITEM, Stowage.CONDUIT_ITEM, Exporter.ITEM, Items.COMPARATOR),
				tab("functional_blocks", Items.CHEST, Items.BARREL, Items.COMPARATOR));
		// The wireless terminal goes after the stick that was already in tools and utilities.
		assertEquals(List.of(Items.STICK, Stowage.WIRELESS), tab("tools_and_utilities", Items.STICK));
	}

	@Test
	void craftingTweaksGetsTheTerminalGridOnly() {
		// Takes the first provider in the shared list, so the mod's provider must be at index 0.
		CraftingGridProvider provider = CraftingTweaksAPI.PROVIDERS.get(0);
		Stowage.Menu menu = new Host().open();
		// A bare menu of another type with container id 1, used only to show that handles() turns
		// down menus that aren't the terminal's.
		AbstractContainerMenu other = new AbstractContainerMenu(null, 1) {
			@Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
			@Override public boolean stillValid(Player player) { return true; }
		};
		List<Integer> grids = new ArrayList<>();
		// The callback flattens each reported grid into start, width and height; one 3-by-3 grid
		// at Stowage.Menu.GRID gives exactly three numbers.
		provider.buildCraftingGrids((start, width, height) -> grids.addAll(List.of(start, width, height)), menu);

		assertEquals("stowage", provider.getModId());
		assertTrue(provider.handles(menu));
		assertFalse(provider.handles(other));
		assertEquals(List.of(Stowage.Menu.GRID, 3, 3), grids);
	}

	@Test
	void portHooksFireTheirListenersInOrder() {
		List<String> calls = new ArrayList<>();
		// Listener a returns false, b returns the tick flag, and c returns true. With tick true,
		// b's true ends the chain, so custom returns true, c never runs, and calls holds only a
		// and b.
		EntityElytraEvents.CUSTOM.register((entity, tick) -> calls.add("a") && false);
		EntityElytraEvents.CUSTOM.register((entity, tick) -> calls.add("b") && tick);
		EntityElytraEvents.CUSTOM.register((entity, tick) -> calls.add("c"));
		assertTrue(EntityElytraEvents.custom(null, true));
		assertEquals(List.of("a", "b"), calls);

		Host host = new Host();
		// Puts stone at the targeted spot, so the first use-block listener's stone test holds.
		host.level.setBlockAndUpdate(Host.at(5, 5), Blocks.STONE.defaultBlockState());
		// The first listener fails the use on stone. The result is FAIL with only "first"
		// recorded, so a non-PASS result keeps the second listener from running.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> calls.add("first") && level.getBlockState(hit.getBlockPos()).is(Blocks.STONE)
				? InteractionResult.FAIL : InteractionResult.PASS);
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> calls.add("second") ? InteractionResult.PASS : InteractionResult.PASS);
		// Drops the a and b entries left by the elytra check, so only use-block calls are counted.
		calls.clear();
		assertEquals(InteractionResult.FAIL, host.use(Host.at(5, 5), ItemStack.EMPTY));
		assertEquals(List.of("first"), calls);

		ResourceKey<net.minecraft.world.item.CreativeModeTab> test = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("test", "tab"));
		// insertAfter puts bread and then cobblestone straight after the stick, ahead of the
		// seeded chest. The second listener's accept appends iron at the end.
		CreativeModeTabEvents.modifyOutputEvent(test).register(out -> out.insertAfter(Items.STICK, Items.BREAD, Items.COBBLESTONE));
		CreativeModeTabEvents.modifyOutputEvent(test).register(out -> out.accept(Items.IRON_INGOT));
		BuildCreativeModeTabContentsEvent event = Host.MOD_BUS.post(new BuildCreativeModeTabContentsEvent(test, Items.STICK, Items.CHEST));
		assertEquals(List.of(Items.STICK, Items.BREAD, Items.COBBLESTONE, Items.CHEST, Items.IRON_INGOT),
				event.entries.stream().map(ItemStack::getItem).toList());
	}
}
