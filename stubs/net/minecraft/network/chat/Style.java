// Stand-in for Minecraft's Style: colour and italics of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean italic) {
	public static final Style EMPTY = new Style(null, false);
	public Style withColor(ChatFormatting color) { return new Style(color, italic); }
	public Style withItalic(boolean italic) { return new Style(color, italic); }
}
