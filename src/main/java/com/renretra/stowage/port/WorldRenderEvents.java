/*
 * Holds one shared Event of Last listeners, each receiving a single Context record that bundles a
 * pose stack, camera and buffer source.
 */
package com.renretra.stowage.port;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;

public final class WorldRenderEvents {

	public static final Event<Last> LAST = new Event<>();

	public record Context(PoseStack matrixStack, Camera camera, MultiBufferSource consumers) {}

	public interface Last {
		void onLast(Context context);
	}

}
