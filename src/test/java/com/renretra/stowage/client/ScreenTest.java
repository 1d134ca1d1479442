/*
 * Tests the client terminal screen by rendering into a recording GuiGraphicsExtractor and reading
 * back the drawn items, texts and tooltips. It checks the sort toggle, search, scrolling, storage
 * labels and shortened counts. It also checks the JEI and Itemwise plug-ins. opened() builds the
 * common storage, and drawn() renders one frame filtered by record kind. Mouse positions in these
 * tests are built from 116 and 11, the left and top of the item grid's panel; the first cell is at
 * an offset of 9 and 19 from there.
 */
package com.renretra.stowage.client;

import static com.renretra.stowage.Host.at;
import static com.renretra.stowage.Host.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.renretra.itemwise.api.ItemwiseRegistry;
import com.renretra.stowage.Host;
import com.renretra.stowage.Stowage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jobs 19, 21 and 22: the terminal screen, and the JEI and Itemwise plug-ins. */
class ScreenTest {
	/**
	 * The client's current screen, cast to the terminal screen.
	 */
	static TerminalScreen screen() { return (TerminalScreen) Minecraft.getInstance().screen; }

	/**
	 * Renders one frame with the mouse at the given point and keeps, in draw order, the text of
	 * records of one kind; the mouse position matters only for tooltips.
	 */
	static List<String> drawn(String kind, double mouseX, double mouseY) {
		GuiGraphicsExtractor g = new GuiGraphicsExtractor();
		screen().extractRenderState(g, (int) mouseX, (int) mouseY, 0);
		return g.drawn.stream().filter(d -> d.kind().equals(kind)).map(d -> d.text()).toList();
	}

	/** Storage with 1,728 cobblestone, 5 iron ingots and a bread, and the terminal open. */
	static Host opened() {
		// Twenty-seven stacks of 64 make the 1,728 cobblestone.
		Host h = new Host();
		Container chest = h.put(at(-1, 0), Blocks.CHEST);
		for (int i = 0; i < 27; i++) chest.setItem(i, stack(Items.COBBLESTONE, 64));
		h.put(at(1, 0), Blocks.CHEST, stack(Items.IRON_INGOT, 5), stack(Items.BREAD, 1));
		h.open();
		return h;
	}

	@Test
	void theScreenDrawsCountsLabelsTooltipAndTakesItsClicks() {
		Host h = opened();
		assertEquals(List.of("Cobblestone", "Iron Ingot", "Bread"), drawn("item", 0, 0));
		List<String> texts = drawn("text", 0, 0);
		// 1,728 shows as "1.7k". The bread's count of 1 isn't drawn. "Count" names the sort order,
		// and 54 slots with 29 used give "25/54 free".
		assertEquals(List.of("1.7k", "5", "Search... @mod", "Compact", "Quick Stack", "Storage Terminal", "Crafting", "Inventory", "Count", "25/54 free"), texts);
		// Hovering the first cell shows the name and the full count. Three cells, 54 pixels, to
		// the right there is no entry and so no tooltip.
		assertEquals(List.of("Cobblestone", "Stored: 1,728"), drawn("tooltip", 116 + 9, 11 + 19));
		assertEquals(List.of(), drawn("tooltip", 116 + 9 + 54, 11 + 19));

		// The sort button switches to name order; the second click switches back to count order.
		Host.click(153, 115, 0, false);
		assertEquals(List.of("Bread", "Cobblestone", "Iron Ingot"), drawn("item", 0, 0));
		assertTrue(drawn("text", 0, 0).contains("Name"));
		Host.click(153, 115, 0, false);
		screen().searchBox().setValue("iron");
		assertEquals(List.of("Iron Ingot"), drawn("item", 0, 0));
		screen().searchBox().setValue("zzz");
		assertTrue(drawn("text", 0, 0).contains("Nothing matches"));

		// A point in the side column left of the panel counts as inside; 2 pixels further left is
		// outside.
		assertFalse(screen().hasClickedOutside(116 - 63 + 5, 11 + 16 + 140, 116, 11));
		assertTrue(screen().hasClickedOutside(116 - 63 - 2, 11 + 20, 116, 11));
		// Key 256 is Escape. It closes both the screen and the server menu.
		assertTrue(screen().keyPressed(new KeyEvent(256, 0, 0)));
		assertNull(Minecraft.getInstance().screen);
		assertNull(h.player.containerMenu);
	}

