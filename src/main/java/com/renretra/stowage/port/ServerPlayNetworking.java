/*
 * Routes payloads that NeoForge delivers on the server to receivers keyed by payload type.
 * PayloadTypeRegistry names receive as the handler, and receive calls the matching receiver with
 * the sending player in a Context. That Context's server() comes from the player's level. send
 * targets a single player.
 */
package com.renretra.stowage.port;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerPlayNetworking {

	/**
	 * Holds one receiver per type; a later registration of the same type replaces the earlier one.
	 */
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
		public MinecraftServer server() {
			return player.level().getServer();
		}
	}

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type, handler);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		PacketDistributor.sendToPlayer(player, payload);
	}

	/** Hands a payload that NeoForge received on the server to its receiver. */
	@SuppressWarnings("unchecked")
	static <T extends CustomPacketPayload> void receive(T payload, IPayloadContext context) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		// Payloads with no receiver are dropped, and the context's player is cast to ServerPlayer.
		if (handler != null) handler.receive(payload, new Context((ServerPlayer) context.player()));
	}
}
