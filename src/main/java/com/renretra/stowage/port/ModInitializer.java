package com.renretra.stowage.port;

/** The mod's common entrypoint; the {@code @Mod} class runs it. */
public interface ModInitializer {

	void onInitialize();
}
