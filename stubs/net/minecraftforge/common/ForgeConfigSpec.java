// Stand-in for Minecraft Forge 47's ForgeConfigSpec, written from this mod's calls.
package net.minecraftforge.common;

/** No config file is read: every value holds its default. */
public class ForgeConfigSpec {
    public static class Builder {
        public Builder push(String name) { return this; }
        public Builder pop() { return this; }
        public Builder comment(String... comment) { return this; }
        public BooleanValue define(String name, boolean def) { return new BooleanValue(def); }
        /**
         * The name, min and max are ignored: no range is checked and the default is never clamped.
         */
        public IntValue defineInRange(String name, int def, int min, int max) { return new IntValue(def); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return new DoubleValue(def); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    /**
     * get always returns the default, where Forge's throws if the config is not yet loaded.
     */
    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final T value;
        ConfigValue(T value) { this.value = value; }
        @Override public T get() { return value; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean v) { super(v); } }
    public static class IntValue extends ConfigValue<Integer> { IntValue(int v) { super(v); } }
    public static class DoubleValue extends ConfigValue<Double> { DoubleValue(double v) { super(v); } }
}
