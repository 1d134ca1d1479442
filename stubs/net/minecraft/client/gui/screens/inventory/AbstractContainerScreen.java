// Stand-in for Minecraft's AbstractContainerScreen: centres the menu image and draws background, widgets, labels and tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected final Component playerInventoryTitle = Component.translatable("container.inventory");
	protected final int imageWidth, imageHeight;
	protected int leftPos, topPos;

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
		super(title);
		this.menu = menu;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public T getMenu() { return menu; }

	@Override protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	/**
	 * Slots, their items, the hover highlight and the carried stack are never recorded here,
	 * though the game's screen draws them all.
	 */
	@Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		super.extractRenderState(g, mouseX, mouseY, delta);
		g.pose().pushMatrix();
		g.pose().translate(leftPos, topPos);
		extractLabels(g, mouseX, mouseY);
		g.pose().popMatrix();
		extractTooltip(g, mouseX, mouseY);
	}

	protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {}
	protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {}

	protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
		return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
	}
}
