// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod's jobs meet.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", Block::new);
	public static final Block STONE = register("stone", Block::new);
	/** The one redstone power source here: a neighbouring block of it powers a block. */
	public static final Block REDSTONE_BLOCK = register("redstone_block", Block::new);
	public static final Block CHEST = register("chest", ChestBlock::new);
	public static final Block BARREL = register("barrel", BarrelBlock::new);
	public static final Block SHULKER_BOX = register("shulker_box", ShulkerBoxBlock::new);

	private static Block register(String name, java.util.function.Function<BlockBehaviour.Properties, Block> factory) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(BlockBehaviour.Properties.of().setId(key)));
	}
}
