// Stand-in for Minecraft's EditBox: a one-line text field with a hint; backspace deletes while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	/**
	 * Border and colour are ignored here, while the game's box draws with them.
	 */
	public void setBordered(boolean bordered) {}
	public void setTextColor(int color) {}
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	public void setHint(Component hint) { this.hint = hint; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
	public boolean canConsumeInput() { return isFocused(); }

	/**
	 * Only backspace edits here, while the game's box also handles delete, cursor movement and
	 * selection.
	 */
	public boolean keyPressed(KeyEvent event) {
		if (!isFocused() || event.key() != 259 || value.isEmpty()) return false;
		value = value.substring(0, value.length() - 1);
		return true;
	}

	@Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		String shown = value.isEmpty() && hint != null && !isFocused() ? hint.getString() : value;
		if (!shown.isEmpty()) g.text(font, shown, x, y, 0xFFFFFFFF, false);
	}
}
