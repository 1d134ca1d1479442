// Stand-in for Minecraft's ValueOutput: writes encoded values into a tag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ValueOutput {
	private final CompoundTag tag;

	public ValueOutput(CompoundTag tag) { this.tag = tag; }

	/**
	 * This stub writes a byte array through a StreamCodec, where Minecraft's store takes a Codec.
	 */
	public <T> void store(String key, StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		codec.encode(buf, value);
		tag.putByteArray(key, buf.toByteArray());
	}
}
