// Stand-in for NeoForge's PayloadRegistrar, and the loopback that carries a payload: encoded, decoded, then handed to the other side's handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
	private record Registered<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

	private static final Map<CustomPacketPayload.Type<?>, Registered<?>> TO_CLIENT = new HashMap<>(), TO_SERVER = new HashMap<>();

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		// In this stub a second registration replaces the first, where NeoForge throws.
		TO_CLIENT.put(type, new Registered<>(codec, handler));
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		TO_SERVER.put(type, new Registered<>(codec, handler));
		return this;
	}

	/** Sends the payload through its codec to the receiving player's handler. */
	@SuppressWarnings("unchecked")
	public static void deliver(boolean toClient, CustomPacketPayload payload, Player receiver) {
		Registered<CustomPacketPayload> r = (Registered<CustomPacketPayload>) (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
		if (r == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		r.codec.encode(buf, payload);
		// This stub runs the handler at once on the caller's thread, where NeoForge by default
		// schedules it on the receiving side's main thread.
		r.handler.handle(r.codec.decode(new RegistryFriendlyByteBuf(buf.toByteArray())), () -> receiver);
	}
}
