// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: one tab's list while it is built, kept for a run to print.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
	private final ResourceKey<CreativeModeTab> tab;
	public final List<ItemStack> entries = new ArrayList<>();

	public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab, Item... vanilla) {
		this.tab = tab;
		for (Item item : vanilla) entries.add(new ItemStack(item));
	}

	public ResourceKey<CreativeModeTab> getTabKey() { return tab; }

	public void accept(Item item) { entries.add(new ItemStack(item)); }

	public void insertAfter(ItemStack existing, ItemStack entry, CreativeModeTab.TabVisibility visibility) {
		// This stub ignores visibility and appends when the existing stack is missing, where
		// NeoForge keeps visibility lists and throws.
		int at = 0;
		while (at < entries.size() && !ItemStack.isSameItemSameComponents(entries.get(at), existing)) at++;
		entries.add(Math.min(at + 1, entries.size()), entry);
	}
}
