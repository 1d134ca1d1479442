// Stand-in for Minecraft's MultiPlayerGameMode: sends a menu button click to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		ServerPlayer server = Minecraft.getInstance().player.remote;
		AbstractContainerMenu menu = server.containerMenu;
		if (menu != null && menu.containerId == containerId && menu.stillValid(server) && menu.clickMenuButton(server, buttonId))
			menu.broadcastChanges();
	}
}
