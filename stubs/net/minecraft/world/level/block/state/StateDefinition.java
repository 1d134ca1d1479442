// Stand-in for Minecraft's StateDefinition: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.HashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
	private final Block owner;

	StateDefinition(Block owner) { this.owner = owner; }

	public BlockState any() { return new BlockState(owner, new HashMap<>()); }

	public static final class Builder<O, S> {
		final Block owner;

		public Builder(Block owner) { this.owner = owner; }

		/**
		 * This stub ignores the properties, unlike Minecraft, which builds every state from them.
		 */
		public Builder<O, S> add(Property<?>... properties) { return this; }

		public StateDefinition<O, S> create() { return new StateDefinition<>(owner); }
	}
}
