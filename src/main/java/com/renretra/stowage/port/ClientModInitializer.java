package com.renretra.stowage.port;

/** The mod's client entrypoint; the {@code @Mod} class runs it on the client. */
public interface ClientModInitializer {

	void onInitializeClient();
}
