// Stand-in for Minecraft's Level: block states, block entities and entities, with loaded chunks and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	private final Set<Long> unloadedChunks = new HashSet<>();
	/** What a run can read back: sounds played and the positions whose comparators were told to update. */
	public final List<SoundEvent> sounds = new ArrayList<>();
	public final List<BlockPos> comparatorUpdates = new ArrayList<>();
	protected long gameTime;

	public Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public boolean isClientSide() { return clientSide; }
	public long getGameTime() { return gameTime; }

	public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	/** Sets the state; a block that has a block entity gets a new one. */
	public void setBlockAndUpdate(BlockPos pos, BlockState state) {
		states.put(pos, state);
		// Drops the old block entity even when the block stays the same, whereas the game keeps it
		// when only the state changes.
		blockEntities.remove(pos);
		if (state.getBlock() instanceof EntityBlock block) {
			BlockEntity be = block.newBlockEntity(pos, state);
			be.setLevel(this);
			blockEntities.put(pos, be);
		}
	}

	public void removeBlock(BlockPos pos) { setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }

	private static long chunk(BlockPos pos) { return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL; }
	/**
	 * Every chunk counts as loaded until setLoaded marks it otherwise, and height is not checked
	 * as in the game.
	 */
	public boolean isLoaded(BlockPos pos) { return !unloadedChunks.contains(chunk(pos)); }
	/** Loads or unloads the chunk that holds the position. */
	public void setLoaded(BlockPos pos, boolean loaded) {
		if (loaded) unloadedChunks.remove(chunk(pos)); else unloadedChunks.add(chunk(pos));
	}

	public boolean hasNeighborSignal(BlockPos pos) {
		for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) return true;
		return false;
	}

	/**
	 * Only records the position; the game tells comparators beside it to update.
	 */
	public void updateNeighbourForOutputSignal(BlockPos pos, Block block) { comparatorUpdates.add(pos); }
	/**
	 * Only records the sound; position, source, volume, pitch and the excluded player are ignored.
	 */
	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

	public void addFreshEntity(Entity entity) { entities.add(entity); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream().filter(type::isInstance).map(type::cast)
				.filter(e -> box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(e)).toList();
	}

	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
		return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
	}
}
