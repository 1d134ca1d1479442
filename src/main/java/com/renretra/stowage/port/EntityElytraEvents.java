package com.renretra.stowage.port;

import net.minecraft.world.entity.LivingEntity;

public final class EntityElytraEvents {

	public static final Event<Custom> CUSTOM = new Event<>();

	public interface Custom {
		/** Return true to indicate that you are using a custom elytra. */
		boolean useCustomElytra(LivingEntity entity, boolean tickElytra);
	}

	/**
	 * Stops at the first listener returning true, skipping the rest; false if none do.
	 */
	public static boolean custom(LivingEntity entity, boolean tickElytra) {
		for (Custom l : CUSTOM.all()) if (l.useCustomElytra(entity, tickElytra)) return true;
		return false;
	}
}
