// Stand-in for Minecraft's Component (and MutableComponent): literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
	private final String text;
	private final boolean translate;
	private Style style = Style.EMPTY;
	private final List<Component> siblings = new ArrayList<>();

	private Component(String text, boolean translate) {
		this.text = text;
		this.translate = translate;
	}

	public static Component literal(String text) { return new Component(text, false); }
	public static Component translatable(String key) { return new Component(key, true); }

	public Component withStyle(ChatFormatting format) { return withStyle(s -> s.withColor(format)); }
	public Component withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }
	public Style getStyle() { return style; }
	public Component append(Component sibling) { siblings.add(sibling); return this; }

	public Component copy() {
		Component copy = new Component(text, translate);
		copy.style = style;
		copy.siblings.addAll(siblings);
		return copy;
	}

	public String getString() {
		StringBuilder out = new StringBuilder(translate ? Language.getInstance().getOrDefault(text) : text);
		for (Component sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	@Override public boolean equals(Object o) {
		return o instanceof Component c && c.text.equals(text) && c.translate == translate && c.style.equals(style) && c.siblings.equals(siblings);
	}

	@Override public int hashCode() { return java.util.Objects.hash(text, translate, style, siblings); }
	/**
	 * Here toString gives the shown text; Minecraft's components print a debug form of their
	 * contents, style and siblings instead.
	 */
	@Override public String toString() { return getString(); }
}
