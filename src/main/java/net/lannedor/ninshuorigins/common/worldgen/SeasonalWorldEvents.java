/*
 * Subscribes to the Forge event bus and adds one point of xmas_snowball_hits quest progress when a
 * ServerPlayer's snowball hits a living entity in December. isDecember also gates the present
 * structure's generation.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import java.time.LocalDate;
import java.time.Month;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SeasonalWorldEvents {

    public static boolean isDecember(){
        LocalDate now = LocalDate.now();
        // The check uses the system date from LocalDate.now(), so it follows the server machine's
        // clock.
        return (now.getMonth() == Month.DECEMBER);
    }

    @SubscribeEvent
    public static void onSnowballHit(ProjectileImpactEvent event) {
        Level level = event.getProjectile().m_9236_();
        // When m_5776_ is true for the projectile's level, the handler returns at once and does
        // nothing.
        if (level.m_5776_()) return;

        // Each check exits early, so progress is only added when projectile type, thrower, hit
        // kind and target all match, with the date checked last.
        if (!((Object) event.getProjectile() instanceof Snowball sb)) return;

        // m_19749_ must return a ServerPlayer; any other value, including null, ends the handler.
        if (!(sb.m_19749_() instanceof ServerPlayer sp)) return;

        HitResult hit = event.getRayTraceResult();
        if (!(hit instanceof EntityHitResult ehr)) return;

        if (!(ehr.m_82443_() instanceof LivingEntity)) return;
        if (!isDecember()) return;

        // Each qualifying hit adds exactly 1.
        QuestUtil.addProgress(sp,"xmas_snowball_hits",1);
    }


}
