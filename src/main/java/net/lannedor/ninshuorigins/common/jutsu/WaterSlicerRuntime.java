/*
 * Advances active jutsu states once per player tick, at the END phase only. The client runs a
 * subset of the active-state ticks and returns. The server runs the full set, including the
 * puddle, insect rope and spindle states. It then counts down jutsu cooldowns stored as integers
 * in the player's persistent data, so cooldowns fall by one per server tick.
 */
package net.lannedor.ninshuorigins.common.jutsu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.item.release.clan.AburameReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.EarthReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.nature.WindReleaseItem;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WaterSlicerRuntime {

    private WaterSlicerRuntime() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Player p = e.player;
        Level level = p.m_9236_();
        // The client path never decrements cooldowns or ticks the puddle, insect rope or spindle
        // state.
        if (level.m_5776_()) {
            WindReleaseItem.GreatBreakthroughJutsu.tickActive(p);
            FireReleaseItem.GreatAnnihilationJutsu.tickActive(p);
            FireReleaseItem.FireDragonBulletJutsu.tickActive(p);
            FireReleaseItem.BlastWaveWildDanceJutsu.tickActive(p);
            WaterReleaseItem.WaterFormationPillarJutsu.tickActive(p);
            EarthReleaseItem.EarthRampartJutsu.tickActive(p);
            WaterReleaseItem.WaterBullet.tickActive(level, p);
            AburameReleaseItem.InsectWall.tickActive(p);
            return;
        }
        // Unlike the client path, WaterBullet ticks first here.
        WaterReleaseItem.WaterBullet.tickActive(level, p);
        WindReleaseItem.GreatBreakthroughJutsu.tickActive(p);
        FireReleaseItem.GreatAnnihilationJutsu.tickActive(p);
        FireReleaseItem.FireDragonBulletJutsu.tickActive(p);
        FireReleaseItem.BlastWaveWildDanceJutsu.tickActive(p);
        WaterReleaseItem.WaterFormationPillarJutsu.tickActive(p);
        WaterReleaseItem.WaterReplacement.tickPuddleState(p);
        EarthReleaseItem.EarthRampartJutsu.tickActive(p);
        AburameReleaseItem.InsectRope.tickHeld(p);
        AburameReleaseItem.InsectWall.tickActive(p);
        AburameReleaseItem.SpindleFormation.tickActive(p);

        decCooldown(p, "WaterBulletCooldown");
        decCooldown(p, "WindBreakthroughCooldown");
        decCooldown(p, "SpindleFormationCooldown");
        decCooldown(p, "ParasiticDestructionCooldown");
        decCooldown(p, "InsectWallCooldown");
        decCooldown(p, "ParasiticGiantInsectCooldown");
    }

    /**
     * A missing tag reads as 0 and is skipped. For example, 3 becomes 2 and is stored, while 1
     * becomes 0 and the tag is removed rather than kept at zero.
     */
    private static void decCooldown(Player p, String tag) {
        CompoundTag nbt = p.getPersistentData();
        int cd = nbt.m_128451_(tag);
        if (cd <= 0) return;
        if (--cd <= 0) nbt.m_128473_(tag); else nbt.m_128405_(tag, cd);
    }
}
