// Stand-in for Minecraft's Items: the vanilla items that the mod, the example and the tests name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = item("air", new Item.Properties());
	public static final Item CHEST = block("chest", Blocks.CHEST);
	public static final Item BARREL = block("barrel", Blocks.BARREL);
	/**
	 * Cobblestone, iron block, oak planks and comparator are plain items here, though the game
	 * makes them block items.
	 */
	public static final Item COBBLESTONE = item("cobblestone", new Item.Properties());
	public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
	public static final Item IRON_BLOCK = item("iron_block", new Item.Properties());
	public static final Item OAK_PLANKS = item("oak_planks", new Item.Properties());
	public static final Item STICK = item("stick", new Item.Properties());
	/**
	 * The food and tool components hold plain strings here, not the game's food and tool records.
	 */
	public static final Item BREAD = item("bread", new Item.Properties().component(DataComponents.FOOD, "nutrition 5"));
	public static final Item DIAMOND_SWORD = item("diamond_sword", new Item.Properties().stacksTo(1).component(DataComponents.TOOL, "sword"));
	public static final Item COMPARATOR = item("comparator", new Item.Properties());

	private static Item item(String name, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
	}

	private static Item block(String name, Block block) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
	}
}
