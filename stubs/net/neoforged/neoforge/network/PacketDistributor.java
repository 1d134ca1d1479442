// Stand-in for NeoForge's PacketDistributor: sends to the player's client when one is connected.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload... payloads) {
		LocalPlayer client = Minecraft.getInstance().player;
		// This stub drops the payload unless the local client is this player.
		if (client == null || client.remote != player) return;
		for (CustomPacketPayload payload : payloads) PayloadRegistrar.deliver(true, payload, client);
	}
}