	@Test
	void theGridScrollsOneRowAtATimeWithinItsRows() {
		Host h = new Host();
		Container a = h.put(at(-1, 0), Blocks.CHEST), b = h.put(at(1, 0), Blocks.CHEST);
		for (int i = 0; i < 54; i++) {
			// Each ingot gets its own damage value, so no two merge. The counts run from 60 down
			// to 7, and with the bread there are 55 entries, nine to a row.
			ItemStack damaged = stack(Items.IRON_INGOT, 60 - i);
			damaged.set(DataComponents.DAMAGE, i + 1);
			(i < 27 ? a : b).setItem(i % 27, damaged);
		}
		h.put(at(0, 1), Blocks.CHEST, stack(Items.BREAD, 1));
		h.open();
		assertEquals("60", drawn("text", 0, 0).get(0));
		// A scroll of −3 still moves one row: the first count goes from 60 to 51.
		screen().mouseScrolled(0, 0, 0, -3);
		assertEquals("51", drawn("text", 0, 0).get(0));
		// Two more scrolls move only one row, to 42, because the view is clamped at its last
		// offset. 55 − 18 = 37 items are then drawn.
		screen().mouseScrolled(0, 0, 0, -1);
		screen().mouseScrolled(0, 0, 0, -1);
		assertEquals("42", drawn("text", 0, 0).get(0));
		assertEquals(37, drawn("item", 0, 0).size());
		screen().mouseScrolled(0, 0, 0, 1);
		assertEquals("51", drawn("text", 0, 0).get(0));
	}

	@Test
	void labelsForNoStorageEmptyStorageAndAFullCorner() {
		Host h = new Host();
		h.open();
		assertTrue(drawn("text", 0, 0).contains("No storage connected"));
		Container chest = h.put(at(-1, 0), Blocks.CHEST);
		// Reopens after each change so the screen gets a fresh listing.
		h.open();
		assertTrue(drawn("text", 0, 0).containsAll(List.of("Storage is empty", "27/27 free")));
		for (int i = 0; i < 27; i++) chest.setItem(i, stack(Items.STICK, 1));
		h.open();
		// With the chest full, the container count and the free label share one text.
		assertTrue(drawn("text", 0, 0).contains("1 container  0/27 free"));
	}

	@Test
	void bigCountsAreShortened() {
		// Below 1,000 the count is exact. Under 10,000 it gets one decimal, so 9,949 shows as
		// 9.9k. From 10,000 the decimal is dropped and the value is cut down, not rounded: 10,999
		// shows as 10k and 12,345,678 as 12M.
		assertEquals("999", TerminalScreen.compact(999));
		assertEquals("1.0k", TerminalScreen.compact(1000));
		assertEquals("9.9k", TerminalScreen.compact(9949));
		assertEquals("10k", TerminalScreen.compact(10_999));
		assertEquals("999k", TerminalScreen.compact(999_999));
		assertEquals("2.5M", TerminalScreen.compact(2_500_000));
		assertEquals("12M", TerminalScreen.compact(12_345_678));
	}

	/**
	 * A recipe slot that offers a single stack of the given item.
	 */
	static IRecipeSlotView slot(Item item) {
		return new IRecipeSlotView() {
			@Override public boolean isEmpty() { return false; }
			@Override public Stream<ItemStack> getItemStacks() { return Stream.of(stack(item, 1)); }
		};
	}

