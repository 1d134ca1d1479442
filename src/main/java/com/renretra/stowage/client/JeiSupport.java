/*
 * Connects the terminal screen and menu to JEI. The screen handler marks the terminal's tab
 * rectangle as an extra GUI area and offers the stored stack under the cursor as a clickable
 * ingredient. The terminal item is registered as a station for crafting recipes. The transfer
 * handler checks each input slot against has, which searches the menu's synced storage entries,
 * then the nine grid slots starting at GRID, then the player's inventory. When every input can be
 * found, it sends a Fill packet carrying the recipe id and the max-transfer flag.
 */
package com.renretra.stowage.client;

import com.renretra.stowage.Stowage;
import com.renretra.stowage.port.ClientPlayNetworking;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI integration: terminal screen areas, hovered stored stacks, the terminal as
 * a crafting station and recipe transfer into its grid.
 */
@JeiPlugin
public final class JeiSupport implements IModPlugin {

    @Override
    public Identifier getPluginUid() {
        // JEI identifies the plugin by this namespace and path, so the pair must not clash with
        // another plugin's uid.
        return Identifier.fromNamespaceAndPath("stowage", "jei");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Lets JEI avoid the terminal's tab and look up the stored stack under the cursor.
        registration.addGuiContainerHandler(TerminalScreen.class, new IGuiContainerHandler<>() {
            @Override
            public List<Rect2i> getGuiExtraAreas(TerminalScreen screen) {
                return List.of(screen.tab());
            }

            @Override
            public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
                    IClickableIngredientFactory builder, TerminalScreen screen, double mouseX, double mouseY) {
                ItemStack hovered = screen.storedAt(mouseX, mouseY);
                // storedAt returns null when the cursor is not over a stored stack, and then no
                // ingredient is offered for that position.
                if (hovered == null) return Optional.empty();

                // The cell rectangle under the same coordinates becomes the ingredient's area, so
                // it should cover the hovered stack.
                return builder.createBuilder(hovered).buildWithArea(screen.cellAt(mouseX, mouseY));
            }
        });
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Shows the terminal item as a station for vanilla crafting recipes.
        registration.addCraftingStation(RecipeTypes.CRAFTING, Stowage.TERMINAL_ITEM);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // The helper is fetched once here and captured by the handler below, which uses it to
        // build the missing-slots error.
        IRecipeTransferHandlerHelper helper = registration.getTransferHelper();
        // Only the recipe id is sent; the server fills the grid.
        registration.addRecipeTransferHandler(new IRecipeTransferHandler<Stowage.Menu, RecipeHolder<CraftingRecipe>>() {
            @Override
            public Class<? extends Stowage.Menu> getContainerClass() {
                return Stowage.Menu.class;
            }

            @Override
            public Optional<MenuType<Stowage.Menu>> getMenuType() {
                return Optional.of(Stowage.MENU);
            }

            @Override
            public IRecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
                return RecipeTypes.CRAFTING;
            }

            @Override
            public IRecipeTransferError transferRecipe(Stowage.Menu menu, RecipeHolder<CraftingRecipe> recipe,
                                                       IRecipeSlotsView slots, Player player,
                                                       boolean maxTransfer, boolean doTransfer) {
                // Inputs found in neither the storage, the grid nor the inventory are reported as missing.
                List<IRecipeSlotView> missing = slots.getSlotViews(RecipeIngredientRole.INPUT).stream()
                        .filter(slot -> !slot.isEmpty()
                                && slot.getItemStacks().noneMatch(s -> has(menu, player, s)))
                        .toList();
                // Empty input slots, such as gaps in a shaped recipe, are never reported. A slot
                // counts as found if any of its alternative stacks matches. For a recipe with
                // planks and sticks where only planks are found, the list holds just the stick
                // slot, and the error names only that slot.
                if (!missing.isEmpty()) {
                    return helper.createUserErrorForMissingSlots(
                            Component.translatable("stowage.jei.missing"), missing);
                }
                // With doTransfer false, JEI is only asking whether the transfer can happen, so
                // nothing is sent.
                if (doTransfer) {
                    ClientPlayNetworking.send(new Stowage.Fill(recipe.id(), maxTransfer));
                }
                // Returning null reports success to JEI.
                return null;
            }
        }, RecipeTypes.CRAFTING);
    }

    /** Whether the storage, the crafting grid or the player's inventory holds the item. */
    private static boolean has(Stowage.Menu menu, Player player, ItemStack stack) {
        // menu.state is the client copy replaced by State packets in StowageClient, so this
        // reflects the last sync. Matching compares item type only, ignoring count and components.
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
        // One matching item is enough here, even if the recipe needs several.
        return player.getInventory().hasAnyMatching(p -> p.is(stack.getItem()));
    }
}
