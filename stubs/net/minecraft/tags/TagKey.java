// Stand-in for Minecraft's TagKey; the values bound to each tag are kept here, as data packs would bind them.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
	/**
	 * Tag members live in this static map; Minecraft's TagKey holds no members, which registries
	 * take from loaded tags.
	 */
	private static final Map<TagKey<?>, List<Object>> BOUND = new HashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}

	@SafeVarargs
	public final TagKey<T> bind(T... values) {
		Collections.addAll(BOUND.computeIfAbsent(this, k -> new ArrayList<>()), values);
		return this;
	}

	public boolean contains(Object value) {
		return BOUND.getOrDefault(this, List.of()).stream().anyMatch(v -> v == value);
	}

	@SuppressWarnings("unchecked")
	public static <T> Stream<TagKey<T>> boundTo(T value) {
		return BOUND.keySet().stream().filter(tag -> tag.contains(value)).map(tag -> (TagKey<T>) tag);
	}
}
