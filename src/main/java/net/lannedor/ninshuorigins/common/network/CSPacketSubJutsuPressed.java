/*
 * Handles the key press for the Substitution Jutsu on the server, which either unlocks the jutsu
 * or casts it. The client sends two ints, which encode and decode keep in the same order, and
 * handle queues pressAction for the sending player. pressAction reads the player's stats from the
 * player-variables capability through the getInt, getLong and getBool helpers. These helpers fall
 * back to 0 or false when a key is missing or holds another type. A successful cast writes back
 * the cooldown time and chakra, syncs, leaves a SubstitutionEntity where the player stood and
 * teleports the player to the block that findSafeTeleportPosition returns.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SubstitutionEntity;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

public class CSPacketSubJutsuPressed {

    private final int type;
    private final int pressedMS;

    /**
     * Chakra taken per successful substitution; a cast with less than this is refused.
     */
    private static final int CHAKRA_COST = 10;
    /**
     * Cooldown in game ticks; at 20 ticks per second, 200 ticks is 10 seconds.
     */
    private static final int COOLDOWN_TICKS = 200;
    /**
     * The unlock messages below state 10 and 5 as literal text rather than reading these
     * constants.
     */
    private static final int SUBSTITUTION_NIN_REQ = 10;
    private static final int SUBSTITUTION_UNLOCK_JP_COST = 5;

    public CSPacketSubJutsuPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSPacketSubJutsuPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketSubJutsuPressed decode(FriendlyByteBuf buf) {
        return new CSPacketSubJutsuPressed(buf.readInt(), buf.readInt());
    }

    /**
     * enqueueWork runs the capability reads, world access and teleport on the main server thread,
     * and a packet with no sending player does nothing.
     */
    public static void handle(CSPacketSubJutsuPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                pressAction(sender, msg.type, msg.pressedMS);
            }
        });
        context.setPacketHandled(true);
    }

    private static void pressAction(Player player, int type, int pressedMS) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ServerLevel world = serverPlayer.serverLevel();
        // If the capability is absent, a new PlayerVariables object is used in its place, so reads
        // get whatever that object holds.
        Player_Capability.PlayerVariables vars =
                serverPlayer.getCapability(Player_Capability.PLAYER_VARIABLES, null)
                        .orElse(new Player_Capability.PlayerVariables());

        int chakra = getInt(vars, "Chakra");
        int ninjutsu = getInt(vars, "Ninjutsu");
        int jp = getInt(vars, "JP");
        boolean unlocked = getBool(vars, "CanSubstitute");

        // A press while locked only unlocks and returns without casting. It checks Ninjutsu, then
        // JP, and spends 5 JP; for example, Ninjutsu 12 and JP 7 leave JP at 2.
        if (!unlocked) {
            if (ninjutsu < SUBSTITUTION_NIN_REQ) {
                serverPlayer.displayClientMessage(Component.literal("§cYou need 10 Ninjutsu to unlock Substitution Jutsu."), true);
                return;
            }
            if (jp < SUBSTITUTION_UNLOCK_JP_COST) {
                serverPlayer.displayClientMessage(Component.literal("§cYou need 5 JP to unlock Substitution Jutsu."), true);
                return;
            }

            vars.setData("JP", Integer.class.getName(), jp - SUBSTITUTION_UNLOCK_JP_COST);
            vars.setData("CanSubstitute", Boolean.class.getName(), true);
            // Resetting LastSubTime to 0 lets the next press pass the cooldown check once game
            // time is 200 ticks or more.
            vars.setData("LastSubTime", Long.class.getName(), 0L);
            vars.sync(serverPlayer);

            serverPlayer.displayClientMessage(Component.literal("§aYou unlocked Substitution Jutsu!"), true);
            return;
        }

        long lastSubTime = getLong(vars, "LastSubTime");
        long currentTime = world.getGameTime();

        // Fewer than 200 elapsed ticks are refused, and the remaining time is rounded up to whole
        // seconds. For example, 150 ticks elapsed leave 50, and (50+19)/20 = 3 s; 1 tick left
        // shows 1 s, not 0.
        if (currentTime - lastSubTime < COOLDOWN_TICKS) {
            long ticksLeft = COOLDOWN_TICKS - (currentTime - lastSubTime);
            long secondsLeft = (ticksLeft + 19) / 20;
            serverPlayer.displayClientMessage(Component.literal("§cSubstitution is on cooldown: " + secondsLeft + "s"), true);
            return;
        }

        // Chakra is checked after the cooldown, so the cooldown message wins when both fail; no
        // refusal spends anything.
        if (chakra < CHAKRA_COST) {
            serverPlayer.displayClientMessage(Component.literal("§cNot enough chakra."), true);
            return;
        }

        // The target is 20 blocks along the look vector from the feet position; looking straight
        // along +X from x=100 aims at x=120.
        Vec3 direction = player.getLookAngle();
        double distance = 20.0;
        Vec3 targetPos = player.position().add(direction.x * distance, direction.y * distance, direction.z * distance);

        BlockPos safePos = findSafeTeleportPosition(world, serverPlayer, targetPos);

        if (safePos == null) {
            serverPlayer.displayClientMessage(Component.literal("§cNo valid substitution spot."), true);
            return;
        }

        // Cost and cooldown are recorded only after a valid spot is found, so every failed attempt
        // is free.
        vars.setData("LastSubTime", Long.class.getName(), currentTime);
        vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_COST);
        vars.sync(serverPlayer);

        world.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                NinshuSounds.SHADOWCLONE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

        // The decoy and the first smoke use the position before teleporting, so they must stay
        // ahead of teleportTo.
        spawnSubstitutionEntity(world, serverPlayer, player.blockPosition());
        spawnSmokeParticles(world, player.blockPosition());

        // Adding 0.5 centres the player in the block column, and Y is the bottom of the free air
        // block.
        serverPlayer.teleportTo(safePos.getX() + 0.5, safePos.getY(), safePos.getZ() + 0.5);
        spawnSmokeParticles(world, safePos);
    }

    /**
     * A ray from the eyes to the target that hits any block collider returns null. Otherwise the
     * target block and the one above must be air, and the one below must be neither air nor
     * replaceable. That gives two blocks of headroom on solid ground, and no other spot is
     * searched.
     */
    private static BlockPos findSafeTeleportPosition(ServerLevel world, Player player, Vec3 targetPos) {
        Vec3 start = player.getEyePosition(1.0F);
        Vec3 end = targetPos;
        BlockHitResult hitResult = world.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        if (hitResult.getType() == HitResult.Type.BLOCK) {
            return null;
        }

        // Math.floor before the int cast makes negative coordinates round down, so -0.3 becomes -1
        // rather than 0.
        BlockPos targetBlock = new BlockPos((int) Math.floor(targetPos.x), (int) Math.floor(targetPos.y), (int) Math.floor(targetPos.z));
        BlockPos abovePos = targetBlock.above();
        BlockPos belowPos = targetBlock.below();

        if (!world.getBlockState(targetBlock).isAir()) return null;
        if (!world.getBlockState(abovePos).isAir()) return null;

        if (world.getBlockState(belowPos).isAir() || world.getBlockState(belowPos).canBeReplaced()) {
            return null;
        }

        return targetBlock;
    }

    /**
     * The decoy copies the player's exact coordinates and both rotations, so it stands and faces
     * as the player did.
     */
    private static void spawnSubstitutionEntity(ServerLevel world, Player player, BlockPos pos) {
        SubstitutionEntity entity = new SubstitutionEntity(ModEntities.SUBSTITUTION_ENTITY.get(), world);
        entity.setPos(player.getX(), player.getY(), player.getZ());
        entity.setYRot(player.getYRot());
        entity.setXRot(player.getXRot());
        world.addFreshEntity(entity);
    }

    /**
     * Sends 50 cloud particles around the block-centred point, spread 0.5 horizontally and 1.0
     * vertically, at speed 0.01.
     */
    private static void spawnSmokeParticles(ServerLevel world, BlockPos position) {
        world.sendParticles(ParticleTypes.CLOUD,
                position.getX() + 0.5, position.getY(), position.getZ() + 0.5,
                50, 0.5, 1.0, 0.5, 0.01);
    }

    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : 0;
    }

    /**
     * An Integer is widened too, so a LastSubTime stored as int still reads correctly; anything
     * else gives 0.
     */
    private static long getLong(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Long.class.getName());
        if (value instanceof Long l) return l;
        if (value instanceof Integer i) return i;
        return 0L;
    }

    /**
     * True only when the stored value is a Boolean holding true.
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean b && b;
    }
}
