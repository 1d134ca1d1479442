// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
	public static final SoundEvent BARREL_OPEN = new SoundEvent("block.barrel.open"),
			LODESTONE_COMPASS_LOCK = new SoundEvent("item.lodestone_compass.lock"),
			ITEM_FRAME_ADD_ITEM = new SoundEvent("entity.item_frame.add_item"),
			UI_BUTTON_CLICK = new SoundEvent("ui.button.click");
}
