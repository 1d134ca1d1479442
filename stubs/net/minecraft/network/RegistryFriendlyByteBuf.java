// Stand-in for Minecraft's RegistryFriendlyByteBuf: a Netty buffer with the game's var-int, string and key encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class RegistryFriendlyByteBuf {
	private final ByteBuf buf;

	public RegistryFriendlyByteBuf() { this(Unpooled.buffer()); }
	public RegistryFriendlyByteBuf(byte[] bytes) { this(Unpooled.wrappedBuffer(bytes)); }
	private RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

	public byte[] toByteArray() {
		byte[] out = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), out);
		return out;
	}

	public RegistryFriendlyByteBuf writeVarLong(long value) {
		while ((value & ~0x7FL) != 0) {
			buf.writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buf.writeByte((int) value);
		return this;
	}

	public long readVarLong() {
		long value = 0;
		// No limit on the number of bytes is checked here; Minecraft's readVarLong throws when a
		// value runs past ten bytes.
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public RegistryFriendlyByteBuf writeVarInt(int value) { return writeVarLong(value & 0xFFFFFFFFL); }
	public int readVarInt() { return (int) readVarLong(); }
	public RegistryFriendlyByteBuf writeBoolean(boolean value) { buf.writeBoolean(value); return this; }
	public boolean readBoolean() { return buf.readBoolean(); }

	public RegistryFriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		buf.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		// No length limit is checked here; Minecraft's readUtf throws on strings longer than its
		// maximum of 32767 characters.
		byte[] bytes = new byte[readVarInt()];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public RegistryFriendlyByteBuf writeResourceKey(ResourceKey<?> key) { return writeUtf(key.identifier().toString()); }
	public <T> ResourceKey<T> readResourceKey(ResourceKey<? extends Registry<T>> registry) {
		return ResourceKey.create(registry, Identifier.parse(readUtf()));
	}
}
