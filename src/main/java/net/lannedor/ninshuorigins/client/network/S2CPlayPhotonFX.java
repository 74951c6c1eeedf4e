package net.lannedor.ninshuorigins.client.network;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.entity.PositionEffect;

/**
 * S2CPlayPhotonFX
 *
 * - Usa PositionEffect.setFace(Direction) para marcar la cara.
 * - Mantiene roll = 0f.
 * - Forza TOP = yaw=0,pitch=-90 ; BOTTOM = yaw=0,pitch=90.
 */
public class S2CPlayPhotonFX {

    private final ResourceLocation fxId;
    private final double x, y, z;
    private final float yawDeg;
    private final float pitchDeg;
    private final boolean allowMulti;
    /**
     * Values outside 0..Direction.values().length-1, not just -1, are treated as "no face".
     */
    private final int faceOrdinal; // -1 = none

    // Constructor sin face
    public S2CPlayPhotonFX(ResourceLocation fxId, double x, double y, double z,
                           float yawDeg, float pitchDeg, boolean allowMulti) {
        this(fxId, x, y, z, yawDeg, pitchDeg, allowMulti, -1);
    }

    // Constructor completo: face ordinal (-1 = none)
    public S2CPlayPhotonFX(ResourceLocation fxId, double x, double y, double z,
                           float yawDeg, float pitchDeg, boolean allowMulti, int faceOrdinal) {
        this.fxId = fxId;
        this.x = x; this.y = y; this.z = z;
        this.yawDeg = yawDeg;
        this.pitchDeg = pitchDeg;
        this.allowMulti = allowMulti;
        this.faceOrdinal = faceOrdinal;
    }

    /**
     * Write order must match the argument order in decode exactly, or every later field is read
     * shifted.
     */
    public static void encode(S2CPlayPhotonFX pkt, FriendlyByteBuf buf) {
        buf.m_130085_(pkt.fxId);
        buf.writeDouble(pkt.x);
        buf.writeDouble(pkt.y);
        buf.writeDouble(pkt.z);
        buf.writeFloat(pkt.yawDeg);
        buf.writeFloat(pkt.pitchDeg);
        buf.writeBoolean(pkt.allowMulti);
        buf.writeInt(pkt.faceOrdinal);
    }

    /**
     * Java evaluates arguments left to right, so the reads below happen in the same order as the
     * writes in encode.
     */
    public static S2CPlayPhotonFX decode(FriendlyByteBuf buf) {
        return new S2CPlayPhotonFX(
                buf.m_130281_(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean(),
                buf.readInt()
        );
    }
    public static void handle(S2CPlayPhotonFX pkt, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // Si el paquete llegó al servidor por error, ignoramos (evita crash)
        if (!ctx.getDirection().getReceptionSide().isClient()) {
            // The packet is still marked handled on the server side, so it is consumed without
            // touching any client-only code.
            ctx.setPacketHandled(true);
            return;
        }

        // Captura variables como final para usarlas seguro dentro de la lambda
        final ResourceLocation fxId = pkt.fxId;
        final double x = pkt.x, y = pkt.y, z = pkt.z;
        final float yaw = pkt.yawDeg, pitch = pkt.pitchDeg;
        final boolean allow = pkt.allowMulti;
        final int face = pkt.faceOrdinal;

        // Encolamos el trabajo en el hilo de render/cliente
        ctx.enqueueWork(() -> {
            // Toda la lógica de cliente será ejecutada por la clase nested Client.
            Client.playPhotonFx(fxId, x, y, z, yaw, pitch, allow, face);
        });

        // Only marks the packet handled; the effect itself runs later on the client thread.
        ctx.setPacketHandled(true);
    }

    /**
     * Client-only code lives in this nested class so the outer packet class can be loaded without
     * it.
     */
    @OnlyIn(Dist.CLIENT)
    static final class Client {
        /**
         * Ejecuta el playPhotonFx en cliente usando PositionEffect.setFace + setRotationDegrees.
         * Roll se mantiene en 0.
         */
        static void playPhotonFx(ResourceLocation fxId, double x, double y, double z,
                                 float yawDeg, float pitchDeg, boolean allowMulti, int faceOrdinal) {
            Minecraft mc = Minecraft.m_91087_();
            // With no client level loaded there is nowhere to place the effect, so the packet is
            // dropped.
            if (mc == null || mc.f_91073_ == null) return;

            FX fx = FXHelper.getFX(fxId);
            // An unknown fx id is ignored silently instead of failing.
            if (fx == null) return;

            PositionEffect effect = new PositionEffect(fx, mc.f_91073_, x, y, z);
            effect.allowMulti(allowMulti);

            float applyYaw = yawDeg;
            float applyPitch = pitchDeg;
            float applyRoll = 0.0f; // roll fijo

            // A valid face replaces the packet's yaw and pitch entirely. For example, ordinal 1
            // (UP) gives yaw 0, pitch -90 whatever was sent.
            if (faceOrdinal >= 0 && faceOrdinal < Direction.values().length) {
                Direction face = Direction.values()[faceOrdinal];

                // Avisar al PositionEffect que la cara es 'face'.
                effect.setFace(face);

                // Forzado explícito de la orientación según la cara
                switch (face) {
                    case SOUTH -> {
                        applyYaw = 0f;
                        applyPitch = 0f;
                    }
                    case NORTH -> {
                        applyYaw = 180f;
                        applyPitch = 0f;
                    }
                    case WEST  -> {
                        applyYaw = 90f;
                        applyPitch = 0f;
                    }
                    case EAST  -> {
                        applyYaw = -90f;
                        applyPitch = 0f;
                    }
                    case UP    -> {
                        applyYaw = 0f;
                        applyPitch = -90f;
                    }
                    case DOWN  -> {
                        applyYaw = 0f;
                        applyPitch = 90f;
                    }
                }
            }

            // Pasar los ángulos reales (y dejamos roll = 0)
            effect.setRotationDegrees(applyYaw, applyPitch, applyRoll);
            // Rotation must be set before start so the effect begins with the final orientation.
            effect.start();
        }
    }
}