	@Test
	@SuppressWarnings("unchecked")
	void jeiFindsAreasIngredientsTheStationAndTransfersRecipes() {
		// got collects JEI registrations in order. Index 0 is the gui handler, 1 and 2 are the
		// catalyst's recipe type and item list, 3 is the transfer handler, and 4 is the helper's
		// error text.
		Host h = opened();
		ShapelessRecipe planks = new ShapelessRecipe(List.of(Ingredient.of(Items.COBBLESTONE)), stack(Items.STICK, 1));
		h.recipe("stick", planks);
		JeiSupport jei = new JeiSupport();
		List<Object> got = new ArrayList<>();
		jei.registerGuiHandlers(new IGuiHandlerRegistration() {
			@Override public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> handler) { got.add(handler); }
		});
		jei.registerRecipeCatalysts((type, items) -> got.addAll(List.of(type, List.of(items))));
		IRecipeTransferHandlerHelper helper = (message, missing) -> {
			got.add(message.getString() + " " + missing.size());
			return new IRecipeTransferError() {};
		};
		jei.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
			@Override public IRecipeTransferHandlerHelper getTransferHelper() { return helper; }
			@Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, IRecipeType<R> type) { got.add(handler); }
		});

		assertNotNull(JeiSupport.class.getAnnotation(JeiPlugin.class));
		IGuiContainerHandler<TerminalScreen> gui = (IGuiContainerHandler<TerminalScreen>) got.get(0);
		assertEquals(List.of(screen().tab()), gui.getGuiExtraAreas(screen()));
		List<Object> built = new ArrayList<>();
		// Eighteen pixels past the first cell is the iron cell. It builds an ingredient from the
		// iron stack and that cell's area; at 0, 0 nothing is built.
		gui.getClickableIngredientUnderMouse(stack -> area -> { built.addAll(List.of(stack.getItem(), area)); return Optional.empty(); }, screen(), 116 + 9 + 18, 11 + 19);
		assertEquals(List.of(Items.IRON_INGOT, screen().cellAt(116 + 9 + 18, 11 + 19)), built);
		assertEquals(Optional.empty(), gui.getClickableIngredientUnderMouse(stack -> fail(), screen(), 0, 0));
		assertEquals(List.of(RecipeTypes.CRAFTING, List.of(Stowage.TERMINAL_ITEM)), got.subList(1, 3));

		IRecipeTransferHandler<Stowage.Menu, RecipeHolder<CraftingRecipe>> transfer = (IRecipeTransferHandler<Stowage.Menu, RecipeHolder<CraftingRecipe>>) got.get(3);
		Stowage.Menu client = screen().getMenu();
		RecipeHolder<CraftingRecipe> holder = new RecipeHolder<>(Host.key("stick"), planks);
		// No diamond sword is stored, so the helper is called with "Missing ingredients" and 1
		// missing slot, and an error comes back.
		assertNotNull(transfer.transferRecipe(client, holder, role -> List.of(slot(Items.COBBLESTONE), slot(Items.DIAMOND_SWORD)), Minecraft.getInstance().player, false, true));
		assertEquals("Missing ingredients 1", got.get(4));
		// With the transfer flag false the handler only checks, returns null, and leaves the
		// server grid empty.
		assertNull(transfer.transferRecipe(client, holder, role -> List.of(slot(Items.COBBLESTONE)), Minecraft.getInstance().player, false, false));
		assertTrue(((Stowage.Menu) h.player.containerMenu).getSlot(Stowage.Menu.GRID).getItem().isEmpty());
		// Transferring at maximum puts a full 64 stack of cobblestone into the first grid slot.
		assertNull(transfer.transferRecipe(client, holder, role -> List.of(slot(Items.COBBLESTONE)), Minecraft.getInstance().player, true, true));
		assertEquals("64 Cobblestone", ((Stowage.Menu) h.player.containerMenu).getSlot(Stowage.Menu.GRID).getItem().toString());
	}

	@Test
	void itemwiseLoadsThePluginThatFillsTheGrid() {
		Host h = opened();
		h.recipe("bread_stick", new ShapelessRecipe(List.of(Ingredient.of(Items.BREAD)), stack(Items.STICK, 1)));
		ItemwiseRegistry itemwise = ItemwiseRegistry.load();
		assertEquals(List.of(screen().tab()), itemwise.areas.get(TerminalScreen.class).apply(screen()));
		assertSame(screen().searchBox(), itemwise.searchBoxes.get(TerminalScreen.class).apply(screen()));
		assertEquals(Items.COBBLESTONE, itemwise.stacksUnder.get(TerminalScreen.class).at(screen(), 116 + 9, 11 + 19).getItem());
		// The terminal item is registered as the station for vanilla crafting.
		assertSame(Stowage.TERMINAL_ITEM, itemwise.stations.get(Identifier.withDefaultNamespace("crafting")));

		ItemwiseRegistry.Filler filler = itemwise.fillers.get(Stowage.Menu.class);
		// One slot offers only a stick or a diamond sword, neither of which is stored, so the fill
		// returns the missing-ingredients message.
		assertEquals("Missing ingredients", filler.fill(screen().getMenu(), Host.key("bread_stick").identifier(),
				List.of(List.of(stack(Items.BREAD, 1)), List.of(stack(Items.STICK, 1), stack(Items.DIAMOND_SWORD, 1))), false, true).getString());
		// With bread stored, the fill returns null and puts one bread into the first grid slot.
		assertNull(filler.fill(screen().getMenu(), Host.key("bread_stick").identifier(), List.of(List.of(stack(Items.BREAD, 1))), false, true));
		assertEquals("1 Bread", ((Stowage.Menu) h.player.containerMenu).getSlot(Stowage.Menu.GRID).getItem().toString());
	}
}
