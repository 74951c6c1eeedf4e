/*
 * Decides whether one entity may damage another, based on squad membership, after tracing each
 * side back to the player or owner that controls it. The public canDamage overloads resolve the
 * attacker and target controllers through controllerUuid. The private overload then allows the hit
 * unless both controllers are squadmates; in that case the overworld's SQUAD_FRIENDLY_FIRE game
 * rule decides. Missing entities, a missing server or an unresolved controller all allow damage,
 * while areSquadmates answers false in those cases.
 */
package net.lannedor.ninshuorigins.common.data.squad;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.entity.PartEntity;
import net.lannedor.ninshuorigins.ModGameRules;
import net.lannedor.ninshuorigins.common.entity.TagEntity;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ThreeGiantSnakesEntity;

public final class SquadCombatRules {
    /**
     * Caps the number of owner hops; together with the visited set, this stops owner chains that
     * loop or run long.
     */
    private static final int MAX_OWNER_DEPTH = 8;

    private SquadCombatRules() {}

    public static boolean canDamage(DamageSource source, Entity target) {
        if (source == null || target == null) return true;

        Entity attacker = source.m_7639_();
        // Falls back to the source's other entity when the first one is null.
        if (attacker == null) attacker = source.m_7640_();

        return canDamage(attacker, target);
    }

    public static boolean canDamage(@Nullable Entity attacker, Entity target) {
        if (attacker == null || target == null) return true;

        MinecraftServer server = getServer(target, attacker);

        if (server == null) return true;

        return canDamage(server, controllerUuid(attacker), controllerUuid(target));
    }

    public static boolean canDamage(@Nullable UUID attackerController, Entity target) {
        if (target == null) return true;

        // Only the target can supply the server here, since the attacker is given as a bare UUID.
        MinecraftServer server = getServer(target, null);

        if (server == null) return true;

        return canDamage(server, attackerController, controllerUuid(target));
    }

    public static boolean areSquadmates(@Nullable Entity first, @Nullable Entity second) {
        if (first == null || second == null) return false;

        MinecraftServer server = getServer(first, second);

        if (server == null) return false;

        UUID firstController = controllerUuid(first);
        UUID secondController = controllerUuid(second);

        // Both controllers must resolve before the saved squad data is asked.
        return firstController != null
                && secondController != null
                && SquadSavedData.get(server).areSquadmates(firstController, secondController);
    }

    private static boolean canDamage(MinecraftServer server, @Nullable UUID attackerController, @Nullable UUID targetController) {
        if (attackerController == null || targetController == null) return true;

        SquadSavedData data = SquadSavedData.get(server);

        if (!data.areSquadmates(attackerController, targetController)) return true;

        // Squadmates can hurt each other only when the friendly-fire rule is on.
        return server.m_129783_().m_46469_().m_46207_(ModGameRules.SQUAD_FRIENDLY_FIRE);
    }

    @Nullable
    public static UUID controllerUuid(@Nullable Entity entity) {
        return controllerUuid(entity, new HashSet<>(), 0);
    }

    // Follows owner links (parts, projectiles, summons, pets) up to the controlling entity
    @Nullable
    private static UUID controllerUuid(@Nullable Entity entity, Set<UUID> visited, int depth) {
        // A null entity, a chain of 8 or more hops, or a UUID already seen on this path gives
        // null, and canDamage treats null as allowing damage. The checks below run in order and
        // the first resolved owner wins. For example, an arrow shot by a tamed wolf goes from
        // arrow to wolf at depth 1, then from wolf to its loaded owner player at depth 2, and
        // returns that player's UUID.
        if (entity == null || depth >= MAX_OWNER_DEPTH || !visited.add(entity.m_20148_())) return null;

        if (entity instanceof Player) return entity.m_20148_();

        if (entity instanceof PartEntity<?> part) {
            UUID parentOwner = controllerUuid(part.getParent(), visited, depth + 1);

            if (parentOwner != null) return parentOwner;
        }

        if (entity instanceof Projectile projectile) {
            UUID projectileOwner = controllerUuid(projectile.m_19749_(), visited, depth + 1);

            if (projectileOwner != null) return projectileOwner;
        }

        if (entity instanceof TagEntity tag) {
            UUID tagOwner = controllerUuid(tag.getOwner(), visited, depth + 1);

            if (tagOwner != null) return tagOwner;

            // An owner that is not loaded still counts through the stored UUID.
            if (tag.getOwnerUUID() != null) return tag.getOwnerUUID();
        }

        if (entity instanceof ThreeGiantSnakesEntity snakes) {
            Optional<UUID> owner = snakes.getContractOwnerUUID();

            if (owner.isPresent()) return owner.get();
        }

        if (entity instanceof TaisaTransformation taisa) {
            Optional<UUID> owner = taisa.getOwnerUUID();

            if (owner.isPresent()) return owner.get();
        }

        if (entity instanceof TamableAnimal tameable && tameable.m_21805_() != null) {
            UUID loadedOwner = controllerUuid(tameable.m_269323_(), visited, depth + 1);

            // When the owner entity is not loaded, the stored owner UUID is used instead.
            return loadedOwner != null ? loadedOwner : tameable.m_21805_();
        }

        // Entities marked with a SummonedBy UUID in persistent data belong to that UUID. Any other
        // entity controls itself.
        if (entity.getPersistentData().m_128403_("SummonedBy")) return entity.getPersistentData().m_128342_("SummonedBy");

        return entity.m_20148_();
    }

    @Nullable
    private static MinecraftServer getServer(@Nullable Entity first, @Nullable Entity second) {
        // Tries the first entity's level, then the second's; returns null when neither is a server
        // level.
        if (first != null && first.m_9236_() instanceof ServerLevel serverLevel) return serverLevel.m_7654_();
        if (second != null && second.m_9236_() instanceof ServerLevel serverLevel) return serverLevel.m_7654_();

        return null;
    }
}
