// Stand-in for Crafting Tweaks' CraftingTweaksAPI: keeps the registered grid providers.
package net.blay09.mods.craftingtweaks.api;

import java.util.ArrayList;
import java.util.List;

public final class CraftingTweaksAPI {
	public static final List<CraftingGridProvider> PROVIDERS = new ArrayList<>();

	public static void registerCraftingGridProvider(CraftingGridProvider provider) { PROVIDERS.add(provider); }
}
