// Stand-in for Minecraft's ServerLevel: a level with a server, a tick that runs block entity tickers and players, and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	/** Particles sent, for a run to read back. */
	public final List<Particle> particles = new ArrayList<>();

	public record Particle(ParticleOptions type, double x, double y, double z, int count) {}

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }

	public void sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.add(new Particle(type, x, y, z, count));
	}

	/** One game tick: time goes on, block entity tickers run, then players. */
	@SuppressWarnings("unchecked")
	public void tick() {
		gameTime++;
		for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
			BlockEntityTicker<BlockEntity> ticker = ((EntityBlock) be.getBlockState().getBlock())
					.getTicker(this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType());
			if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
		}
		for (Entity e : new ArrayList<>(entities)) if (e instanceof ServerPlayer player) player.tick();
	}
}
