package com.renretra.stowage;

import com.renretra.stowage.port.CreativeModeTabEvents;
import com.renretra.stowage.port.FabricBlockEntityTypeBuilder;
import com.renretra.stowage.port.ModInitializer;
import com.renretra.stowage.port.PayloadTypeRegistry;
import com.renretra.stowage.port.ServerPlayNetworking;
import com.renretra.stowage.port.UseBlockCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;

public final class Stowage implements ModInitializer {
	public static final String ID = "stowage";
	/** Maximum Manhattan distance from the terminal that the network scan reaches. */
	public static final int RANGE = 32;
	/** Maximum number of positions the network scan expands. */
	public static final int MAX_NODES = 256;
	public static final TagKey<Block> STORAGE = TagKey.create(Registries.BLOCK, id("storage"));

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(ID, path);
	}

	private static BlockBehaviour.Properties props(String name) {
		return BlockBehaviour.Properties.of()
				.setId(ResourceKey.create(Registries.BLOCK, id(name)))
				.mapColor(MapColor.METAL)
				.strength(3.0f, 6.0f)
				.requiresCorrectToolForDrops()
				.sound(SoundType.NETHERITE_BLOCK);
	}

	private static Block block(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, id(name), block);
	}

	private static Item blockItem(String name, Block block) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
		return Registry.register(
				BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
	}

	public static final Block TERMINAL = block("storage_terminal", new Terminal(props("storage_terminal").lightLevel(state -> 5)));
	public static final Block CONDUIT = block("storage_conduit", new Block(props("storage_conduit")));
	public static final BlockEntityType<Intake> INTAKE = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE, id("storage_terminal"), FabricBlockEntityTypeBuilder.create(Intake::new, TERMINAL).build());

	public static final Item TERMINAL_ITEM = blockItem("storage_terminal", TERMINAL);
	public static final Item CONDUIT_ITEM = blockItem("storage_conduit", CONDUIT);
	public static final Item WIRELESS = Registry.register(
			BuiltInRegistries.ITEM, id("wireless_terminal"),
			new Wireless(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("wireless_terminal"))).stacksTo(1)));

	/** The terminal's block entity: a one-slot container that forwards inserted items into
	 * the network and exposes the network's fullness as a comparator signal. */
	public static final class Intake extends BlockEntity implements Container {
		int signal;

		public Intake(BlockPos pos, BlockState state) {
			super(INTAKE, pos, state);
		}

		/** Recomputes the network's fullness and updates comparators when it changed. */
		public void measure(ServerLevel level) {
			int now = fullness(network());
			// Comparators are only updated when the level actually changes, not every second.
			if (now == signal) return;
			signal = now;
			level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
		}

		private List<Container> network() {
			return level instanceof ServerLevel server ? Stowage.network(server, worldPosition) : List.of();
		}

		/** Accepts an item only if the network has room for it. */
		@Override
		public boolean canPlaceItem(int slot, ItemStack stack) {
			return Stowage.hasRoom(network(), stack);
		}

		/** Deposits into the network; whatever does not fit drops above the block. */
		@Override
		public void setItem(int slot, ItemStack stack) {
			Stowage.deposit(network(), stack);
			// deposit shrinks the stack by what it placed, so only the remainder is dropped.
			if (!stack.isEmpty() && level != null) Block.popResource(level, worldPosition.above(), stack);
		}

		@Override public boolean canTakeItem(Container into, int slot, ItemStack stack) { return false; }
		@Override public int getContainerSize() { return 1; }
		/**
		 * The one slot always reads as empty and never gives anything out. Inserted items pass
		 * straight through into the network.
		 */
		@Override public boolean isEmpty() { return true; }
		@Override public ItemStack getItem(int slot) { return ItemStack.EMPTY; }
		@Override public ItemStack removeItem(int slot, int count) { return ItemStack.EMPTY; }
		@Override public ItemStack removeItemNoUpdate(int slot) { return ItemStack.EMPTY; }
		@Override public boolean stillValid(Player player) { return false; }
		@Override public void clearContent() {}
	}

	private static Container storage(ServerLevel level, BlockPos pos, BlockState state, BlockEntity be) {
		if (isStorage(state, be)) return (Container) be;
		// A container block entity that isStorage rejected is not offered to ModStorage. Only
		// blocks tagged storage whose block entity is not a Container go there.
		return be instanceof Container || !state.is(STORAGE) ? null : ModStorage.at(level, pos, null);
	}

	/** Where a container stands in the world, or null if it has no known position. */
	static BlockPos posOf(Container c) {
		return c instanceof BlockEntity be ? be.getBlockPos() : c instanceof Foreign f ? f.pos : null;
	}

	/** Chests, barrels, shulker boxes and blocks tagged {@code stowage:storage}. */
	private static boolean isStorage(BlockState state, BlockEntity be) {
		if (!(be instanceof Container)) return false;
		// Blocks from the lootr namespace are never used as storage.
		if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("lootr")) return false;
		// Locked containers are left alone.
		if (be instanceof BaseContainerBlockEntity locked && locked.isLocked()) return false;
		return be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity || be instanceof ShulkerBoxBlockEntity
				|| state.is(STORAGE);
	}

	// --- Search ---

	/** Every word must match, and `-` inverts one. Words: part of the name; `#tag` matches
	 * item tags by path, or by full id when it contains a colon; `@namespace`; `~food`,
	 * `~tool`, `~armor`, `~block`, `~enchanted`, `~damaged`, `~stackable`, `~unstackable`,
	 * `~potion`, `~book`. */
	public static boolean matches(ItemStack stack, String query) {
		// Surrounding whitespace is stripped first. An empty or blank query gives one empty word,
		// which is skipped, so it matches every stack.
		for (String word : query.strip().split("\\s+")) {
			if (!word.isEmpty() && !matchesWord(stack, word)) return false;
		}
		return true;
	}

	private static boolean matchesWord(ItemStack stack, String word) {
		// A lone "-" is not negation and is searched as part of the name. "--x" inverts twice.
		if (word.startsWith("-") && word.length() > 1) {
			return !matchesWord(stack, word.substring(1));
		} else if (word.startsWith("@")) {
			// The namespace match is by substring, so a partial namespace also matches.
			return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().contains(word.substring(1));
		} else if (word.startsWith("~")) {
			return switch (word.substring(1)) {
				case "food" -> stack.has(DataComponents.FOOD);
				case "tool" -> stack.has(DataComponents.TOOL);
				case "armor" -> stack.has(DataComponents.EQUIPPABLE);
				case "block" -> stack.getItem() instanceof BlockItem;
				case "enchanted" -> stack.isEnchanted();
				case "damaged" -> stack.isDamaged();
				case "stackable" -> stack.getMaxStackSize() > 1;
				case "unstackable" -> stack.getMaxStackSize() == 1;
				case "potion" -> stack.has(DataComponents.POTION_CONTENTS);
				case "book" -> stack.has(DataComponents.STORED_ENCHANTMENTS);
				default -> false;
			};
		} else if (word.startsWith("#")) {
			// Without a colon only the tag's path is searched.
			String tag = word.substring(1);
			return stack.typeHolder().tags().anyMatch(t -> (tag.contains(":") ? t.location().toString() : t.location().getPath()).contains(tag));
		}
		return stack.getHoverName().getString().toLowerCase(java.util.Locale.ROOT).contains(word.toLowerCase(java.util.Locale.ROOT));
	}

	// --- Network ---

	/** Positions of the containers in the network that hold the given kind of item. */
	public static List<BlockPos> locate(ServerLevel level, BlockPos terminal, ItemStack kind) {
		List<BlockPos> out = new ArrayList<>();
		for (Container c : network(level, terminal)) {
			if (posOf(c) == null) continue;
			for (int i = 0; i < c.getContainerSize(); i++) {
				if (ItemStack.isSameItem(c.getItem(i), kind)) {
					out.add(posOf(c));
					break;
				}
			}
		}
		return out;
	}

	/** The network: every container reachable through conduits and other containers within
	 * {@link #RANGE}, breadth-first, bounded by {@link #MAX_NODES}. Also refreshes the
	 * item-frame filters of the containers it finds. */
	public static List<Container> network(ServerLevel level, BlockPos terminal) {
		List<Container> found = new ArrayList<>();
		var seen = new java.util.HashSet<BlockPos>();
		var queue = new ArrayDeque<BlockPos>();
		queue.add(terminal);
		seen.add(terminal);
		// nodes counts expanded positions, not containers found. The terminal itself counts as
		// one.
		for (int nodes = 0; !queue.isEmpty() && nodes < MAX_NODES; nodes++) {
			BlockPos at = queue.poll();
			for (Direction d : Direction.values()) {
				BlockPos next = at.relative(d);
				// Unloaded positions are skipped, so the scan never loads chunks. seen.add fails
				// for positions already visited, which also keeps the terminal from being visited
				// twice.
				if (next.distManhattan(terminal) <= RANGE && level.isLoaded(next) && seen.add(next)) {
					BlockState state = level.getBlockState(next);
					if (state.is(CONDUIT)) {
						queue.add(next);
					} else if (state.hasBlockEntity()) {
						BlockEntity be = level.getBlockEntity(next);
						// storage returns null for block entities that are not storage, and those
						// end the path here.
						Container c = be == null ? null : storage(level, next, state, be);
						if (c != null) {
							// A foreign container spanning several blocks is listed once.
							Foreign known = c instanceof Foreign f ? Foreign.known(found, f) : null;
							if (known == null) found.add(c);
							frames(level, next, known == null ? c : known, known != null);
							// Containers are expanded like conduits, so containers placed next to
							// each other chain the network on.
							queue.add(next);
						}
					}
				}
			}
		}
		return found;
	}

	/** Item filters per container, set by the item frames hung on it. */
	private static final java.util.Map<Container, Set<Item>> FILTERS
			= java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	private static void frames(ServerLevel level, BlockPos pos, Container c, boolean more) {
		Set<Item> want = new java.util.HashSet<>();
		// The box reaches 0.6 past the block on each side, and a frame counts only if the block
		// behind it is this position.
		for (net.minecraft.world.entity.decoration.ItemFrame f
				: level.getEntitiesOfClass(net.minecraft.world.entity.decoration.ItemFrame.class, new net.minecraft.world.phys.AABB(pos).inflate(0.6),
				f -> !f.getItem().isEmpty() && f.blockPosition().relative(f.getDirection().getOpposite()).equals(pos))) {
			want.add(f.getItem().getItem());
		}
		// A container seen again from another block keeps the frames found before.
		if (more) want.addAll(filter(c));
		// An empty set removes the entry, and filter then reports "takes anything". The map is
		// weak-keyed, so entries go when their container objects do.
		if (want.isEmpty()) FILTERS.remove(c); else FILTERS.put(c, want);
	}

	/** What a container takes; empty means anything. */
	public static Set<Item> filter(Container c) {
		return FILTERS.getOrDefault(c, Set.of());
	}

	private static boolean takes(Container c, ItemStack stack) {
		Set<Item> f = filter(c);
		return f.isEmpty() || f.contains(stack.getItem());
	}

	/** Moves items that a framed container does not accept into other containers of the
	 * network, and items in unframed storage that some framed container asks for into such a
	 * container. What finds no place stays where it was. Returns how many items moved. */
	public static int sort(List<Container> network) {
		int moved = 0;
		List<Container> framed = new ArrayList<>();
		// With no framed container there is nowhere to sort anything to, so nothing moves.
		for (Container c : network) if (!filter(c).isEmpty()) framed.add(c);
		if (framed.isEmpty()) return 0;
		for (Container c : network) for (int i = 0; i < c.getContainerSize(); i++) {
			ItemStack st = c.getItem(i);
			if (st.isEmpty()) continue;
			Set<Item> here = filter(c);
			boolean stray = !here.isEmpty() && !here.contains(st.getItem());
			boolean homeless = here.isEmpty() && framed.stream().anyMatch(f -> filter(f).contains(st.getItem()));
			if (!(stray || homeless)) continue;
			// The whole slot is lifted out and offered to every other container, or to the framed
			// ones only when the stack sits in unframed storage. What they refuse
			// goes back into the same slot if it is still empty, or is merged back into this
			// container.
			ItemStack taken = c.removeItem(i, st.getCount());
			int n = taken.getCount();
			List<Container> others = new ArrayList<>(homeless ? framed : network);
			others.remove(c);
			Stowage.deposit(others, taken);
			moved += n - taken.getCount();
			if (!taken.isEmpty()) {
				if (c.getItem(i).isEmpty() || c instanceof Foreign) c.setItem(i, taken);
				else Stowage.deposit(List.of(c), taken);
			}
			c.setChanged();
		}
		return moved;
	}

	/** One line about the network: containers, kinds, extremes, totals, fullness and free room. */
	public static Component summary(ServerLevel level, BlockPos terminal) {
		List<Container> network = network(level, terminal);
		int signal = fullness(network);
		List<Entry> kinds = contents(network, false);
		String most = kinds.isEmpty() ? "" : "most %d %s, ".formatted(kinds.get(0).count(), kinds.get(0).item().getHoverName().getString());
		String least = kinds.size() < 2 ? "" : "least %d %s, ".formatted(kinds.get(kinds.size() - 1).count(), kinds.get(kinds.size() - 1).item().getHoverName().getString());
		int free = 0, empty = 0, full = 0;
		for (Container c : network) {
			boolean none = true, room = false;
			for (int i = 0; i < c.getContainerSize(); i++) {
				if (c.getItem(i).isEmpty()) { free++; room = true; } else none = false;
			}
			if (none) empty++;
			if (!room) full++;
		}
		long items = kinds.stream().mapToLong(Entry::count).sum();
		// The percentage turns signal 1..15 back into 0..100. Signal 1 gives 0%, 8 gives 50% and
		// 15 gives 100%.
		return Component.literal("%d containers, %d kinds of item, %s%s%d items in all, %d%% full, %d free slots%s%s"
				.formatted(network.size(), kinds.size(), most, least, items, signal == 0 ? 0 : (signal - 1) * 100 / 14, free,
						empty > 0 ? ", " + empty + " empty" : "", full > 0 ? ", " + full + " with no free slot" : ""))
				.withStyle(net.minecraft.ChatFormatting.AQUA);
	}

	/** Fullness 0..15 like a comparator reads it: 0 when nothing is stored, otherwise
	 * 1 + used slots * 14 / all slots. */
	public static int fullness(List<Container> network) {
		int used = 0, slots = 0;
		for (Container c : network) {
			slots += c.getContainerSize();
			for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) used++;
		}
		// Worked numbers: 10 of 54 slots used gives 1 + 140 / 54 = 3, and all 54 used gives 15.
		// slots cannot be 0 here, because used is above 0 only when at least one slot exists.
		return used == 0 ? 0 : (1 + used * 14 / slots);
	}

	public record Entry(ItemStack item, long count) {}

	/** Aggregates the network by item and components, sorted by count (then name) or by name. */
	public static List<Entry> contents(List<Container> network, boolean byName) {
		List<ItemStack> kinds = new ArrayList<>();
		List<long[]> counts = new ArrayList<>();
		HashMap<Integer, List<Integer>> index = new HashMap<>();
		for (Container c : network) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack s = c.getItem(i);
				if (s.isEmpty()) continue;
				// Stacks are bucketed by hash and then compared exactly, so a hash collision never
				// merges two different kinds.
				List<Integer> bucket = index.computeIfAbsent(ItemStack.hashItemAndComponents(s), k -> new ArrayList<>());
				int at = -1;
				for (int k : bucket) if (ItemStack.isSameItemSameComponents(kinds.get(k), s)) at = k;
				if (at < 0) {
					at = kinds.size();
					// Each kind is kept as a one-item copy. The totals live in counts, as a long,
					// so they can exceed an int.
					kinds.add(s.copyWithCount(1));
					counts.add(new long[1]);
					bucket.add(at);
				}
				counts.get(at)[0] += s.getCount();
			}
		}
		List<Entry> out = new ArrayList<>();
		for (int i = 0; i < kinds.size(); i++) out.add(new Entry(kinds.get(i), counts.get(i)[0]));
		Comparator<Entry> name = Comparator.comparing(e -> e.item().getHoverName().getString(), String.CASE_INSENSITIVE_ORDER);
		// Negating the count sorts largest first. Equal counts fall back to a case-insensitive
		// name order.
		out.sort(byName ? name : Comparator.<Entry>comparingLong(e -> -e.count()).thenComparing(name));
		return out;
	}

	/** Pulls up to {@code amount} of a kind out of the network and returns what it pulled. */
	public static ItemStack withdraw(List<Container> network, ItemStack kind, int amount) {
		ItemStack out = ItemStack.EMPTY;
		for (Container c : network) {
			// Once amount reaches 0 the inner loop stops for every later container too. With
			// amount 0 or less, EMPTY is returned.
			for (int i = 0; i < c.getContainerSize() && amount > 0; i++) {
				ItemStack s = c.getItem(i);
				if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, kind)) continue;
				ItemStack taken = c.removeItem(i, Math.min(amount, s.getCount()));
				if (taken.isEmpty()) continue;
				amount -= taken.getCount();
				// The first taken stack becomes the result and later ones only add to its count.
				// Every piece has the same item and components as kind.
				if (out.isEmpty()) out = taken;
				else out.grow(taken.getCount());
				c.setChanged();
			}
		}
		return out;
	}

	private static boolean holds(Container c, ItemStack kind) {
		for (int i = 0; i < c.getContainerSize(); i++) {
			if (ItemStack.isSameItem(c.getItem(i), kind)) return true;
		}
		return false;
	}

	public static boolean hasRoom(List<Container> network, ItemStack stack) {
		for (Container c : network) {
			// A Foreign container answers for itself. Other containers are checked slot by slot
			// for an empty slot they accept, or for a matching stack below its limit.
			if (c instanceof Foreign f) {
				if (!takes(c, stack)) continue;
				if (f.hasRoom(stack)) return true;
				continue;
			}
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack s = c.getItem(i);
				// takes does not depend on the slot, so the first refusal ends the whole
				// container.
				if (!takes(c, stack)) break;
				if (s.isEmpty()
						? c.canPlaceItem(i, stack)
						: (ItemStack.isSameItemSameComponents(s, stack)
						&& s.getCount() < Math.min(c.getMaxStackSize(s), s.getMaxStackSize()))) return true;
			}
		}
		return false;
	}

	/** Deposits into the network, leaving unplaced items in the stack, and drops what still
	 * remains above the first container that has a position. */
	private static void giveBack(ServerLevel level, List<Container> network, ItemStack stack) {
		deposit(network, stack);
		if (stack.isEmpty()) return;
		for (Container c : network) {
			if (posOf(c) == null) continue;
			Block.popResource(level, posOf(c).above(), stack);
			return;
		}
	}

	/** Stores the stack into the network, shrinking it by what was placed. Containers whose
	 * filter names the item come first, then those that take anything. Existing stacks are
	 * topped up before empty slots are used, and empty slots first go to containers that
	 * already hold the kind or ask for it. */
	public static void deposit(List<Container> network, ItemStack stack) {
		if (stack.isEmpty()) return;
		// Containers whose filter names the item come first. Containers with a filter that
		// excludes the item are left out entirely, so they never receive it.
		List<Container> homes = new ArrayList<>(), rest = new ArrayList<>();
		for (Container c : network) {
			if (filter(c).contains(stack.getItem())) homes.add(c);
			else if (takes(c, stack)) rest.add(c);
		}
		homes.addAll(rest);
		network = homes;
		// The first sweep only tops up existing matching stacks. A Foreign container is offered
		// the stack only if it already holds that kind.
		for (Container c : network) {
			if (c instanceof Foreign f) {
				if (!stack.isEmpty() && holds(c, stack)) f.put(stack);
				continue;
			}
			for (int i = 0; i < c.getContainerSize() && !stack.isEmpty(); i++) {
				ItemStack s = c.getItem(i);
				// room is also computed for an empty slot, but such slots are skipped by the next
				// check and are filled in the passes below.
				int room = Math.min(c.getMaxStackSize(s), s.getMaxStackSize()) - s.getCount();
				if (s.isEmpty() || room <= 0 || !ItemStack.isSameItemSameComponents(s, stack)) continue;
				int moved = Math.min(room, stack.getCount());
				s.grow(moved);
				stack.shrink(moved);
				c.setChanged();
			}
		}
		// Pass 0 puts empty slots of containers that already hold or ask for the kind ahead of all
		// others. Pass 1 uses any accepting container. The stack is shrunk in place, so the caller
		// sees what is left.
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (Container c : network) {
				// First pass: only containers that already hold the kind or ask for it.
				if (pass == 0 && !holds(c, stack) && !filter(c).contains(stack.getItem())) continue;
				if (c instanceof Foreign f) { f.put(stack); continue; }
				for (int i = 0; i < c.getContainerSize() && !stack.isEmpty(); i++) {
					if (!c.getItem(i).isEmpty() || !c.canPlaceItem(i, stack)) continue;
					c.setItem(i, stack.split(Math.min(stack.getCount(), Math.min(c.getMaxStackSize(stack), stack.getMaxStackSize()))));
					c.setChanged();
				}
			}
		}
	}

	/** Item to its storage block, or AIR when it has none. */
	private static final java.util.Map<Item, Item> PACKED = new HashMap<>();

	/** The block that nine of the item craft into, taken from the server's recipes and
	 * accepted only if the block crafts back into nine of the item. */
	private static Item packed(ServerLevel level, Item item) {
		Item known = PACKED.get(item);
		if (known != null) return known;
		ItemStack block = craft(level, 3, new ItemStack(item));
		ItemStack back = block.isEmpty() ? ItemStack.EMPTY : craft(level, 1, block);
		// A block is accepted only if nine items craft into exactly one plain block and that block
		// alone crafts back into exactly nine of the same item. Both the result and the AIR for
		// "none" are cached, so each item is looked up once.
		known = block.getCount() == 1 && block.getComponentsPatch().isEmpty()
				&& back.is(item) && back.getCount() == 9 ? block.getItem() : Items.AIR;
		PACKED.put(item, known);
		return known;
	}

	private static ItemStack craft(ServerLevel level, int side, ItemStack of) {
		// All side * side cells hold the same stack. This is a 3x3 grid of the item for packing,
		// or a single cell for unpacking.
		net.minecraft.world.item.crafting.CraftingInput input = net.minecraft.world.item.crafting.CraftingInput.of(side, side, java.util.Collections.nCopies(side * side, of));
		return level.getServer().getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level)
				.map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY);
	}

	/** Packs items that have a storage block into blocks, network-wide, a few blocks at a
	 * time. Returns how many blocks were made. */
	public static int compact(ServerLevel level, List<Container> network) {
		int made = 0;
		for (Entry entry : contents(network, false)) {
			if (!entry.item().getComponentsPatch().isEmpty()) continue;
			Item block = packed(level, entry.item().getItem());
			if (block == Items.AIR) continue;
			for (long left = entry.count() / 9; left > 0; ) {
				// 64 / 9 is 7 in integer division, so each batch packs at most 7 blocks from 63
				// items. Example: 200 items gives left = 22, done in batches of 7, 7, 7 and 1.
				int batch = (int) Math.min(left, 64 / 9);
				ItemStack pieces = withdraw(network, entry.item(), batch * 9);
				// withdraw may return fewer than batch * 9 items. Only full nines become blocks,
				// and the remainder is put back as loose items.
				ItemStack blocks = new ItemStack(block, pieces.getCount() / 9);
				ItemStack odd = entry.item().copyWithCount(pieces.getCount() % 9);
				int tried = blocks.getCount();
				deposit(network, blocks);
				giveBack(level, network, odd);
				made += tried - blocks.getCount();
				if (!blocks.isEmpty()) {
					// No room for the blocks: the items go back in place of them.
					giveBack(level, network, entry.item().copyWithCount(blocks.getCount() * 9));
					break;
				}
				// Getting fewer blocks than planned means the network held fewer items than
				// counted, so the loop stops for this kind.
				if (tried < batch) break;
				left -= batch;
			}
		}
		return made;
	}

	public static int quickStack(List<Container> network, Player player) {
		// Only kinds the network already holds are moved.
		var held = new java.util.HashSet<Item>();
		for (Container c : network) for (int i = 0; i < c.getContainerSize(); i++)
			if (!c.getItem(i).isEmpty()) held.add(c.getItem(i).getItem());
		Inventory inv = player.getInventory();
		int moved = 0;
		// Inventory slots 0..8 are the hotbar and are never touched. Matching is by item only,
		// ignoring components.
		for (int i = 9; i < 36; i++) { // the main three rows; the hotbar keeps what is in hand
			ItemStack s = inv.getItem(i);
			if (s.isEmpty() || !held.contains(s.getItem())) continue;
			int before = s.getCount();
			deposit(network, s);
			moved += before - s.getCount();
			// deposit shrinks the inventory stack in place, and an emptied slot is replaced with
			// EMPTY.
			if (s.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
		}
		return moved;
	}

	// --- Packets ---

	/** The network's contents as sent to the client's terminal screen. */
	public record State(int containerId, int rev, List<Entry> entries, int containers, int free, int slots) implements CustomPacketPayload {
		public static final Type<State> TYPE = new Type<>(id("state"));
		public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
				(buf, st) -> {
					// The reader must read in exactly this order: ids, the entry count, each item
					// with its count, then the three totals.
					buf.writeVarInt(st.containerId).writeVarInt(st.rev).writeVarInt(st.entries.size());
					for (Entry e : st.entries) {
						ItemStack.STREAM_CODEC.encode(buf, e.item());
						buf.writeVarLong(e.count());
					}
					buf.writeVarInt(st.containers).writeVarInt(st.free).writeVarInt(st.slots);
				},
				buf -> {
					int containerId = buf.readVarInt(), rev = buf.readVarInt();
					List<Entry> entries = new ArrayList<>();
					for (int n = buf.readVarInt(); n > 0; n--) entries.add(new Entry(ItemStack.STREAM_CODEC.decode(buf), buf.readVarLong()));
					return new State(containerId, rev, entries, buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
				});

		@Override public Type<State> type() { return TYPE; }
	}

	/** Client request to fill the crafting grid with a recipe; {@code all} fills as many sets as possible. */
	public record Fill(ResourceKey<net.minecraft.world.item.crafting.Recipe<?>> recipe, boolean all) implements CustomPacketPayload {
		public static final Type<Fill> TYPE = new Type<>(id("fill"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Fill> CODEC = StreamCodec.of(
				(buf, fill) -> {
					buf.writeResourceKey(fill.recipe());
					buf.writeBoolean(fill.all());
				},
				buf -> new Fill(buf.readResourceKey(Registries.RECIPE), buf.readBoolean()));

		@Override public Type<Fill> type() { return TYPE; }
	}

	public static final MenuType<Menu> MENU = Registry.register(
			BuiltInRegistries.MENU, id("storage_terminal"),
			new MenuType<>((syncId, inv) -> new Menu(syncId, inv, null), FeatureFlags.VANILLA_SET));

	static void open(ServerPlayer player, BlockPos terminal, boolean remote) {
		// The menu is refreshed only if the menu now open is this Menu, so the first listing
		// reaches the client at once.
		player.openMenu(new SimpleMenuProvider(
				(syncId, inv, p) -> {
					Menu created = new Menu(syncId, inv, terminal);
					created.remote = remote;
					return created;
				},
				Component.translatable("block.stowage.storage_terminal")));
		// Send the network's contents right away.
		if (player.containerMenu instanceof Menu menu) menu.refresh(player);
	}

	public static final class Menu extends AbstractContainerMenu {
		public static final int
				TAKE = 0, TAKE_HALF = 1, TAKE_QUICK = 2, STORE = 3, STORE_ONE = 4, COMPACT = 5, QUICK_STACK = 6;
		public State state = new State(0, 0, List.of(), 0, 0, 0);

		private final BlockPos terminal; // null on the client
		boolean remote;
		private final ArrayDeque<State> sent = new ArrayDeque<>();
		private final Player owner;
		private int ticks;

		public static final int RESULT = 36, GRID = 37; // after the 36 player inventory slots

		private final net.minecraft.world.inventory.TransientCraftingContainer craft =
				new net.minecraft.world.inventory.TransientCraftingContainer(this, 3, 3);
		private final net.minecraft.world.inventory.ResultContainer result
				= new net.minecraft.world.inventory.ResultContainer();

		Menu(int syncId, Inventory inv, BlockPos terminal) {
			super(MENU, syncId);
			this.terminal = terminal;
			this.owner = inv.player;
			addStandardInventorySlots(inv, 16, 135);
			// Grid slots, as shown before the craft, are copied first. super.onTake consumes the
			// ingredients, and afterwards any slot it emptied is refilled with one matching item
			// from the network.
			addSlot(new ResultSlot(owner, craft, result, 0, -39, 100) {
				@Override public void onTake(Player player, ItemStack carried) {
					List<ItemStack> before = new ArrayList<>();
					for (int i = 0; i < 9; i++) before.add(craft.getItem(i).copy());
					super.onTake(player, carried);
					if (terminal == null) return;
					List<Container> network = network(player);
					// Grid slots used up by the craft are refilled with one item from the network.
					for (int i = 0; i < 9; i++) {
						if (craft.getItem(i).isEmpty() && !before.get(i).isEmpty()) {
							ItemStack more = withdraw(network, before.get(i), 1);
							if (!more.isEmpty()) craft.setItem(i, more);
						}
					}
					slotsChanged(craft);
					refresh(player);
				}
			});
			for (int i = 0; i < 9; i++) addSlot(new Slot(craft, i, -57 + (i % 3) * 18, 32 + (i / 3) * 18));
		}

		/** Recomputes the crafting result on the server. */
		@Override public void slotsChanged(Container container) {
			// The result is computed only on the server side of a terminal menu. When
			// setRecipeUsed refuses the recipe, the result slot is left empty.
			if (container != craft || terminal == null || !(owner instanceof ServerPlayer sp)) return;
			net.minecraft.world.item.crafting.CraftingInput input = craft.asCraftInput();
			ServerLevel level = sp.level();
			result.setItem(0, level.getServer().getRecipeManager().getRecipeFor(
					net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level)
					.filter(recipe -> result.setRecipeUsed(sp, recipe))
					.map(recipe -> recipe.value().assemble(input))
					.orElse(ItemStack.EMPTY));
		}

		@Override public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
			// Double-click collecting never pulls from the result slot, since taking from it would
			// craft.
			return slot.container != result && super.canTakeItemForPickAll(carried, slot);
		}

		/** Items left on the grid go back into the network, or to the player if they do not fit. */
		@Override public void removed(Player player) {
			super.removed(player);
			if (terminal == null || !(player instanceof ServerPlayer)) return;
			List<Container> network = network(player);
			for (int i = 0; i < 9; i++) {
				ItemStack left = craft.removeItemNoUpdate(i);
				deposit(network, left);
				if (!left.isEmpty()) player.getInventory().placeItemBackInInventory(left, net.minecraft.util.Prediction.SERVER_ONLY);
			}
		}

		/** Clears the grid and fills it with the recipe's ingredients from the network and the
		 * player's inventory, one complete set at a time (up to 64 sets when {@code all}).
		 * An incomplete set is returned. */
		public boolean fill(ServerPlayer player, net.minecraft.world.item.crafting.RecipeHolder<?> holder, boolean all) {
			if (terminal == null || holder.value().getType()
					!= net.minecraft.world.item.crafting.RecipeType.CRAFTING
					|| holder.value().placementInfo().isImpossibleToPlace()) return false;
			List<Container> network = network(player);
			// The grid is emptied into the network, or onto the player, before filling, so every
			// set starts from a clear grid.
			for (int i = 0; i < 9; i++) putBack(player, network, craft.removeItemNoUpdate(i));
			List<Container> from = new ArrayList<>(network);
			// Sources are searched in list order: network containers first, the player's inventory
			// last.
			from.add(player.getInventory());
			var info = holder.value().placementInfo();
			net.minecraft.world.item.crafting.Ingredient[] want
					= new net.minecraft.world.item.crafting.Ingredient[9];
			// want is indexed by grid slot. Slots the recipe leaves empty stay null and are
			// skipped.
			net.minecraft.recipebook.PlaceRecipeHelper.placeRecipe(3, 3, holder.value(),
					info.slotsToIngredientIndex(),
					(index, slot, x, y) -> { if (index >= 0) want[slot] = info.ingredients().get(index); });
			int sets = 0;
			for (; sets < (all ? 64 : 1); sets++) {
				ItemStack[] got = new ItemStack[9];
				boolean whole = true;
				for (int i = 0; i < 9 && whole; i++) {
					if (want[i] == null) continue;
					ItemStack have = craft.getItem(i);
					// An empty slot takes any item the ingredient accepts. An occupied slot only
					// grows by one of the same item and components, and a full slot ends the set
					// as incomplete.
					got[i] = have.isEmpty() ? take(from, want[i])
							: have.getCount() < have.getMaxStackSize() ? withdraw(from, have, 1) : ItemStack.EMPTY;
					whole = !got[i].isEmpty();
				}
				// got entries past the point where a set broke off stay null. If the set is
				// incomplete, everything gathered for it is returned.
				for (int i = 0; i < 9; i++) if (got[i] != null && !got[i].isEmpty()) {
					if (!whole) putBack(player, network, got[i]);
					else if (craft.getItem(i).isEmpty()) craft.setItem(i, got[i]);
					else craft.getItem(i).grow(1);
				}
				if (!whole) break;
			}
			slotsChanged(craft);
			refresh(player);
			// True when at least one complete set was placed.
			return sets > 0;
		}

		private static ItemStack take(List<Container> from, net.minecraft.world.item.crafting.Ingredient ingredient) {
			for (Container c : from) for (int i = 0; i < c.getContainerSize(); i++) {
				if (!c.getItem(i).isEmpty() && ingredient.test(c.getItem(i))) {
					ItemStack one = c.removeItem(i, 1);
					if (!one.isEmpty()) { c.setChanged(); return one; }
				}
			}
			return ItemStack.EMPTY;
		}

		private static void putBack(Player player, List<Container> network, ItemStack stack) {
			deposit(network, stack);
			if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack, net.minecraft.util.Prediction.SERVER_ONLY);
		}

		/** Button id: the mode in the low 3 bits, the entry index in the next 21 and the low
		 * byte of the listing's revision on top, so a click is matched to the listing it was
		 * made on. */
		public int button(int mode, int index) { return mode | (index << 3) | ((state.rev & 0xFF) << 24); }

		private List<Container> network(Player player) {
			return Stowage.network((ServerLevel) player.level(), terminal);
		}

		/** Once a second, resends the listing if the network's contents changed. */
		@Override public void broadcastChanges() {
			super.broadcastChanges();
			// ticks counts calls to this method, so the check runs on every 20th call, not on
			// every call.
			if (terminal == null || ++ticks % 20 != 0 || !(owner instanceof ServerPlayer)) return;
			List<Entry> now = contents(network(owner), false);
			// This comparison depends on order. It holds because contents always sorts the same
			// way, by count and then by name.
			boolean same = now.size() == state.entries.size();
			for (int i = 0; same && i < now.size(); i++)
				same = now.get(i).count() == state.entries.get(i).count()
						&& ItemStack.isSameItemSameComponents(now.get(i).item(), state.entries.get(i).item());
			if (!same) refresh(owner);
		}

		public void refresh(Player player) {
			List<Container> network = network(player);
			int slots = 0, free = 0;
			for (Container c : network) for (int i = 0; i < c.getContainerSize(); i++) {
				slots++;
				if (c.getItem(i).isEmpty()) free++;
			}
			// The revision goes up on every refresh, so each listing sent can be told apart from
			// the ones before it.
			state = new State(containerId, state.rev + 1, contents(network, false), network.size(), free, slots);
			// The last few listings are kept so that clicks made on them can be resolved.
			sent.addLast(state);
			// Only the revision's low byte travels in a button id. Keeping 8 listings stays well
			// under the 256 values that byte can tell apart.
			if (sent.size() > 8) sent.removeFirst();
			ServerPlayNetworking.send((ServerPlayer) player, state);
		}

		@Override
		public boolean clickMenuButton(Player player, int id) {
			if (!(player instanceof ServerPlayer)) return false;
			// The revision byte sits in the top 8 bits, so ids with a low byte of 128 or more are
			// negative ints. The unsigned shift still gives 0..255. With the mask, the index is 21
			// bits, 0..2,097,151. Example: mode 1, index 5, revision 300 gives 1 | 40 | (44 << 24)
			// = 738197545, which decodes back to 1, 5 and 44.
			int mode = id & 0x7, index = (id >> 3) & 0x1FFFFF, rev = id >>> 24;
			List<Container> network = network(player);
			if (mode == COMPACT) {
				compact((ServerLevel) player.level(), network);
				int sorted = sort(network);
				if (sorted > 0)
					((ServerPlayer) player).sendSystemMessage(Component.literal("Sorted " + sorted + " items into their framed containers")
							.withStyle(net.minecraft.ChatFormatting.AQUA), true);
			} else if (mode == QUICK_STACK) {
				quickStack(network, player);
			} else if (mode == STORE) {
				// deposit shrinks the carried stack in place, so what did not fit stays on the
				// cursor.
				deposit(network, getCarried());
			} else if (mode == STORE_ONE && !getCarried().isEmpty()) {
				// split(1) leaves the carried stack one smaller. Whatever deposit could not place,
				// which is 0 or 1, is added back to it.
				ItemStack one = getCarried().split(1);
				deposit(network, one);
				getCarried().grow(one.getCount());
			} else if (mode <= TAKE_QUICK && (mode == TAKE_QUICK || getCarried().isEmpty())) {
				// The index is resolved against the listing whose revision byte matches the click,
				// not the current one, so a click on a listing that is a few refreshes old still
				// takes the kind the player saw. If no kept listing matches, or the index is past
				// its end, nothing is taken.
				for (State seen : sent) {
					if ((seen.rev & 0xFF) != rev || index >= seen.entries.size()) continue;
					ItemStack kind = seen.entries.get(index).item();
					int stack = kind.getMaxStackSize();
					// Half of what one grab could take, rounded up and at least 1. Examples: 64
					// stored with a max stack of 64 gives 32, 5 stored gives 3, and 1 stored gives
					// 1.
					if (mode == TAKE_HALF) stack = (int) Math.max(1, (Math.min(stack, seen.entries.get(index).count()) + 1) / 2);
					ItemStack got = withdraw(network, kind, stack);
					if (mode == TAKE_QUICK) {
						player.getInventory().add(got);
						// What the inventory cannot take goes back to storage, then to the player.
						deposit(network, got);
						if (!got.isEmpty()) player.getInventory().placeItemBackInInventory(got, net.minecraft.util.Prediction.SERVER_ONLY);
					} else {
						setCarried(got);
					}
					break;
				}
			}
			refresh(player);
			return true;
		}

		@Override
		public ItemStack quickMoveStack(Player player, int index) {
			Slot slot = slots.get(index);
			// Slot 36 is RESULT, placed after the 36 player slots. Grid slots are 37..45.
			if (terminal != null && index == RESULT) {
				// Shift-clicking the result crafts repeatedly while the result stays the same
				// and the inventory has room, up to 64 times.
				ItemStack want = slot.getItem().copy();
				// The result is crafted again only while it still matches the first result. If the
				// grid runs out or the recipe changes, the loop stops.
				for (int n = 0; n < 64 && !want.isEmpty() && ItemStack.isSameItemSameComponents(slot.getItem(), want); n++) {
					Inventory inv = player.getInventory();
					// The loop stops before crafting when the inventory has neither a free slot
					// nor a partial stack of the result.
					if (inv.getFreeSlot() < 0 && inv.getSlotWithRemainingSpace(want) < 0) break;
					ItemStack made = slot.remove(slot.getItem().getCount());
					slot.onTake(player, made);
					inv.placeItemBackInInventory(made, net.minecraft.util.Prediction.SERVER_ONLY);
				}
				return ItemStack.EMPTY;
			}
			// Any other slot is shift-clicked into the network.
			if (terminal != null && slot.hasItem()) {
				// deposit shrinks the slot's stack in place. An emptied slot is set to EMPTY, and
				// one that is only partly stored is marked changed.
				deposit(network(player), slot.getItem());
				if (slot.getItem().isEmpty()) slot.set(ItemStack.EMPTY);
				else slot.setChanged();
				refresh(player);
			}
			return ItemStack.EMPTY;
		}

		@Override
		public boolean stillValid(Player player) {
			if (terminal == null) return true; // client side
			// A remote menu stays open only while a Wireless Terminal is in either hand. A local
			// one stays open within 8 blocks, since 64 is 8 squared, of the terminal's centre.
			return player.level().isLoaded(terminal)
					&& player.level().getBlockState(terminal).is(TERMINAL)
					&& (remote
							? player.getMainHandItem().is(WIRELESS) || player.getOffhandItem().is(WIRELESS)
							: player.distanceToSqr(terminal.getX() + 0.5, terminal.getY() + 0.5, terminal.getZ() + 0.5) <= 64.0);
		}
	}

	@Override
	public void onInitialize() {
		// Sneak-using a terminal with an item in hand marks the containers that hold it.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer sp
					&& sp.isShiftKeyDown() && !sp.getMainHandItem().isEmpty()
					&& level.getBlockState(hit.getBlockPos()).is(TERMINAL)) {
				List<BlockPos> found = locate(sp.level(), hit.getBlockPos(), sp.getMainHandItem());
				// PASS when no container holds the item, so normal use of the block goes ahead.
				if (found.isEmpty()) return InteractionResult.PASS;
				for (BlockPos at : found) sp.level().sendParticles(ParticleTypes.END_ROD,
						at.getX() + 0.5, at.getY() + 1.1, at.getZ() + 0.5, 24, 0.3, 0.4, 0.3, 0.02);
				sp.sendSystemMessage(Component.literal(sp.getMainHandItem().getHoverName().getString() + " is in "
						+ found.size() + (found.size() == 1 ? " container" : " containers") + ", marked with light")
						.withStyle(net.minecraft.ChatFormatting.AQUA), true);
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		});
		// Using a comparator on a terminal shows the network's summary.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			// Sneaking is excluded, so a sneaking player holding a comparator gets the locate
			// behaviour above instead.
			if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer sp
					&& sp.getMainHandItem().is(Items.COMPARATOR) && !sp.isShiftKeyDown()
					&& level.getBlockState(hit.getBlockPos()).is(TERMINAL)) {
				sp.sendSystemMessage(summary(sp.level(), hit.getBlockPos()), true);
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		});
		// The listing can be large, so this payload is registered with a 16 MiB limit.
		PayloadTypeRegistry.clientboundPlay().registerLarge(State.TYPE, State.CODEC, 16 * 1024 * 1024);
		PayloadTypeRegistry.serverboundPlay().register(Fill.TYPE, Fill.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(Fill.TYPE, (fill, context) -> {
			// Only acts on the player's open terminal menu, with the recipe looked up on the server.
			if (context.player().containerMenu instanceof Menu menu) {
				// A recipe key the server does not know is ignored.
				context.server().getRecipeManager().byKey(fill.recipe())
						.ifPresent(recipe -> menu.fill(context.player(), recipe, fill.all()));
			}
		});
		CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks")))
				.register(out -> out.insertAfter(Items.BARREL, TERMINAL_ITEM, CONDUIT_ITEM));
		CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("tools_and_utilities")))
				.register(out -> out.accept(WIRELESS));
		Exporter.init();
		if (net.neoforged.fml.ModList.get().isLoaded("craftingtweaks")) CraftingTweaksSupport.register();
	}

	/** Opens a linked Storage Terminal from anywhere in the same dimension. */
	public static final class Wireless extends Item {
		Wireless(Item.Properties properties) { super(properties); }

		static void link(ItemStack stack, ServerLevel level, BlockPos pos) {
			net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
			tag.putString("stowage_dim", level.dimension().identifier().toString());
			tag.putIntArray("stowage_pos", new int[]{pos.getX(), pos.getY(), pos.getZ()});
			stack.set(DataComponents.CUSTOM_DATA,
					net.minecraft.world.item.component.CustomData.of(tag));
			stack.set(DataComponents.LORE,
					new net.minecraft.world.item.component.ItemLore(List.of(
							Component.literal("Linked to " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ())
									.withStyle(s -> s.withItalic(false).withColor(net.minecraft.ChatFormatting.GRAY)))));
		}

		/** The linked position, or null if there is none or it is in another dimension. */
		public static BlockPos linked(ItemStack stack, Level level) {
			net.minecraft.world.item.component.CustomData data = stack.get(
					DataComponents.CUSTOM_DATA);
			if (data == null) return null;
			net.minecraft.nbt.CompoundTag tag = data.copyTag();
			// Links to another dimension are treated as missing.
			if (!level.dimension().identifier().toString().equals(tag.getString("stowage_dim").orElse(""))) return null;
			int[] p = tag.getIntArray("stowage_pos").orElse(new int[0]);
			// The position is used only if exactly three coordinates were stored.
			return p.length == 3 ? new BlockPos(p[0], p[1], p[2]) : null;
		}

		@Override public InteractionResult use(Level level,
				Player player, InteractionHand hand) {
			// The client does nothing here and only reports success. The server checks the link
			// and opens the menu.
			if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
			BlockPos pos = linked(player.getItemInHand(hand), level);
			// The terminal must be loaded and still stand at the linked position, or the player is
			// told why it cannot open.
			if (pos == null || !level.isLoaded(pos) || !level.getBlockState(pos).is(TERMINAL)) {
				sp.sendSystemMessage(Component.literal(pos == null ? "Use it on a Storage Terminal in this dimension to link it"
						: !level.isLoaded(pos) ? "The linked terminal is not loaded" : "The linked terminal is gone")
						.withStyle(net.minecraft.ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}
			open(sp, pos, true);
			level.playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.BARREL_OPEN,
					net.minecraft.sounds.SoundSource.PLAYERS, 0.4f, 1.6f);
			return InteractionResult.SUCCESS_SERVER;
		}
	}

	/** The Storage Terminal: opens the network's menu, links Wireless Terminals, takes
	 * items in through its block entity and gives a comparator the network's fullness. */
	public static final class Terminal extends Block implements EntityBlock {
		Terminal(Properties properties) {
			super(properties);
			registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		}

		@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			builder.add(BlockStateProperties.HORIZONTAL_FACING);
		}

		@Override public BlockState getStateForPlacement(BlockPlaceContext context) {
			// The front faces the player who placed it.
			return defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
		}

		@Override protected BlockState rotate(BlockState state, Rotation rotation) {
			return state.setValue(BlockStateProperties.HORIZONTAL_FACING, rotation.rotate(state.getValue(BlockStateProperties.HORIZONTAL_FACING)));
		}

		@Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
				InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
			// Off-hand use is passed on, so one click never both links and opens.
			if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
			// Using a Wireless Terminal on the block links it instead of opening the menu.
			if (stack.is(WIRELESS)) {
				if (player instanceof ServerPlayer sp && level instanceof ServerLevel server) {
					Wireless.link(stack, server, pos);
					sp.sendSystemMessage(Component.literal("Wireless Terminal linked to " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ())
							.withStyle(net.minecraft.ChatFormatting.AQUA), true);
					level.playSound(null, pos, net.minecraft.sounds.SoundEvents.LODESTONE_COMPASS_LOCK,
							net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.4f);
				}
				return InteractionResult.SUCCESS;
			}
			if (player instanceof ServerPlayer sp) {
				open(sp, pos, false);
				level.playSound(null, pos, net.minecraft.sounds.SoundEvents.BARREL_OPEN, net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.3f);
			}
			return InteractionResult.SUCCESS;
		}

		@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return new Intake(pos, state);
		}

		@Override protected boolean hasAnalogOutputSignal(BlockState state) {
			return true;
		}

		@Override protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
			return level.getBlockEntity(pos) instanceof Intake intake ? intake.signal : 0;
		}

		@Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
			// Each terminal measures once a second, staggered by position.
			return level.isClientSide() ? null : (l, pos, s, be) -> {
				// pos.asLong can be negative, and floorMod keeps the phase in 0..19 so each
				// terminal runs on exactly one tick in 20.
				if (be instanceof Intake intake && Math.floorMod(l.getGameTime() + pos.asLong(), 20) == 0) intake.measure((ServerLevel) l);
			};
		}
	}
}
