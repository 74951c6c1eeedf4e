package net.lannedor.ninshuorigins;

import static org.junit.jupiter.api.Assertions.*;

import net.lannedor.ninshuorigins.common.network.CSButterflyJumpPacket;
import net.lannedor.ninshuorigins.common.painting.NinshuPaintings;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NinshuOriginsStartTest {
    static ExampleHost host;

    @BeforeAll
    static void startGame() throws Exception {
        host = ExampleHost.start();
    }

    @Test
    void modIsConstructedWithItsRegisters() {
        assertInstanceOf(NinshuOrigins.class, host.mod);
        assertSame(NinshuSounds.DASH.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("ninshuorigins", "dash")));
        assertEquals(new ResourceLocation("ninshuorigins", "iwantyou"), ForgeRegistries.PAINTING_VARIANTS.getKey(NinshuPaintings.WEWANTYOU.get()));
    }

    @Test
    void clientPacketIsHandledOnTheServerForTheSender() {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSButterflyJumpPacket(true));
        assertTrue(host.player.getPersistentData().m_128471_(CSButterflyJumpPacket.JUMP_HELD_TAG));
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSButterflyJumpPacket(false));
        assertFalse(host.player.getPersistentData().m_128471_(CSButterflyJumpPacket.JUMP_HELD_TAG));
    }

    @Test
    void queuedServerWorkRunsAfterThatManyTicks() {
        int[] runs = {0};
        NinshuOrigins.queueServerWork(3, () -> runs[0]++);
        host.tick();
        host.tick();
        assertEquals(0, runs[0]);
        host.tick();
        assertEquals(1, runs[0]);
        host.tick();
        assertEquals(1, runs[0]);
    }
}
