/*
 * Applies the ELECTRICITY effect's server-side behaviour from two Forge tick listeners.
 * onPlayerTick works on players at the END phase, forcing a random hotbar slot every sixth tick
 * and pushing it to the client. onLivingTick works on any living entity and applies periodic
 * damage, spark packets, movement damping and small random hops. Both return early on the client
 * side and when m_21023_ reports no ELECTRICITY effect, so nothing runs once the effect ends.
 */
package net.lannedor.ninshuorigins.common.effect;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CSpawnPosFxPacket;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ElectricityEffectHandler {
    /**
     * Photon effect id carried by every spark packet built in onLivingTick.
     */
    private static final ResourceLocation LIGHTNING_CLONE_FX = new ResourceLocation("photon:lighting_clone");


    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases, so without this check the slot shuffle would run
        // twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        if (!player.m_21023_(ModEffects.ELECTRICITY.get())) {
            return;
        }

        RandomSource random = player.m_217043_();

        if (player.m_6117_()) {
            player.m_5810_();
        }

        // Draws a slot from 0 to 8. If it matches the current one, it shifts by one plus a second
        // draw and wraps at 9, e.g. current 4, draw 4 and second draw 7 give (4+1+7)%9 = 3.
        if (player.f_19797_ % 6 == 0) {
            int current = player.m_150109_().f_35977_;
            int newSlot = random.m_188503_(9);

            if (newSlot == current) {
                newSlot = (newSlot + 1 + random.m_188503_(8)) % 9;
            }

            player.m_150109_().f_35977_ = newSlot;

            // f_35977_ was changed only on the server, so the packet tells the client the new
            // selected slot.
            if (player instanceof ServerPlayer sp) {
                sp.f_8906_.m_9829_((Packet) new ClientboundSetCarriedItemPacket(newSlot));
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) return;

        if (!living.m_21023_(ModEffects.ELECTRICITY.get())) {
            return;
        }

        // Daño eléctrico: cada 1s (20 ticks)
        if (living.f_19797_ % 20 == 0) {
            living.m_6469_(living.m_269291_().m_269548_(), 1.0f);
        }

        // Chispas: pulso cada 8 ticks
        if (living.f_19797_ % 8 == 0) {
            // Sent to the entity itself and to everyone tracking it, positioned at mid-height
            // using m_20206_ * 0.5.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> living),
                    new S2CSpawnPosFxPacket(
                            LIGHTNING_CLONE_FX,
                            living.m_20185_(),
                            living.m_20186_() + living.m_20206_() * 0.5,
                            living.m_20189_(),
                            true
                    )
            );
        }

        if (living.m_6117_()) {
            living.m_5810_();
        }

        if (living instanceof PathfinderMob mob) {
            mob.m_21573_().m_26573_();
            mob.m_21561_(false);
        }

        // Movimiento “crujiente”: frena y, si toca suelo, mete un micro-salto errático
        living.m_20256_(living.m_20184_().m_82490_(0.60));

        RandomSource random = living.m_217043_();

        // About one grounded tick in ten gets a hop: an upward push of 0.02 with x and z each
        // within ±0.06, e.g. a draw of 0.9 gives (0.9-0.5)*0.12 = 0.048.
        if (living.m_20096_() && random.m_188501_() < 0.10f) {
            double x = (random.m_188500_() - 0.5) * 0.12;
            double z = (random.m_188500_() - 0.5) * 0.12;
            living.m_5997_(x, 0.02, z);
            living.f_19864_ = true;
        }
    }
}
