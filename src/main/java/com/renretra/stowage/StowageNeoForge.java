package com.renretra.stowage;

import com.renretra.stowage.client.StowageClient;
import com.renretra.stowage.port.CreativeModeTabEvents;
import com.renretra.stowage.port.PayloadTypeRegistry;
import com.renretra.stowage.port.UseBlockCallback;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** The start: NeoForge constructs this with the mod bus and the side, and it runs the mod's entrypoints
 * and joins the port's hooks to NeoForge's events. */
@Mod(Stowage.ID)
public final class StowageNeoForge {
	public StowageNeoForge(IEventBus modBus, Dist dist) {
		new Stowage().onInitialize();
		if (dist.isClient()) new StowageClient().onInitializeClient();
		NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, UseBlockCallback::fire);
		modBus.addListener(BuildCreativeModeTabContentsEvent.class, CreativeModeTabEvents::fire);
		modBus.addListener(RegisterPayloadHandlersEvent.class, PayloadTypeRegistry::fire);
	}
}
