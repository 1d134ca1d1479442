package com.renretra.stowage.port;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public interface UseBlockCallback {

	Event<UseBlockCallback> EVENT = new Event<>();

	/** PASS lets the next listener, then the block, have the click. */
	InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hit);

	/**
	 * Runs for NeoForge's right click on a block: the first result that is not PASS cancels the click
	 * and becomes its result.
	 */
	static void fire(PlayerInteractEvent.RightClickBlock event) {
		for (UseBlockCallback l : EVENT.all()) {
			InteractionResult result = l.interact(event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
			if (result != InteractionResult.PASS) {
				event.setCanceled(true);
				event.setCancellationResult(result);
				return;
			}
		}
	}
}
