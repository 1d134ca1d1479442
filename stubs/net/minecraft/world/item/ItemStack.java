// Stand-in for Minecraft's ItemStack: an item, a count and the stack's own components over the item's defaults.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	/** Count, item id and the stack's own components; a count of 0 is the empty stack. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
			(buf, stack) -> {
				buf.writeVarInt(stack.getCount());
				if (stack.isEmpty()) return;
				// Writes the item as its id string here, where the game's codec writes a registry
				// number and a patch that can also remove components.
				buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).writeVarInt(stack.patch.size());
				stack.patch.forEach((type, value) -> DataComponentType.write(buf, type, value));
			},
			buf -> {
				int count = buf.readVarInt();
				if (count <= 0) return EMPTY;
				ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf())), count);
				for (int n = buf.readVarInt(); n > 0; n--) {
					Map.Entry<DataComponentType<?>, Object> entry = DataComponentType.read(buf);
					stack.patch.put(entry.getKey(), entry.getValue());
				}
				return stack;
			});
	/** Saved form of a stack; the stand-in saves through the same codec. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> CODEC = STREAM_CODEC;

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { setCount(count - n); }
	public boolean is(Item other) { return getItem() == other; }
	public Holder<Item> typeHolder() { return new Holder<>(getItem()); }
	/**
	 * Comes from the item alone here; the game reads the max-stack-size component, which a stack's
	 * own components can change.
	 */
	public int getMaxStackSize() { return getItem().maxStackSize; }

	public ItemStack copyWithCount(int n) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, n);
		copy.patch.putAll(patch);
		return copy;
	}

	public ItemStack copy() { return copyWithCount(count); }

	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack out = copyWithCount(taken);
		shrink(taken);
		return out;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return (T) (patch.containsKey(type) ? patch.get(type) : getItem().components.get(type));
	}
	public boolean has(DataComponentType<?> type) { return get(type) != null; }
	public <T> void set(DataComponentType<T> type, T value) { patch.put(type, value); }
	public Map<DataComponentType<?>, Object> getComponentsPatch() { return Collections.unmodifiableMap(patch); }

	public boolean isEnchanted() { return has(DataComponents.ENCHANTMENTS); }
	public boolean isDamaged() { Integer damage = get(DataComponents.DAMAGE); return damage != null && damage > 0; }
	/**
	 * Ignores any custom name here; the game shows a stack's custom name before the translated
	 * item name.
	 */
	public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }
	public Optional<TooltipComponent> getTooltipImage() { return Optional.empty(); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
	}
	public static int hashItemAndComponents(ItemStack stack) { return Objects.hash(stack.getItem(), stack.patch); }

	@Override public String toString() { return getCount() + " " + getHoverName().getString(); }
}
