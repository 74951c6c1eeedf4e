/*
 * Gathers the entities around a point, applies a hit of size dmg to most of them, then plays
 * particles and a sound at that point. doExplosion does the work: it takes its targets from
 * getEntitiesInRadius, filters them, calls m_6469_ on each one left, and then plays the effects.
 * doExplosionWithoutOwner runs the same path with no user.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class MiscUtils {

    public static void doExplosionWithoutOwner(Vec3 pos, double size, float dmg, Level world) {
        doExplosion(pos, size, dmg, world, null);
    }

    public static void doExplosion(Vec3 pos, double size, float dmg, Level world, Entity user) {
        // Targets arrive sorted by ascending m_20238_(pos), so they are handled in that order.
        List<Entity> entitiesFound = getEntitiesInRadius(pos, size, world);
        for(Entity entity : entitiesFound) {
            boolean allowDmg = true;
            // The user, dropped items and experience orbs are skipped; with a null user, only
            // items and orbs are excluded.
            if(user != null && (entity == user)) {
                allowDmg = false;
            }
            if(entity instanceof ItemEntity) {
                allowDmg = false;
            }
            if(entity instanceof ExperienceOrb) {
                allowDmg = false;
            }

            if(allowDmg) {
                if(user != null) {
                    entity.m_6469_(entity.m_269291_().m_269036_(user, user), dmg);
                } else {
                    entity.m_6469_(entity.m_269291_().m_269036_(user, user), dmg);
                }
            }
        }

        if (world instanceof ServerLevel serverLevel) {
            // Particles are spawned only through a ServerLevel, and their count is dmg truncated
            // to an int, so dmg 7.9 gives 7 and dmg 0.5 gives 0.
            serverLevel.m_8767_(ParticleTypes.f_123813_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    (int) dmg, 1.65D, 1.65D, 1.65D, 0.05D);
        }

        if (world instanceof Level) {
            // The branch is picked by m_5776_. The first call needs a BlockPos, built by
            // truncating each coordinate toward zero, so x = -2.7 becomes -2.
            if (!world.m_5776_())
                world.m_5594_(null, new BlockPos((int) pos.f_82479_, (int) pos.f_82480_, (int) pos.f_82481_),
                        ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.BLOCKS, 0.7f, 1f);
            else
                world.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.BLOCKS, 0.7f, 1f,
                        false);
        }
    }

    public static List<Entity> getEntitiesInRadius(Vec3 pos, double size, Level world) {
        // The box starts as the single point pos and is passed to m_82400_ with half of size, so
        // size 6 gives 3. The predicate keeps every entity the query returns.
        return world.m_6443_(Entity.class,
                new AABB(pos, pos).m_82400_(size / 2), e -> true)
                .stream().sorted(Comparator.comparingDouble(entity -> (entity.m_20238_(pos))))
                .collect(Collectors.toList());
    }
}
