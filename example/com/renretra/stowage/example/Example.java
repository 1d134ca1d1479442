/*
 * Drives the mod the way its host would, on one private event bus: the constructor attaches the
 * listeners, and the three posts that follow reach them in order, block registration first. The
 * rest works on that content. It places blocks, fills chests and opens the terminal through the
 * player's right click. It then reads the client's screen, whose extracted draw list both prints
 * the view and gives the coordinates for the click.
 */
package com.renretra.stowage.example;

import com.renretra.stowage.Stowage;
import com.renretra.stowage.StowageNeoForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The host's part, as NeoForge and the game play it: boots the mod, builds a small world, opens the
 * terminal by a right click, prints what its screen draws, then clicks the first cell. */
public final class Example {
	public static void main(String[] args) {
		IEventBus modBus = BusBuilder.builder().build();
		// This must come before any post, since the listeners the posts rely on are added here.
		new StowageNeoForge(modBus, Dist.CLIENT);
		// Posting the block registry event runs the entrypoints that make the content, so it
		// precedes every use of Stowage.TERMINAL or Stowage.CONDUIT below.
		modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
		// It comes after the block event, so any payload types the entrypoints record are already
		// held when PayloadTypeRegistry.fire hands them to NeoForge.
		modBus.post(new RegisterPayloadHandlersEvent());
		// post returns the event, so entries shows the tab after CreativeModeTabEvents.fire has
		// run the listeners kept for the functional_blocks key.
		BuildCreativeModeTabContentsEvent tab = modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(
				Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks")), Items.CHEST, Items.BARREL));
		System.out.println("Functional blocks tab: " + tab.entries);

		// A terminal, a chest beside it, and two conduits leading to a second chest.
		ServerLevel level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
		// The terminal's west neighbour is a chest; to the east runs a conduit at (1, 64, 0),
		// another at (2, 64, 0), then a chest at (3, 64, 0).
		BlockPos terminal = new BlockPos(0, 64, 0);
		level.setBlockAndUpdate(terminal, Stowage.TERMINAL.defaultBlockState());
		level.setBlockAndUpdate(terminal.relative(Direction.WEST), Blocks.CHEST.defaultBlockState());
		level.setBlockAndUpdate(terminal.relative(Direction.EAST), Stowage.CONDUIT.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(2, 64, 0), Stowage.CONDUIT.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(3, 64, 0), Blocks.CHEST.defaultBlockState());
		Container near = (Container) level.getBlockEntity(terminal.relative(Direction.WEST));
		Container far = (Container) level.getBlockEntity(new BlockPos(3, 64, 0));
		// Together the chests hold 114 cobblestone (64 + 50), 20 iron ingots and 5 bread.
		near.setItem(0, new ItemStack(Items.COBBLESTONE, 64));
		near.setItem(1, new ItemStack(Items.IRON_INGOT, 20));
		far.setItem(0, new ItemStack(Items.COBBLESTONE, 50));
		far.setItem(1, new ItemStack(Items.BREAD, 5));

		ServerPlayer player = new ServerPlayer(level);
		player.setPos(0.5, 64, 2.5);
		Minecraft client = Minecraft.getInstance();
		client.connect(player);
		// A main-hand right click on the terminal's south face; after it, client.screen is the
		// terminal's screen.
		player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(terminal, Direction.SOUTH));

		GuiGraphicsExtractor g = new GuiGraphicsExtractor();
		client.screen.extractRenderState(g, 0, 0, 0);
		System.out.println("The terminal screen draws:");
		g.drawn.forEach(d -> System.out.println("  " + d));

		GuiGraphicsExtractor.Drawn first = g.drawn.stream().filter(d -> d.kind().equals("item")).findFirst().orElseThrow();
		// An item is drawn 16 pixels square from its x and y, so adding 8 aims at its centre;
		// button 0 is the left button.
		client.screen.mouseClicked(new MouseButtonEvent(first.x() + 8, first.y() + 8, 0, false), false);
		System.out.println("Left click on " + first.text() + ": the cursor holds " + player.containerMenu.getCarried());
		// The carried stack above is read from the server player, and the listing here from the
		// client's menu.
		System.out.println("New listing: " + ((Stowage.Menu) client.player.containerMenu).state.entries());
	}
}
