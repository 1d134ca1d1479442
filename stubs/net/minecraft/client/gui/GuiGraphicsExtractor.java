// Stand-in for Minecraft's GuiGraphicsExtractor: records the texts, items and tooltip drawn, at their screen positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	/** One thing drawn: kind is "text", "item" or "tooltip". */
	public record Drawn(String kind, String text, int x, int y) {
		@Override public String toString() { return kind + " \"" + text + "\" at " + x + "," + y; }
	}

	public final List<Drawn> drawn = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() { return pose; }

	private void add(String kind, String text, int x, int y) {
		Vector2f at = pose.transformPosition(new Vector2f(x, y));
		drawn.add(new Drawn(kind, text, Math.round(at.x), Math.round(at.y)));
	}

	/**
	 * Neither method records anything here, so textures and filled boxes leave no trace. The game
	 * draws them.
	 */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
	public void fill(int x1, int y1, int x2, int y2, int color) {}
	public void item(ItemStack stack, int x, int y) { add("item", stack.getHoverName().getString(), x, y); }
	public void itemDecorations(Font font, ItemStack stack, int x, int y, String text) { if (!text.isEmpty()) add("text", text, x, y); }
	public void text(Font font, String text, int x, int y, int color, boolean shadow) { add("text", text, x, y); }
	public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
	public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color, false); }

	/**
	 * Each line is recorded at the same point here, while the game shows the lines together as one
	 * tooltip box, stacked one under another.
	 */
	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
		for (Component line : lines) add("tooltip", line.getString(), x, y);
	}
}
