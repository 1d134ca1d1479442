// Stand-in for Minecraft's ServerPlayerGameMode: a right click on a block, and the use of a held item.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	/** Posts NeoForge's RightClickBlock; unless a listener cancels it, the block state's use runs. */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
		if (event.isCanceled()) return event.getCancellationResult();
		return level.getBlockState(hit.getBlockPos()).useItemOn(stack, level, player, hand, hit);
	}

	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		return stack.getItem().use(level, player, hand);
	}
}
