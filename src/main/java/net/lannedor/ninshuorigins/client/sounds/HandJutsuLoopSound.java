/*
 * Plays a hand-jutsu sound that follows an entity on the client, keyed by entity id and effect
 * type. start() first ends every sound already running for that entity. CHIDORI goes straight to
 * its looping sound. Any other type plays an IntroSound and queues a PendingLoop, and onClientTick
 * turns that into the looping sound 100 ticks later. Each sound checks
 * SCRasenganEffectPacket.isEffectActive every tick and ends itself once that reports false. The
 * three static maps are the shared state; each instance removes only its own entry when it
 * finishes.
 */
package net.lannedor.ninshuorigins.client.sounds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.network.SCRasenganEffectPacket;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

/**
 * Registered on the Forge bus for the client dist only, which is what makes onClientTick run every
 * client tick.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HandJutsuLoopSound extends AbstractTickableSoundInstance {
   private static final int RASENGAN_FIRST_PASS_TICKS = 100;
   private static final float RASENGAN_VOLUME = 0.3F;
   private static final float CHIDORI_VOLUME = 0.38F;
   /**
    * Keyed by createKey. A newer sound stored under the same key is never removed by an older one,
    * because finishSound removes the entry only while it still maps to that same instance.
    */
   private static final Map<String, HandJutsuLoopSound> ACTIVE_LOOPS = new ConcurrentHashMap<>();
   private static final Map<String, IntroSound> ACTIVE_INTROS = new ConcurrentHashMap<>();
   /**
    * Loops waiting for their start tick. An entry leaves this map when its loop starts, when the
    * effect goes inactive, or when a stop call runs.
    */
   private static final Map<String, PendingLoop> PENDING_LOOPS = new ConcurrentHashMap<>();

   private final Entity attachedEntity;
   private final int entityId;
   private final SCRasenganEffectPacket.EffectType effectType;
   private final String soundKey;

   /**
    * Position is set here before the first tick, so the sound does not begin at the origin.
    */
   private HandJutsuLoopSound(Entity attachedEntity, SCRasenganEffectPacket.EffectType effectType) {
      super(getLoopSoundEvent(effectType), SoundSource.PLAYERS, RandomSource.m_216327_());
      this.attachedEntity = attachedEntity;
      this.entityId = attachedEntity.m_19879_();
      this.effectType = effectType;
      this.soundKey = createKey(this.entityId, effectType);
      this.f_119578_ = true;
      this.f_119579_ = 0;
      this.f_119573_ = effectType == SCRasenganEffectPacket.EffectType.CHIDORI ? CHIDORI_VOLUME : RASENGAN_VOLUME;
      this.f_119574_ = effectType == SCRasenganEffectPacket.EffectType.CHIDORI ? 1.0F : 0.95F;
      this.f_119582_ = false;
      this.f_119580_ = SoundInstance.Attenuation.LINEAR;
      this.updatePosition();
   }

   /**
    * Does nothing when there is no client world or when the entity is missing or m_213877_ is
    * true.
    */
   public static void start(int entityId, SCRasenganEffectPacket.EffectType effectType) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91073_ == null) return;

      Entity entity = minecraft.f_91073_.m_6815_(entityId);
      if (entity == null || entity.m_213877_()) return;

      // Ends all sounds for this entity, of any effect type, so a new effect never plays over an
      // old one.
      stopAllForEntity(entityId);

      if (effectType == SCRasenganEffectPacket.EffectType.CHIDORI) {
         startLoop(entity, effectType);
         return;
      }

      String key = createKey(entityId, effectType);
      IntroSound intro = new IntroSound(entity, effectType, key);
      ACTIVE_INTROS.put(key, intro);
      minecraft.m_91106_().m_120367_(intro);
      // The start tick is absolute. For example, a start at world tick 5000 gives 5100, which
      // onClientTick compares against m_46467_().
      PENDING_LOOPS.put(key, new PendingLoop(entityId, effectType, minecraft.f_91073_.m_46467_() + RASENGAN_FIRST_PASS_TICKS));
   }

   /**
    * Clears all three maps for one exact key. Removing the entries first leaves the remove calls
    * inside finishSound as no-ops.
    */
   public static void stop(int entityId, SCRasenganEffectPacket.EffectType effectType) {
      String key = createKey(entityId, effectType);
      PENDING_LOOPS.remove(key);

      IntroSound intro = ACTIVE_INTROS.remove(key);
      if (intro != null) {
         intro.finishSound();
      }

      HandJutsuLoopSound loop = ACTIVE_LOOPS.remove(key);
      if (loop != null) {
         loop.finishSound();
      }
   }

   /**
    * Leaves the map entries to each sound's finishSound. ConcurrentHashMap iterators tolerate
    * removal during the loop.
    */
   public static void stopAllForEntity(int entityId) {
      PENDING_LOOPS.entrySet().removeIf(entry -> entry.getValue().entityId == entityId);

      for (IntroSound intro : ACTIVE_INTROS.values()) {
         if (intro.entityId == entityId) {
            intro.finishSound();
         }
      }

      for (HandJutsuLoopSound loop : ACTIVE_LOOPS.values()) {
         if (loop.entityId == entityId) {
            loop.finishSound();
         }
      }
   }

   /**
    * Calls clear() after finishing every sound, so both maps end up empty.
    */
   public static void stopAll() {
      PENDING_LOOPS.clear();

      for (IntroSound intro : ACTIVE_INTROS.values()) {
         intro.finishSound();
      }

      for (HandJutsuLoopSound loop : ACTIVE_LOOPS.values()) {
         loop.finishSound();
      }

      ACTIVE_INTROS.clear();
      ACTIVE_LOOPS.clear();
   }

   /**
    * Only the END phase is handled, so each pending entry is checked once per client tick.
    */
   @SubscribeEvent
   public static void onClientTick(TickEvent.ClientTickEvent event) {
      if (event.phase != TickEvent.Phase.END) return;

      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91073_ == null) return;
      long now = minecraft.f_91073_.m_46467_();

      for (Map.Entry<String, PendingLoop> entry : PENDING_LOOPS.entrySet()) {
         PendingLoop pending = entry.getValue();
         // Drops the entry without playing anything if the effect ended during the intro.
         if (!SCRasenganEffectPacket.isEffectActive(pending.entityId, pending.effectType)) {
            PENDING_LOOPS.remove(entry.getKey(), pending);
            continue;
         }
         if (now < pending.startTick) continue;

         Entity entity = minecraft.f_91073_.m_6815_(pending.entityId);
         // An entity that is missing at its due tick stays pending and is retried next tick, until
         // the effect goes inactive.
         if (entity == null || entity.m_213877_()) continue;

         // The conditional remove starts the loop only if this exact PendingLoop is still queued.
         // A newer one that start() put under the same key is left untouched.
         if (PENDING_LOOPS.remove(entry.getKey(), pending)) {
            startLoop(entity, pending.effectType);
         }
      }
   }

   /**
    * put() replaces any earlier loop under the same key. That older loop's own finishSound then
    * leaves the new entry alone.
    */
   private static void startLoop(Entity entity, SCRasenganEffectPacket.EffectType effectType) {
      Minecraft minecraft = Minecraft.m_91087_();
      HandJutsuLoopSound sound = new HandJutsuLoopSound(entity, effectType);
      ACTIVE_LOOPS.put(sound.soundKey, sound);
      minecraft.m_91106_().m_120367_(sound);
   }

   /**
    * Ends the sound when the world is gone, when the entity has m_213877_, when the entity has
    * left the current world, or when the effect is inactive. Otherwise the sound follows the
    * entity.
    */
   @Override
   public void m_7788_() {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91073_ == null
            || this.attachedEntity.m_213877_()
            || this.attachedEntity.m_9236_() != minecraft.f_91073_
            || !SCRasenganEffectPacket.isEffectActive(this.entityId, this.effectType)) {
         this.finishSound();
         return;
      }

      this.updatePosition();
   }

   private void updatePosition() {
      this.f_119575_ = this.attachedEntity.m_20185_();
      // Raised by 0.55 of m_20206_. For example, 1.8 gives 0.99 above m_20186_.
      this.f_119576_ = this.attachedEntity.m_20186_() + this.attachedEntity.m_20206_() * 0.55D;
      this.f_119577_ = this.attachedEntity.m_20189_();
   }

   /**
    * Uses the two-argument remove so a replacement stored under the same key survives.
    */
   private void finishSound() {
      super.m_119609_();
      ACTIVE_LOOPS.remove(this.soundKey, this);
   }

   private static SoundEvent getLoopSoundEvent(SCRasenganEffectPacket.EffectType effectType) {
      return effectType == SCRasenganEffectPacket.EffectType.CHIDORI
            ? NinshuSounds.CHIDORI.get()
            : NinshuSounds.RASENGAN_LOOP.get();
   }

   /**
    * For example, entity 42 with RASENGAN gives "42:RASENGAN".
    */
   private static String createKey(int entityId, SCRasenganEffectPacket.EffectType effectType) {
      return entityId + ":" + effectType.name();
   }

   /**
    * One-shot lead-in for non-CHIDORI effects. It ends under the same conditions as the loop and
    * removes itself from ACTIVE_INTROS.
    */
   private static final class IntroSound extends AbstractTickableSoundInstance {
      private final Entity attachedEntity;
      private final int entityId;
      private final SCRasenganEffectPacket.EffectType effectType;
      private final String soundKey;

      private IntroSound(Entity attachedEntity, SCRasenganEffectPacket.EffectType effectType, String soundKey) {
         super(NinshuSounds.RASENGAN.get(), SoundSource.PLAYERS, RandomSource.m_216327_());
         this.attachedEntity = attachedEntity;
         this.entityId = attachedEntity.m_19879_();
         this.effectType = effectType;
         this.soundKey = soundKey;
         // Set to false here, while the loop class sets it to true.
         this.f_119578_ = false;
         this.f_119579_ = 0;
         this.f_119573_ = RASENGAN_VOLUME;
         this.f_119574_ = 0.95F;
         this.f_119582_ = false;
         this.f_119580_ = SoundInstance.Attenuation.LINEAR;
         this.updatePosition();
      }

      @Override
      public void m_7788_() {
         Minecraft minecraft = Minecraft.m_91087_();
         if (minecraft.f_91073_ == null
               || this.attachedEntity.m_213877_()
               || this.attachedEntity.m_9236_() != minecraft.f_91073_
               || !SCRasenganEffectPacket.isEffectActive(this.entityId, this.effectType)) {
            this.finishSound();
            return;
         }

         this.updatePosition();
      }

      private void updatePosition() {
         this.f_119575_ = this.attachedEntity.m_20185_();
         this.f_119576_ = this.attachedEntity.m_20186_() + this.attachedEntity.m_20206_() * 0.55D;
         this.f_119577_ = this.attachedEntity.m_20189_();
      }

      private void finishSound() {
         super.m_119609_();
         ACTIVE_INTROS.remove(this.soundKey, this);
      }
   }

   /**
    * Immutable record of a queued loop. startTick is an absolute value of m_46467_().
    */
   private static final class PendingLoop {
      private final int entityId;
      private final SCRasenganEffectPacket.EffectType effectType;
      private final long startTick;

      private PendingLoop(int entityId, SCRasenganEffectPacket.EffectType effectType, long startTick) {
         this.entityId = entityId;
         this.effectType = effectType;
         this.startTick = startTick;
      }
   }
}
