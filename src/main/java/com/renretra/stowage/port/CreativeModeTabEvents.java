package com.renretra.stowage.port;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeModeTabEvents {

	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> TABS = new ConcurrentHashMap<>();

	public interface ModifyOutput {
		void modifyOutput(Output output);
	}

	/** The tab's list as a listener changes it. */
	public record Output(BuildCreativeModeTabContentsEvent event) {
		/** Puts the items after {@code after}, in the order given. */
		public void insertAfter(Item after, Item... items) {
			for (Item item : items) {
				event.insertAfter(new ItemStack(after), new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
				after = item;
			}
		}

		public void accept(Item item) {
			event.accept(item);
		}
	}

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
		return TABS.computeIfAbsent(tab, k -> new Event<>());
	}

	/** Runs the listeners of the tab that NeoForge is building. */
	public static void fire(BuildCreativeModeTabContentsEvent event) {
		Event<ModifyOutput> tab = TABS.get(event.getTabKey());
		if (tab != null) for (ModifyOutput l : tab.all()) l.modifyOutput(new Output(event));
	}
}
