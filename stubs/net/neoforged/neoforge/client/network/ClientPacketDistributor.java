// Stand-in for NeoForge's ClientPacketDistributor: sends to the server player of the connection.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
	public static void sendToServer(CustomPacketPayload... payloads) {
		for (CustomPacketPayload payload : payloads) PayloadRegistrar.deliver(false, payload, Minecraft.getInstance().player.remote);
	}
}
