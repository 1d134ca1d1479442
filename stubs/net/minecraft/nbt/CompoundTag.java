// Stand-in for Minecraft's CompoundTag: named strings, int arrays and byte arrays.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record CompoundTag(Map<String, Object> map) {
	/** Strings and int arrays, the kinds a custom-data tag holds here. */
	public static final StreamCodec<RegistryFriendlyByteBuf, CompoundTag> STREAM_CODEC = StreamCodec.of(
			(buf, tag) -> {
				buf.writeVarInt(tag.map.size());
				tag.map.forEach((key, value) -> {
					buf.writeUtf(key).writeBoolean(value instanceof String);
					if (value instanceof String s) buf.writeUtf(s);
					else {
						// Any value that is not a string is read as a list of ints, so byte arrays
						// have no encoding here, unlike Minecraft's tag codec, which writes every
						// tag type.
						List<?> ints = (List<?>) value;
						buf.writeVarInt(ints.size());
						for (Object i : ints) buf.writeVarInt((Integer) i);
					}
				});
			},
			buf -> {
				CompoundTag tag = new CompoundTag();
				for (int n = buf.readVarInt(); n > 0; n--) {
					String key = buf.readUtf();
					if (buf.readBoolean()) tag.putString(key, buf.readUtf());
					else {
						int[] ints = new int[buf.readVarInt()];
						for (int i = 0; i < ints.length; i++) ints[i] = buf.readVarInt();
						tag.putIntArray(key, ints);
					}
				}
				return tag;
			});

	public CompoundTag() { this(new TreeMap<>()); }

	public void putString(String key, String value) { map.put(key, value); }
	public Optional<String> getString(String key) { return map.get(key) instanceof String s ? Optional.of(s) : Optional.empty(); }
	public void putIntArray(String key, int[] value) { map.put(key, Arrays.stream(value).boxed().toList()); }
	@SuppressWarnings("unchecked")
	public Optional<int[]> getIntArray(String key) {
		return map.get(key) instanceof List<?> l ? Optional.of(((List<Integer>) l).stream().mapToInt(Integer::intValue).toArray()) : Optional.empty();
	}
	public void putByteArray(String key, byte[] value) { map.put(key, value.clone()); }
	public Optional<byte[]> getByteArray(String key) { return map.get(key) instanceof byte[] b ? Optional.of(b.clone()) : Optional.empty(); }
	public CompoundTag copy() { return new CompoundTag(new TreeMap<>(map)); }
}
