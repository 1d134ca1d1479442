// Stand-in for FML's ModList: the ids of the mods present, which the host fills.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "neoforge"));

	public static ModList get() { return INSTANCE; }

	public boolean isLoaded(String modId) { return loaded.contains(modId); }

	/** The host's part: a mod found at start-up. */
	public void add(String modId) { loaded.add(modId); }
}
