// Stand-in for Itemwise's registry: what each plug-in registers, kept by screen or menu class.
package com.renretra.itemwise.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemwiseRegistry {
	public final Map<Class<?>, Function<Screen, List<Rect2i>>> areas = new HashMap<>();
	public final Map<Class<?>, Function<Screen, EditBox>> searchBoxes = new HashMap<>();
	public final Map<Class<?>, StackUnder> stacksUnder = new HashMap<>();
	public final Map<Identifier, Item> stations = new HashMap<>();
	public final Map<Class<?>, Filler> fillers = new HashMap<>();

	/** Finds every plug-in through its service entry and lets it register. */
	public static ItemwiseRegistry load() {
		ItemwiseRegistry registry = new ItemwiseRegistry();
		for (ItemwisePlugin plugin : ServiceLoader.load(ItemwisePlugin.class)) plugin.register(registry);
		return registry;
	}

	@SuppressWarnings("unchecked")
	public <T extends Screen> void areas(Class<T> screen, Function<T, List<Rect2i>> of) { areas.put(screen, s -> of.apply((T) s)); }

	@SuppressWarnings("unchecked")
	public <T extends Screen> void searchBox(Class<T> screen, Function<T, EditBox> of) { searchBoxes.put(screen, s -> of.apply((T) s)); }

	public void stackUnder(Class<? extends Screen> screen, StackUnder of) { stacksUnder.put(screen, of); }
	public void station(Identifier recipeType, Item station) { stations.put(recipeType, station); }
	public void filler(Class<? extends AbstractContainerMenu> menu, Filler filler) { fillers.put(menu, filler); }

	public interface StackUnder {
		ItemStack at(Screen screen, double mouseX, double mouseY);
	}

	/** Fills the menu's grid with a recipe, or tells why not; ingredients holds a list of alternatives per ingredient. */
	public interface Filler {
		Component fill(AbstractContainerMenu menu, Identifier recipe, List<?> ingredients, boolean max, boolean doIt);
	}
}
