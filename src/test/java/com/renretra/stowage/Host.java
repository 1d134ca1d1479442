package com.renretra.stowage;

import java.util.List;

import net.minecraft.client.Minecraft;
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
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The host's part for tests: boots the mod once as NeoForge would, and builds a fresh world for each test,
 * with a terminal at T and a connected player beside it. */
public final class Host {
	public static final IEventBus MOD_BUS = BusBuilder.builder().build();
	public static final BlockPos T = new BlockPos(0, 64, 0);
	/** Whether the terminal was in the block registry right after the mod was constructed. */
	public static final boolean REGISTERED_AT_CONSTRUCTION;

	static {
		ModList.get().add("craftingtweaks");
		new StowageNeoForge(MOD_BUS, Dist.CLIENT);
		REGISTERED_AT_CONSTRUCTION = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("stowage", "storage_terminal")) != null;
		MOD_BUS.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
		MOD_BUS.post(new RegisterPayloadHandlersEvent());
	}

	public final ServerLevel level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
	public final ServerPlayer player = new ServerPlayer(level);

	public Host() {
		level.setBlockAndUpdate(T, Stowage.TERMINAL.defaultBlockState());
		player.setPos(0.5, 64, 2.5);
		Minecraft.getInstance().connect(player);
	}

	public static BlockPos at(int x, int z) { return new BlockPos(x, 64, z); }

	/** Sets the block and fills its container, if any, slot by slot. */
	public Container put(BlockPos pos, Block block, ItemStack... items) {
		level.setBlockAndUpdate(pos, block.defaultBlockState());
		Container c = level.getBlockEntity(pos) instanceof Container found ? found : null;
		for (int i = 0; i < items.length; i++) c.setItem(i, items[i]);
		return c;
	}

	public static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }

	public InteractionResult use(BlockPos pos, ItemStack held) {
		player.setItemInHand(InteractionHand.MAIN_HAND, held);
		return player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
	}

	/** Opens the terminal with an empty hand and returns the server's menu. */
	public Stowage.Menu open() {
		use(T, ItemStack.EMPTY);
		return (Stowage.Menu) player.containerMenu;
	}

	public void recipe(String name, Recipe<?> recipe) {
		level.getServer().getRecipeManager().add(new RecipeHolder<>(key(name), recipe));
	}

	public static ResourceKey<Recipe<?>> key(String name) { return ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("test", name)); }

	public List<Stowage.Entry> listing() { return Stowage.contents(Stowage.network(level, T), false); }

	/** Clicks the screen at a point of the terminal's image (its top left is at 116, 11 in the window). */
	public static void click(double x, double y, int button, boolean shift) {
		Minecraft.getInstance().screen.mouseClicked(new MouseButtonEvent(116 + x, 11 + y, button, shift), false);
	}

	/** Clicks the listing's cell (9 a row, from 8, 18). */
	public static void clickCell(int cell, int button, boolean shift) { click(12 + cell % 9 * 18, 22 + cell / 9 * 18, button, shift); }

	public String message() { return player.messages.get(player.messages.size() - 1).getString(); }
}
