package net.lannedor.ninshuorigins.client.fx;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Stores the latest world-space hand anchor (position and rotation) per player and arm,
 * so client FX can attach to the rendered arms.
 */
public final class HandAnchor {

    /**
     * Both values are meant to be in world space. The record keeps the Quaternionf reference it is
     * given, so changing that quaternion later also changes the stored anchor.
     */
    public record Anchor(Vec3 pos, Quaternionf rot) {}

    private static final Map<UUID, Anchor> RIGHT = new ConcurrentHashMap<>();
    private static final Map<UUID, Anchor> LEFT  = new ConcurrentHashMap<>();

    /**
     * Any arm other than RIGHT is stored as LEFT. A later call for the same player and arm
     * replaces the earlier anchor.
     */
    public static void set(Player p, HumanoidArm arm, Vec3 pos, Quaternionf rot) {
        (arm == HumanoidArm.RIGHT ? RIGHT : LEFT).put(p.m_20148_(), new Anchor(pos, rot));
    }

    /**
     * Returns null until set has run for this player and arm, and again after clear.
     */
    public static Anchor get(Player p, HumanoidArm arm) {
        return (arm == HumanoidArm.RIGHT ? RIGHT : LEFT).get(p.m_20148_());
    }

    public static void clear(Player p) {
        RIGHT.remove(p.m_20148_());
        LEFT.remove(p.m_20148_());
    }

    private HandAnchor() {}
}
