// Stand-in for NeoForge's RegisterCapabilitiesEvent: where a mod gives blocks their capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
	public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
		for (Block block : blocks) capability.providers.put(block, provider);
	}
}
