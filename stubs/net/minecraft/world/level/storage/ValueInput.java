// Stand-in for Minecraft's ValueInput: reads values that a ValueOutput wrote.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ValueInput {
	private final CompoundTag tag;

	public ValueInput(CompoundTag tag) { this.tag = tag; }

	/**
	 * This stub decodes a byte array with a StreamCodec, where Minecraft's read takes a Codec.
	 */
	public <T> Optional<T> read(String key, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		return tag.getByteArray(key).map(bytes -> codec.decode(new RegistryFriendlyByteBuf(bytes)));
	}
}
