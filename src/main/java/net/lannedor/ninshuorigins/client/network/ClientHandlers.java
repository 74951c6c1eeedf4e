/*
 * Client handlers for server messages, plus one server-side sender. handleSpawnFX picks how to
 * play a Photon effect from its id string: fixed at a block, rotated to face the source entity,
 * attached to a player through a special effect class, or tracked as a short water-bullet hit. The
 * tracked hits live in ACTIVE_HIT_FX, which ClientHitFxTicker counts down and clears every client
 * tick. The other methods copy synced values into persistent NBT data and start player animations.
 * Each animation start gets a lock length looked up by name.
 */
package net.lannedor.ninshuorigins.client.network;

import com.lowdragmc.photon.client.fx.BlockEffect;
import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.AnimatorEvents;
import net.lannedor.ninshuorigins.client.entity.player.PlayerAnimator;
import net.lannedor.ninshuorigins.client.fx.WaterFx;
import net.lannedor.ninshuorigins.common.entity.HealingEffect;
import net.lannedor.ninshuorigins.common.entity.PlayerEffect;
import net.lannedor.ninshuorigins.common.entity.SageModeEffect;

import org.joml.Quaternionf;

public class ClientHandlers {

    /**
     * The two ids handled as tracked hit effects. The big hit lasts 8 ticks and the small one 5,
     * in both startOrRefreshHitFx branches.
     */
    private static final ResourceLocation WATER_BULLET_HIT_FX = new ResourceLocation("photon:water_bullet_hit");
    private static final ResourceLocation WATER_BULLET_HIT_BIG_FX = new ResourceLocation("photon:water_bullet_hit_big");

    /**
     * One hit effect being tracked on one entity. ticksLeft is the remaining life in client ticks.
     */
    private static class ActiveHitFx {
        UUID entityUuid;
        ResourceLocation fxId;
        EntityEffect effect;
        int ticksLeft;
    }

    /**
     * Keyed by entity UUID, so each entity holds at most one tracked hit effect at a time.
     */
    private static final Map<UUID, ActiveHitFx> ACTIVE_HIT_FX = new HashMap<>();

    /**
     * Nothing happens without a client level or when the effect id isn't registered.
     */
    public static void handleSpawnFX(SCPacketSpawnFX msg) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        FX fx = FXHelper.getFX(msg.getFxId());
        if (fx == null) return;

        // The branches below compare the full namespace:path text of the effect id.
        String id = msg.getFxId().toString();

        // --- BLOCK FX ---
        if (id.equals("photon:rising_water_slicer") || id.equals("photon:katon_demon_lantern_explode") || id.equals("photon:summoning")) {
            // These ids play at the block holding the packet position, with no entity attached.
            BlockPos bp = BlockPos.m_274446_(msg.getPos());
            BlockEffect blockEffect = new BlockEffect(fx, level, bp);
            blockEffect.start();
            return;
        }

        if (id.equals("photon:doton_flying_stones")) {
            BlockPos bp = BlockPos.m_274446_(msg.getPos());
            BlockEffect blockEffect = new BlockEffect(fx, level, bp);
            // If the packet's source entity isn't found, the local player is used to orient the
            // stones.
            Entity ent = findEntityByUUID(level, msg.getPlayerId());

            if (ent == null){
                ent = mc.f_91074_;
            }

            if (ent instanceof LivingEntity living) {
                float yaw = living.m_6080_();
                float pitch = living.m_146909_();
                // The Y turn is 200 minus the yaw, so a yaw of 20 gives a 180-degree turn and a
                // yaw of 200 gives none. The pitch tilts around X.
                Quaternionf rotation = new Quaternionf()
                        .rotateY((float)Math.toRadians(200 - yaw))
                        .rotateX((float)Math.toRadians(pitch));
                blockEffect.setRotation(rotation);
            }
            blockEffect.start();
            return;
        }


        Entity ent = findEntityByUUID(level, msg.getPlayerId());

