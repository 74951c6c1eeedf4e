// Stand-in for Minecraft Forge 47's LazyOptional, written from this mod's calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T value;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /**
     * Resolves without a lock and can never be invalidated, unlike Forge, whose LazyOptional
     * resolves under a lock and turns empty after invalidate().
     */
    private T get() {
        if (supplier == null) return null;
        if (value == null) value = supplier.get();
        return value;
    }
    public boolean isPresent() { return get() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = get(); if (v != null) consumer.accept(v); }
    public T orElse(T other) { T v = get(); return v != null ? v : other; }
    /** The mapped value, lazily; empty when this is empty or the mapper gives null. */
    public <U> LazyOptional<U> map(java.util.function.Function<? super T, ? extends U> mapper) {
        return isPresent() ? new LazyOptional<U>(() -> mapper.apply(get())) : empty();
    }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }
}
