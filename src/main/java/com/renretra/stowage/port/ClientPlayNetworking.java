/*
 * Routes payloads that NeoForge delivers on the client to receivers keyed by payload type.
 * PayloadTypeRegistry names receive as the handler, receive finds the receiver for payload.type()
 * and calls it with the client player, and send goes straight to the server.
 */
package com.renretra.stowage.port;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPlayNetworking {

	/**
	 * Holds one receiver per type; registering the same type again replaces the earlier one.
	 */
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(LocalPlayer player) {}

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type, handler);
	}

	public static void send(CustomPacketPayload payload) {
		ClientPacketDistributor.sendToServer(payload);
	}

	/** Hands a payload that NeoForge received on the client to its receiver. */
	@SuppressWarnings("unchecked")
	static <T extends CustomPacketPayload> void receive(T payload, IPayloadContext context) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		// A payload with no receiver is dropped without error.
		if (handler != null) handler.receive(payload, new Context((LocalPlayer) context.player()));
	}
}
