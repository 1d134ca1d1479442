// Stand-in for Minecraft's AbstractWidget: a box on the screen that can be clicked and focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	protected int x, y, width, height;
	protected Component message;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
	public boolean isFocused() { return focused; }
	public void setFocused(boolean focused) { this.focused = focused; }

	/**
	 * Any mouse button counts here. The game's widget accepts only left clicks by default, must be
	 * active and visible, and plays a click sound.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!isMouseOver(event.x(), event.y())) return false;
		onClick(event);
		return true;
	}

	protected void onClick(MouseButtonEvent event) {}

	public abstract void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);
}
