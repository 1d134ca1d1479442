package com.renretra.stowage.client;

import com.renretra.itemwise.api.ItemwisePlugin;
import com.renretra.itemwise.api.ItemwiseRegistry;
import com.renretra.stowage.Stowage;
import com.renretra.stowage.port.ClientPlayNetworking;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Itemwise integration: terminal screen areas, search box, hovered stored stacks
 * and recipe filling.
 */
public final class ItemwiseSupport implements ItemwisePlugin {

    @Override
    public void register(ItemwiseRegistry registry) {
        // Marks the tab as taken, so Itemwise draws nothing over it.
        registry.areas(TerminalScreen.class, s -> List.of(s.tab()));
        registry.searchBox(TerminalScreen.class, TerminalScreen::searchBox);
        registry.stackUnder(TerminalScreen.class,
                (s, mx, my) -> ((TerminalScreen) s).storedAt(mx, my));

        // Shows the terminal as a station for vanilla crafting recipes.
        registry.station(Identifier.withDefaultNamespace("crafting"), Stowage.TERMINAL_ITEM);
        // Refuses when an ingredient is nowhere to be found; otherwise asks the
        // server to fill the grid with the recipe.
        registry.filler(Stowage.Menu.class, (container, recipe, ingredients, max, doIt) -> {
            // This filler is registered only for Stowage.Menu, so the cast holds.
            Stowage.Menu menu = (Stowage.Menu) container;
            LocalPlayer player = Minecraft.getInstance().player;
            // Each inner list holds the alternatives for one ingredient; any one present is
            // enough.
            for (List<ItemStack> ingredient : (List<List<ItemStack>>) ingredients) {
                if (ingredient.stream().noneMatch(want -> has(menu, player, want))) {
                    return Component.translatable("stowage.jei.missing");
                }
            }
            // The client only checks presence and sends the recipe key and max flag; the server
            // decides what actually goes into the grid.
            if (doIt) ClientPlayNetworking.send(
                    new Stowage.Fill(ResourceKey.create(Registries.RECIPE, recipe), max));
            // Returning null means the fill is allowed.
            return null;
        });
    }

    /** Whether the storage, the crafting grid or the player's inventory holds the item. */
    private static boolean has(Stowage.Menu menu, Player player, ItemStack stack) {
        // Matches by item only, ignoring count and components, so a recipe can pass even if there
        // is too little.
        for (var entry : menu.state.entries()) {
            if (entry.item().is(stack.getItem())) {
                return true;
            }
        }
        // The crafting grid occupies menu slots 37 to 45.
        for (int i = 0; i < 9; i++) {
            if (menu.getSlot(Stowage.Menu.GRID + i).getItem().is(stack.getItem())) {
                return true;
            }
        }
        return player.getInventory().hasAnyMatching(p -> p.is(stack.getItem()));
    }
}
