package com.renretra.stowage;

import com.renretra.stowage.client.StowageClient;
import com.renretra.stowage.port.CreativeModeTabEvents;
import com.renretra.stowage.port.PayloadTypeRegistry;
import com.renretra.stowage.port.UseBlockCallback;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The start: NeoForge constructs this with the mod bus and the side. It joins the port's hooks to NeoForge's
 * events, and runs the mod's entrypoints, which make and register its content, once the block registry opens. */
@Mod(Stowage.ID)
public final class StowageNeoForge {
	public StowageNeoForge(IEventBus modBus, Dist dist) {
		modBus.addListener(RegisterEvent.class, event -> {
			if (!event.getRegistryKey().equals(Registries.BLOCK)) return;
			new Stowage().onInitialize();
			if (dist.isClient()) new StowageClient().onInitializeClient();
		});
		NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.RightClickBlock.class, UseBlockCallback::fire);
		modBus.addListener(BuildCreativeModeTabContentsEvent.class, CreativeModeTabEvents::fire);
		modBus.addListener(RegisterPayloadHandlersEvent.class, PayloadTypeRegistry::fire);
	}
}
