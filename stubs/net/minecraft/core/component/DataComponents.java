// Stand-in for Minecraft's DataComponents: the component kinds the mod and its tests read.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
	/**
	 * Food, tool, equippable, potion contents and enchantments hold a plain String here, written
	 * as UTF text; in Minecraft each of these kinds holds its own typed value.
	 */
	private static final StreamCodec<RegistryFriendlyByteBuf, String> TEXT = StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);

	/** Kinds whose value the mod only tests for presence; the value is a short description. */
	public static final DataComponentType<String> FOOD = new DataComponentType<>("food", TEXT),
			TOOL = new DataComponentType<>("tool", TEXT),
			EQUIPPABLE = new DataComponentType<>("equippable", TEXT),
			POTION_CONTENTS = new DataComponentType<>("potion_contents", TEXT),
			STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments", TEXT),
			ENCHANTMENTS = new DataComponentType<>("enchantments", TEXT);
	public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage",
			StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt));
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data",
			StreamCodec.of((buf, data) -> CompoundTag.STREAM_CODEC.encode(buf, data.copyTag()), buf -> CustomData.of(CompoundTag.STREAM_CODEC.decode(buf))));
	/**
	 * Each lore line travels as flat text plus one colour and an italic flag, so translation keys,
	 * siblings and any other style are lost; Minecraft's lore codec keeps whole components.
	 */
	public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("lore", StreamCodec.of(
			(buf, lore) -> {
				buf.writeVarInt(lore.lines().size());
				for (Component line : lore.lines()) {
					Style style = line.getStyle();
					buf.writeUtf(line.getString()).writeVarInt(style.color() == null ? -1 : style.color().ordinal()).writeBoolean(style.italic());
				}
			},
			buf -> {
				List<Component> lines = new ArrayList<>();
				for (int n = buf.readVarInt(); n > 0; n--) {
					Component line = Component.literal(buf.readUtf());
					int color = buf.readVarInt();
					Style style = new Style(color < 0 ? null : ChatFormatting.values()[color], buf.readBoolean());
					lines.add(line.withStyle(s -> style));
				}
				return new ItemLore(lines);
			}));
}
