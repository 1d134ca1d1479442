// Stand-in for Minecraft's DataComponentType: a named kind of item data with the codec that sends it.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
	private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
	final String name;
	final StreamCodec<RegistryFriendlyByteBuf, T> codec;

	DataComponentType(String name, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		this.name = name;
		this.codec = codec;
		BY_NAME.put(name, this);
	}

	/** Writes the name and the value; {@link #read} gives both back. */
	@SuppressWarnings("unchecked")
	public static void write(RegistryFriendlyByteBuf buf, DataComponentType<?> type, Object value) {
		buf.writeUtf(type.name);
		((DataComponentType<Object>) type).codec.encode(buf, value);
	}

	public static Map.Entry<DataComponentType<?>, Object> read(RegistryFriendlyByteBuf buf) {
		DataComponentType<?> type = BY_NAME.get(buf.readUtf());
		return Map.entry(type, type.codec.decode(buf));
	}

	@Override public String toString() { return name; }
}
