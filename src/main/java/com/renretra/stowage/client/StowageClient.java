/*
 * Client setup binds the terminal menu type to TerminalScreen. It also installs a receiver for
 * State packets, which replaces the open terminal menu's state so the screen and recipe checks see
 * the latest storage contents.
 */
package com.renretra.stowage.client;

import com.renretra.stowage.Stowage;
import com.renretra.stowage.port.ClientModInitializer;
import com.renretra.stowage.port.ClientPlayNetworking;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class StowageClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MenuScreens.register(Stowage.MENU, TerminalScreen::new);

        ClientPlayNetworking.registerGlobalReceiver(Stowage.State.TYPE, (state, context) -> {
            // Only apply state meant for the terminal menu that is currently open.
            AbstractContainerMenu current = context.player().containerMenu;
            // The id check drops packets meant for a menu that has since been closed or replaced.
            if (current instanceof Stowage.Menu menu && menu.containerId == state.containerId()) {
                menu.state = state;
            }
        });
    }
}
