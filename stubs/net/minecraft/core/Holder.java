// Stand-in for Minecraft's Holder: a registered value and the tags bound to it.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public record Holder<T>(T value) {
	public Stream<TagKey<T>> tags() { return TagKey.boundTo(value); }
}
