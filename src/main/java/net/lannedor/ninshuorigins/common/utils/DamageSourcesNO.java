/*
 * Builds DamageSource objects of the mod's bled_out damage type and looks the type up in the
 * level's registry on every call. The three overloads differ in which entities they attach. If the
 * registry has no entry for BLED_OUT_KEY, each overload falls back to a source from the level's
 * m_269111_().
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSourcesNO {
    private DamageSourcesNO() {}

    public static final ResourceLocation BLED_OUT_ID =
            new ResourceLocation("ninshuorigins", "bled_out");

    /**
     * The key is typed to DamageType and built from BLED_OUT_ID, so it names that entry in the
     * f_268580_ registry.
     */
    public static final ResourceKey<DamageType> BLED_OUT_KEY =
            ResourceKey.m_135785_(Registries.f_268580_, BLED_OUT_ID);

    /**
     * The result is an empty Optional when no entry exists under BLED_OUT_KEY; the overloads rely
     * on that to choose their fallback.
     */
    private static Optional<Holder.Reference<DamageType>> get(ServerLevel level) {
        return level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_203636_(BLED_OUT_KEY);
    }

    /** No attacker / environment-style */
    public static DamageSource bledOut(ServerLevel level) {
        return get(level)
                .map(DamageSource::new)
                .orElseGet(() -> level.m_269111_().m_287172_()); // fallback
    }

    /** Attacker-based kill */
    public static DamageSource bledOut(ServerLevel level, LivingEntity attacker) {
        return get(level)
                .map(holder -> new DamageSource(holder, attacker))
                .orElseGet(() -> level.m_269111_().m_269075_(attacker instanceof Player p ? p : null));
    }

    /** Direct + attacker */
    public static DamageSource bledOut(ServerLevel level, Entity direct, LivingEntity attacker) {
        return get(level)
                .map(holder -> new DamageSource(holder, direct, attacker))
                .orElseGet(() -> level.m_269111_().m_287172_());
    }
}
