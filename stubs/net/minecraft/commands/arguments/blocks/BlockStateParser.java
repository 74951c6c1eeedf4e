// Stand-in for Minecraft 1.20.1's BlockStateParser, written from this mod's calls: "ns:id[prop=value,...]{nbt}" to a block state.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateParser {
    /** blockState, properties, nbt (block entity data is not parsed: always null) */
    public record BlockResult(BlockState f_234748_, Map<Property<?>, Comparable<?>> f_234749_, CompoundTag f_234750_) {}

    /** parseForBlock(lookup, reader, allowNbt) */
    public static BlockResult m_234691_(HolderLookup<Block> blocks, StringReader reader, boolean allowNbt) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) reader.skip();
        ResourceLocation id = new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
        Block block = blocks.m_255043_(ResourceKey.m_135785_(Registries.f_256747_, id)).map(Holder::m_203334_)
                .orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + id + "'"));
        BlockState state = block.m_49966_();
        Map<Property<?>, Comparable<?>> props = new LinkedHashMap<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                String name = readUntil(reader, "=");
                reader.expect('=');
                String value = readUntil(reader, ",]");
                Property<?> prop = block.m_49965_().properties().stream().filter(p -> p.m_61708_().equals(name)).findFirst()
                        .orElseThrow(() -> new CommandSyntaxException("Block " + id + " does not have property '" + name + "'"));
                // A property named twice is accepted here, with the last value winning, while
                // Minecraft rejects it as set more than once.
                state = set(state, prop, value, props);
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            reader.expect(']');
        }
        // The NBT is only skipped here, by counting braces without regard to quoted text, while
        // Minecraft parses it into the result's tag.
        if (allowNbt && reader.canRead() && reader.peek() == '{') {
            for (int depth = 0; reader.canRead(); ) {
                char c = reader.read();
                if (c == '{') depth++;
                else if (c == '}' && --depth == 0) break;
            }
        }
        return new BlockResult(state, props, null);
    }

    private static String readUntil(StringReader reader, String stops) {
        int start = reader.getCursor();
        while (reader.canRead() && stops.indexOf(reader.peek()) < 0) reader.skip();
        return reader.getString().substring(start, reader.getCursor()).trim();
    }

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> prop, String value, Map<Property<?>, Comparable<?>> props) throws CommandSyntaxException {
        for (T v : prop.m_6908_()) {
            String name = v instanceof StringRepresentable s ? s.m_7912_() : v.toString().toLowerCase(java.util.Locale.ROOT);
            if (name.equals(value)) { props.put(prop, v); return state.m_61124_(prop, v); }
        }
        throw new CommandSyntaxException("Block property '" + prop.m_61708_() + "' has no value '" + value + "'");
    }
}
