// Stand-in for Minecraft's ServerPlayer: opens menus (also on its connected client), keeps them valid each tick, records messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
	/** Messages sent to the player, for a run to read back. */
	public final List<Component> messages = new ArrayList<>();
	private int containerCounter;

	public ServerPlayer(ServerLevel level) {
		super(level);
		level.addFreshEntity(this);
	}

	@Override public ServerLevel level() { return (ServerLevel) level; }

	public void sendSystemMessage(Component message, boolean overlay) { messages.add(message); }

	/** The client of this player, when one is connected. */
	private LocalPlayer client() {
		LocalPlayer client = Minecraft.getInstance().player;
		return client != null && client.remote == this ? client : null;
	}

	public void openMenu(SimpleMenuProvider provider) {
		if (containerMenu != null) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		containerMenu = menu;
		LocalPlayer client = client();
		if (client != null) {
			menu.remote = MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerCounter, provider.getDisplayName());
			menu.broadcastChanges();
		}
	}

	@Override public void closeContainer() {
		if (containerMenu == null) return;
		containerMenu.removed(this);
		containerMenu = null;
		LocalPlayer client = client();
		if (client != null && client.containerMenu != null) {
			client.containerMenu.removed(client);
			client.containerMenu = null;
			Minecraft.getInstance().setScreen(null);
		}
	}

	/** Closes a menu that is no longer valid, else sends its changes. */
	public void tick() {
		if (containerMenu == null) return;
		if (!containerMenu.stillValid(this)) closeContainer();
		else containerMenu.broadcastChanges();
	}
}
