/*
 * Declares a listener type taking GuiGraphics and DeltaTracker, plus one shared Event holding such
 * listeners.
 */
package com.renretra.stowage.port;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

public interface HudRenderCallback {

	Event<HudRenderCallback> EVENT = new Event<>();

	void onHudRender(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
}
