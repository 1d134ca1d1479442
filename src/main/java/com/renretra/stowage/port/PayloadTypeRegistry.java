/*
 * Two instances, one per direction, collect payload types and codecs until NeoForge posts its
 * payload registration event. fire then hands each pair to the registrar: clientbound ones get
 * ClientPlayNetworking.receive as handler, and serverbound ones get ServerPlayNetworking.receive.
 * For that reason every registration has to happen before that event.
 */
package com.renretra.stowage.port;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PayloadTypeRegistry {

	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(), SERVERBOUND = new PayloadTypeRegistry();

	/**
	 * The map is keyed by type, so a second registration of a type replaces its codec. The codec's
	 * payload type is lost here and restored by the casts in toClient and toServer.
	 */
	private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> types = new ConcurrentHashMap<>();

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND;
	}

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		types.put(type, codec);
	}

	/** NeoForge splits large payloads itself, so the size needs no registration of its own. */
	public <T extends CustomPacketPayload> void registerLarge(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, int maxSize) {
		// maxSize is not used.
		register(type, codec);
	}

	/** Registers every payload with NeoForge, each handed to its side's receiver. */
	public static void fire(RegisterPayloadHandlersEvent event) {
		// All payloads share one registrar under the version "1".
		PayloadRegistrar registrar = event.registrar("1");
		CLIENTBOUND.types.forEach((type, codec) -> toClient(registrar, type, codec));
		SERVERBOUND.types.forEach((type, codec) -> toServer(registrar, type, codec));
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void toClient(PayloadRegistrar registrar, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
		// The cast holds because register only stores a codec of T under a type of the same T.
		registrar.playToClient(type, (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec, ClientPlayNetworking::receive);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void toServer(PayloadRegistrar registrar, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
		registrar.playToServer(type, (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec, ServerPlayNetworking::receive);
	}
}
