/*
 * Holds a block-entity factory and its blocks between create and build, which makes the
 * BlockEntityType from them; registration is left to the caller.
 */
package com.renretra.stowage.port;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {

	private final BlockEntityType.BlockEntitySupplier<T> factory;
	/**
	 * The varargs array is kept as passed, not copied.
	 */
	private final Block[] blocks;

	private FabricBlockEntityTypeBuilder(BlockEntityType.BlockEntitySupplier<T> factory, Block[] blocks) {
		this.factory = factory;
		this.blocks = blocks;
	}

	public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
		return new FabricBlockEntityTypeBuilder<>(factory, blocks);
	}

	public BlockEntityType<T> build() {
		return new BlockEntityType<>(factory, blocks);
	}
}