        // Every id except the two hit ids takes this branch and returns. The hit ids fall through
        // to the tracking code below.
        if (!id.equals("photon:water_bullet_hit") && !id.equals("photon:water_bullet_hit_big")) {
            // Players get an effect class chosen by id. Any other found entity gets a plain
            // look-following EntityEffect. If no entity is found, nothing plays.
            if (ent instanceof Player player) {
                if (id.equals("photon:water_replacement_puddle")) {
                    new WaterFx(fx, player.m_9236_(), player).start();
                } else if (id.equals("photon:sage_charge")) {
                    new SageModeEffect(fx, player.m_9236_(), player).start();
                } else if (id.equals("photon:healingjutsusmall")) {
                    new HealingEffect(fx, player.m_9236_(), player).start();
                } else if (id.equals("photon:healinjutsularge")) {
                    new EntityEffect(fx, player.m_9236_(), player, EntityEffect.AutoRotate.LOOK).start();
                } else if (id.equals("photon:powerful_breath_cast") || id.equals("photon:katon_zukokku_cast")) {
                    EntityEffect eff = new EntityEffect(fx, player.m_9236_(), player, EntityEffect.AutoRotate.LOOK);
                    eff.start();
                } else {
                    new PlayerEffect(fx, player.m_9236_(), player).start();
                }
            } else if (ent != null) {
                new EntityEffect(fx, level, ent, EntityEffect.AutoRotate.LOOK).start();
            }
            return;
        }

