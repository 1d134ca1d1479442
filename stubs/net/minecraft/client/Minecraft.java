// Stand-in for Minecraft's client: its player, game mode, screen, font and sounds.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer player;
	public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
	public Screen screen;
	public final Font font = new Font();
	private final SoundManager soundManager = new SoundManager();

	public static Minecraft getInstance() { return INSTANCE; }

	/** Joins the server player: the client gets its own player for it. */
	public void connect(ServerPlayer player) {
		setScreen(null);
		this.player = new LocalPlayer(player);
	}

	public SoundManager getSoundManager() { return soundManager; }

	/** Shows the screen at a window of 427 by 240 GUI pixels. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, 427, 240);
	}
}
