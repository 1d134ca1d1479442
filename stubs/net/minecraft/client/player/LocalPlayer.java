// Stand-in for Minecraft's LocalPlayer: the client's player, joined to its server player by one loopback connection.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	/** The server side of the connection. */
	public final ServerPlayer remote;

	public LocalPlayer(ServerPlayer remote) {
		super(null);
		this.remote = remote;
	}

	@Override public void closeContainer() { remote.closeContainer(); }
}