        // Hit effects are only tracked on living entities; for anything else the packet is
        // dropped.
        if (ent instanceof LivingEntity living) {
            startOrRefreshHitFx(living, msg.getFxId());
        }

    }

    /**
     * A repeated hit with the same id only restarts the timer, so effects don't stack. A hit with
     * the other id kills the old effect and replaces it.
     */
    private static void startOrRefreshHitFx(LivingEntity living, ResourceLocation fxId) {
        UUID uuid = living.m_20148_();
        ActiveHitFx existing = ACTIVE_HIT_FX.get(uuid);

        if (existing != null && existing.fxId.equals(fxId)) {
            // For example, a second small hit on an entity with 2 ticks left sets it back to 5.
            existing.ticksLeft = fxId.equals(WATER_BULLET_HIT_BIG_FX) ? 8 : 5;
            return;
        }

        if (existing != null) {
            killEffect(existing.effect);
            ACTIVE_HIT_FX.remove(uuid);
        }

        FX fx = FXHelper.getFX(fxId);
        // The old entry is already removed at this point, so an unregistered id leaves the entity
        // with no hit effect.
        if (fx == null) return;

        EntityEffect effect = new EntityEffect(fx, living.m_9236_(), living, EntityEffect.AutoRotate.LOOK);

        effect.start();

        ActiveHitFx data = new ActiveHitFx();
        data.entityUuid = uuid;
        data.fxId = fxId;
        data.effect = effect;
        data.ticksLeft = fxId.equals(WATER_BULLET_HIT_BIG_FX) ? 8 : 5;

        ACTIVE_HIT_FX.put(uuid, data);
    }

    /**
     * If any reflective step throws, such as a missing field or method, the forced-death call is
     * tried instead. A null effect is ignored.
     */
    private static void killEffect(EntityEffect effect) {
        if (effect == null) return;

        /*
         * Важно:
         * effect.stop() в Photon лишь перестаёт добавлять новые частицы,
         * но не убивает уже созданный runtime. Поэтому тут используем runtime.destroy(true).
         */
        try {
            Field runtimeField = FXEffect.class.getDeclaredField("runtime");
            runtimeField.setAccessible(true);

            Object runtime = runtimeField.get(effect);
            if (runtime != null) {
                Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                destroy.invoke(runtime, true);
            }

            // Clearing the field leaves the effect holding no reference to the destroyed runtime.
            // The return skips the fallback once this path succeeds.
            runtimeField.set(effect, null);
            return;
        } catch (Throwable ignored) {
        }

        /*
         * Фоллбек на всякий случай.
         */
        try {
            effect.setForcedDeath(true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Counts down and ends tracked hit effects once per client tick, in the END phase.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientHitFxTicker {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            ClientLevel level = mc.f_91073_;

            // Without a level, such as after leaving a world, every tracked effect is killed and
            // the map is emptied.
            if (level == null) {
                if (!ACTIVE_HIT_FX.isEmpty()) {
                    for (ActiveHitFx fx : ACTIVE_HIT_FX.values()) {
                        killEffect(fx.effect);
                    }
                    ACTIVE_HIT_FX.clear();
                }
                return;
            }

            // An explicit iterator is used because entries are removed while looping.
            Iterator<Map.Entry<UUID, ActiveHitFx>> it = ACTIVE_HIT_FX.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, ActiveHitFx> entry = it.next();
                ActiveHitFx fx = entry.getValue();
                Entity ent = findEntityByUUID(level, fx.entityUuid);

                // A tracked entity that can't be found or isn't alive loses its effect at once,
                // whatever time is left.
                if (!(ent instanceof LivingEntity living) || !living.m_6084_()) {
                    killEffect(fx.effect);
                    it.remove();
                    continue;
                }

                // An entry set to 5 is removed on the fifth tick pass after it was last started or
                // refreshed.
                fx.ticksLeft--;
                if (fx.ticksLeft <= 0) {
                    killEffect(fx.effect);
                    it.remove();
                }
            }
        }
    }

    /**
     * Checks players by UUID first, then scans the level's whole entity list one by one. A null
     * UUID returns null.
     */
    private static Entity findEntityByUUID(ClientLevel level, UUID uuid) {
        if (uuid == null) return null;
        Player p = level.m_46003_(uuid);
        if (p != null) return p;
        for (Entity e : level.m_104735_()) {
            if (uuid.equals(e.m_20148_())) return e;
        }
        return null;
    }
    /**
     * Writes the synced flag and timer into the entity's persistent data under fixed keys. An
     * unknown id or a non-living entity is ignored.
     */
    public static void handleKetsuryuganTransform(SyncKetsuryuganTransformPacket msg) {
        Level world = Minecraft.m_91087_().f_91073_;
        if (world == null) return;

        Entity entity = world.m_6815_(msg.getEntityId());

        if (entity instanceof LivingEntity living) {
            CompoundTag tag = living.getPersistentData();
            // Записываем новые данные
            tag.m_128379_("KetsuryuganTransformed", msg.isTransformed());
            tag.m_128405_("TransformTimer", msg.getTimer());
        }
    }

    /**
     * Server side: sends an effect packet with the player's position and UUID to every client
     * tracking the player and to the player.
     */
    public static void triggerFXForPlayer(ServerPlayer player, ResourceLocation fxId) {
        SCPacketSpawnFX s2cPacket = new SCPacketSpawnFX(fxId, player.m_20182_(), player.m_20148_());

        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                s2cPacket
        );
    }

    /**
     * The caller must pass the local player, since any other Player fails this cast.
     */
    public static void triggerAnimationForPlayer(String anim, Player player) {
        LocalPlayer local = (LocalPlayer) player;
        playAnimation(local, anim);
    }

    /**
     * Reuses the player's animator from AnimatorEvents. "benchstop" clears the external animation
     * instead of playing one.
     */
    public static void playAnimationClient(int playerId, String animName) {
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        if (world == null) return;
        Entity entity = world.m_6815_(playerId);
        if (entity instanceof AbstractClientPlayer clientPlayer) {
            var animator = AnimatorEvents.getOrCreateAnimator(clientPlayer);
            if ("benchstop".equals(animName)) {
                animator.clearExternalAnimation();
            } else {
                long lockMs = getExternalAnimationLockMs(animName);
                animator.playNetworkAnimation(animName, lockMs);
            }
        }
    }

    /**
     * Lock length in milliseconds by animation name. A null name gives 450 and an unlisted name
     * gives 500; for example "leafhurricane" gives 1300.
     */
    private static long getExternalAnimationLockMs(String animName) {
        if (animName == null) return 450;
        return switch (animName) {
            case "damage1" -> 450;
            case "damage2" -> 450;
            case "waterhidinginwaterhandsign" -> 1000;
            case "earthreleasemovingearthcoreup" -> 1000;
            case "earthreleasemovingearthcoredown" -> 1000;
            case "earthreleaseflyingthrownstones" -> 1500;
            case "thousandyearsofdeath" -> 3500;
            case "earthmausoleumdumplift" -> 1000;
            case "leafhurricane" -> 1300;
            case "waterhidinginwaterin" -> 1000;
            case "waterhidinginwaterout" -> 500;
            case "akimichiarmtransform" -> 2000;
            case "akimichiarmidle" -> 1200;
            case "akimichiarmdeform" -> 700;
            case "akimichilargetransform" -> 900;
            case "akimichilargedeform" -> 550;
            case "dnaimplant" -> 1500;

            case "benchpickup", "benchputback" -> 700;
            case "benchpress" -> 1050;
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, a full day, worked out in long arithmetic so
            // that these idle poses stay locked until another animation replaces them.
            case "benchrackedidle", "benchunrackedidle" -> 24L * 60L * 60L * 1000L;

            default -> 500;
        };
    }

    /**
     * Unlike playAnimationClient, this builds a new PlayerAnimator on each call.
     */
    private static void playAnimation(LocalPlayer player, String animName) {
        PlayerAnimator animator = new PlayerAnimator(player);
        animator.playExternalAnimation(animName, getExternalAnimationLockMs(animName));
    }
    /**
     * With no local player the synced value is dropped.
     */
    public static void handleJutsuSync(String key, int value) {
        Player player = Minecraft.m_91087_().f_91074_; // Получаем локального игрока
        if (player != null) {
            player.getPersistentData().m_128405_(key, value); // Устанавливаем значение
        }
    }
}
