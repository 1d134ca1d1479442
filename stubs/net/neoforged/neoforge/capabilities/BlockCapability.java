// Stand-in for NeoForge's BlockCapability: a provider per block answers the lookup.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
	final Map<Block, IBlockCapabilityProvider<T, C>> providers = new HashMap<>();

	public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity be, C context) {
		// This stub keeps one provider per block, the last registered, where NeoForge tries each
		// provider in order.
		IBlockCapabilityProvider<T, C> provider = providers.get(state.getBlock());
		return provider == null ? null : provider.getCapability(level, pos, state, be, context);
	}
}
