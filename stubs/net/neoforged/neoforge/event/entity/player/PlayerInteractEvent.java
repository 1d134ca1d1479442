// Stand-in for NeoForge's PlayerInteractEvent and its RightClickBlock.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
	private final Player player;
	private final InteractionHand hand;

	/**
	 * This stub drops pos, so there is no getPos as in NeoForge.
	 */
	protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
		this.player = player;
		this.hand = hand;
	}

	public Player getEntity() { return player; }
	public Level getLevel() { return player.level(); }
	public InteractionHand getHand() { return hand; }

	/** A player's right click on a block; cancelled, the block is not used and the set result stands. */
	public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
		/**
		 * This stub lacks NeoForge's separate useBlock and useItem controls and getFace.
		 */
		private final BlockHitResult hit;
		private InteractionResult cancellationResult = InteractionResult.PASS;

		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
			super(player, hand, pos);
			this.hit = hit;
		}

		public BlockHitResult getHitVec() { return hit; }
		public InteractionResult getCancellationResult() { return cancellationResult; }
		public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
	}
}
