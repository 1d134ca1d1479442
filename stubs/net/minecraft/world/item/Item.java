// Stand-in for Minecraft's Item: id, stack size, default components and use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
	final Map<DataComponentType<?>, Object> components;
	final int maxStackSize;
	private final String descriptionId;

	public Item(Properties properties) {
		this.components = properties.components;
		this.maxStackSize = properties.maxStackSize;
		this.descriptionId = (properties.blockPrefix ? "block." : "item.")
				+ properties.id.identifier().getNamespace() + "." + properties.id.identifier().getPath();
	}

	public String getDescriptionId() { return descriptionId; }

	/**
	 * Always passes here; the game's Item first lets a consumable or equippable stack act.
	 */
	public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

	public static class Properties {
		private ResourceKey<Item> id;
		private int maxStackSize = 64;
		private boolean blockPrefix;
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();

		public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
		public Properties stacksTo(int max) { this.maxStackSize = max; return this; }
		public Properties useBlockDescriptionPrefix() { this.blockPrefix = true; return this; }
		public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
	}
}
