// Stand-in for Minecraft 1.20.1's DamageSources, written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the vanilla damage sources of a level: each one's type is keyed by its vanilla name. */
public class DamageSources {
    private DamageSource source(String type, String msgId, Entity direct, Entity causing) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", type));
        // Builds a new holder with exhaustion fixed at 0.1; the game reads each type and its
        // exhaustion from the damage type registry.
        return new DamageSource(new Holder.Reference<>(key, new DamageType(msgId, 0.1F)), direct, causing);
    }

    /** generic, magic, inFire, onFire, lightningBolt, genericKill, starve */
    public DamageSource m_269264_() { return source("generic", "generic", null, null); }
    public DamageSource m_269425_() { return source("magic", "magic", null, null); }
    public DamageSource m_269387_() { return source("in_fire", "inFire", null, null); }
    public DamageSource m_269549_() { return source("on_fire", "onFire", null, null); }
    public DamageSource m_269548_() { return source("lightning_bolt", "lightningBolt", null, null); }
    public DamageSource m_287172_() { return source("generic_kill", "genericKill", null, null); }
    public DamageSource starve() { return source("starve", "starve", null, null); }

    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", "mob", mob, mob); }

    public DamageSource m_269075_(Player player) { return source("player_attack", "player", player, player); }
    public DamageSource playerAttack(Player player) { return m_269075_(player); }

    /** thrown, indirectMagic, explosion, mobProjectile, arrow, trident: (direct, causing) */
    public DamageSource m_269390_(Entity thrown, Entity owner) { return source("thrown", "thrown", thrown, owner); }
    public DamageSource thrown(Entity thrown, Entity owner) { return m_269390_(thrown, owner); }
    public DamageSource m_269104_(Entity direct, Entity owner) { return source("indirect_magic", "indirectMagic", direct, owner); }
    /**
     * The game uses player_explosion when both entities are set and explosion otherwise; here the
     * key is always explosion.
     */
    public DamageSource m_269036_(Entity direct, Entity owner) { return source("explosion", "explosion.player", direct, owner); }
    public DamageSource m_269299_(Entity projectile, LivingEntity owner) { return source("mob_projectile", "mob", projectile, owner); }
    public DamageSource m_269418_(net.minecraft.world.entity.projectile.AbstractArrow arrow, Entity owner) { return source("arrow", "arrow", arrow, owner); }
    public DamageSource m_269525_(Entity trident, Entity owner) { return source("trident", "trident", trident, owner); }
    public DamageSource trident(Entity trident, Entity owner) { return m_269525_(trident, owner); }
}
