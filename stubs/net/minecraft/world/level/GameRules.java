// Stand-in for Minecraft 1.20.1's GameRules, written from this mod's calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Rules are registered once by name; each GameRules object holds one value per registered rule. */
public class GameRules {
    /**
     * Kept in registration order, which m_46164_ passes on to its visitor; Minecraft keeps its
     * rules sorted by id and visits them in that order.
     */
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();

    /** doFireTick */
    public static final Key<BooleanValue> f_46131_ = m_46189_("doFireTick", Category.UPDATES, BooleanValue.m_46250_(true));
    /** mobGriefing */
    public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));
    /** naturalRegeneration */
    public static final Key<BooleanValue> f_46139_ = m_46189_("naturalRegeneration", Category.PLAYER, BooleanValue.m_46250_(true));
    /** randomTickSpeed: random ticks per 16x16x16 section each tick */
    public static final Key<IntegerValue> f_46143_ = m_46189_("randomTickSpeed", Category.UPDATES, IntegerValue.m_46312_(3));

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (TYPES.containsKey(key)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        TYPES.put(key, type);
        return key;
    }

    /** The value of a rule; a rule registered after this object was made starts at its default. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Value<T>> T getRule(Key<T> key) {
        Type<?> type = TYPES.get(key);
        if (type == null) throw new IllegalArgumentException("Unknown game rule " + key);
        // Minecraft fills an instance's values from the rules registered when the instance is
        // made, so a rule registered later has no value there; this stub instead makes the default
        // on first read.
        return (T) values.computeIfAbsent(key, k -> type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }

    /** getInt */
    public int m_46215_(Key<IntegerValue> key) { return getRule(key).get(); }

    /** visitGameRuleTypes: each registered rule with its type, in the order they were registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void m_46164_(GameRuleTypeVisitor visitor) { TYPES.forEach((key, type) -> visitor.visit((Key) key, (Type) type)); }

    public interface GameRuleTypeVisitor {
        <T extends Value<T>> void visit(Key<T> key, Type<T> type);
    }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        @Override public boolean equals(Object o) { return o instanceof Key<?> k && k.id.equals(id); }

        @Override public int hashCode() { return id.hashCode(); }

        @Override public String toString() { return id; }

        /** getId */
        public String m_46328_() { return id; }
    }

    /** A kind of rule: how a value is made and which argument a command gives it. */
    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;
        private final Supplier<com.mojang.brigadier.arguments.ArgumentType<?>> argument;

        Type(Supplier<com.mojang.brigadier.arguments.ArgumentType<?>> argument, Supplier<T> factory) { this.argument = argument; this.factory = factory; }

        /** createArgument */
        public com.mojang.brigadier.builder.RequiredArgumentBuilder<net.minecraft.commands.CommandSourceStack, ?> m_46358_(String name) {
            return net.minecraft.commands.Commands.m_82129_(name, argument.get());
        }
    }

    /** A rule's value: set from a command's argument, told as text, and a command's result. */
    public abstract static class Value<T extends Value<T>> {
        /** setFromArgument */
        public abstract void m_46370_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name);

        /** getCommandResult */
        public abstract int m_46447_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(com.mojang.brigadier.arguments.BoolArgumentType::bool, () -> new BooleanValue(defaultValue)); }

        public boolean get() { return value; }

        public void set(boolean value) { this.value = value; }

        /**
         * Only stores the argument; in Minecraft, setting a rule from a command argument also runs
         * the rule's change callback.
         */
        @Override public void m_46370_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name) { value = com.mojang.brigadier.arguments.BoolArgumentType.getBool(context, name); }

        @Override public int m_46447_() { return value ? 1 : 0; }

        @Override public String toString() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) { this.value = value; }

        /** create */
        public static Type<IntegerValue> m_46312_(int defaultValue) { return new Type<>(com.mojang.brigadier.arguments.IntegerArgumentType::integer, () -> new IntegerValue(defaultValue)); }

        public int get() { return value; }

        @Override public void m_46370_(com.mojang.brigadier.context.CommandContext<net.minecraft.commands.CommandSourceStack> context, String name) { value = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(context, name); }

        @Override public int m_46447_() { return value; }

        @Override public String toString() { return Integer.toString(value); }
    }
}
