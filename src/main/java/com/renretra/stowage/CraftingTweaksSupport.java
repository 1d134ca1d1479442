package com.renretra.stowage;

import net.blay09.mods.craftingtweaks.api.CraftingGridBuilder;
import net.blay09.mods.craftingtweaks.api.CraftingGridProvider;
import net.blay09.mods.craftingtweaks.api.CraftingTweaksAPI;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Registers the terminal's 3x3 crafting grid with Crafting Tweaks.
 */
final class CraftingTweaksSupport {

    static void register() {
        CraftingTweaksAPI.registerCraftingGridProvider(new CraftingGridProvider() {
            @Override
            public String getModId() {
                // Identifies the provider to Crafting Tweaks; it must match the mod id under which
                // the menu and its slots are registered.
                return "stowage";
            }

            @Override
            public boolean handles(AbstractContainerMenu menu) {
                // Only terminal menus are handled, so the fixed grid offset below never applies to
                // other menus.
                return menu instanceof Stowage.Menu;
            }

            // GRID is also the first grid slot that the item-lookup helpers in the client
            // integrations read.
            @Override
            public void buildCraftingGrids(CraftingGridBuilder builder, AbstractContainerMenu menu) {
                // The grid starts at menu slot 37.
                builder.addGrid(Stowage.Menu.GRID, 3, 3);
            }
        });
    }
}
