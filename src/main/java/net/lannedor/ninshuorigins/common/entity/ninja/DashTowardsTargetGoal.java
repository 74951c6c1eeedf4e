package net.lannedor.ninshuorigins.common.entity.ninja;

import java.util.EnumSet;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Dash hacia el objetivo:
 * - Respeta los dashes restantes compartidos y el cooldown local.
 * - Para evitar atravesar paredes: comprueba el camino por pasos (STEP_SIZE) primero.
 */
public class DashTowardsTargetGoal<T extends Mob> extends Goal {

    // ---------- Integración con NinjaEntity ----------
    private final T mob;
    /**
     * Dash counters live outside this goal and are reached only through these callbacks; the goal
     * never stores them.
     */
    private final Supplier<Boolean> isDashing;
    private final IntSupplier getRemainingDashes;
    private final IntConsumer setDashTicks;
    private final Runnable decrementDashes;
    private final IntConsumer setDashCooldown;

    // ---------- Parámetros del Goal ----------
    private final double minDistance;       // distancia mínima para iniciar dash
    private final double maxDistance;       // distancia máxima (si está más lejos, no dashea)
    private final double maxDashStrength;   // velocidad máxima aplicada al dash
    private final int localCooldownTicks;   // cooldown local del goal
    private final boolean requireLOS;       // requiere línea de visión

    // ---------- Estado interno ----------
    private int nextReadyTick = 0;
    /**
     * Smaller steps mean more collision checks per dash.
     */
    private static final double STEP_SIZE = 0.30d;

    public DashTowardsTargetGoal(
            T mob,
            Supplier<Boolean> isDashing,
            IntSupplier getRemainingDashes,
            IntConsumer setDashTicks,
            Runnable decrementDashes,
            IntConsumer setDashCooldown,
            double minDistance,
            double maxDistance,
            double maxDashStrength,
            int localCooldownTicks,
            boolean requireLOS
    ) {
        this.mob = mob;
        this.isDashing = isDashing;
        this.getRemainingDashes = getRemainingDashes;
        this.setDashTicks = setDashTicks;
        this.decrementDashes = decrementDashes;
        this.setDashCooldown = setDashCooldown;

        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.maxDashStrength = maxDashStrength;
        this.localCooldownTicks = localCooldownTicks;
        this.requireLOS = requireLOS;

        // Reserva solo el control de movimiento
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (this.isDashing.get()) return false;                    // ya en dash
        if (this.getRemainingDashes.getAsInt() <= 0) return false; // sin slots
        // nextReadyTick starts at 0, so the first dash is allowed immediately.
        if (this.mob.f_19797_ < this.nextReadyTick) return false;  // cooldown local

        // Distances are compared squared to avoid a sqrt.
        double dist2 = this.mob.m_20280_(target);
        if (dist2 < this.minDistance * this.minDistance) return false; // muy cerca → no dash
        if (dist2 > this.maxDistance * this.maxDistance) return false; // muy lejos → no dash

        if (this.requireLOS && !this.mob.m_142582_(target)) return false;

        return true;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;

        Level level = this.mob.m_9236_();

        // 1) Dirección plana hacia el objetivo
        Vec3 raw = target.m_20182_().m_82546_(this.mob.m_20182_());
        Vec3 dir = new Vec3(raw.f_82479_, 0, raw.f_82481_);
        // A target straight above or below gives no horizontal direction. The goal returns before
        // any counter or cooldown changes.
        if (dir.m_82556_() < 1.0e-6) return;
        dir = dir.m_82541_();

        // 2) Fuerza del dash (proporcional a la distancia, con tope)
        double distance = Math.sqrt(this.mob.m_20280_(target));
        // For example, distance 15 gives 1.5, while distance 30 with the default cap gives 2.0.
        // With the default minDistance of 9, strength is at least 0.9.
        double dashStrength = Math.min(distance / 10.0d, this.maxDashStrength);
        Vec3 motion = dir.m_82490_(dashStrength);

        // 3) Detener navegación y orientar
        this.mob.m_21573_().m_26573_();
        // atan2(z, x) − 90 turns the direction into a yaw, e.g. motion along +z gives 0.
        float yaw = (float)(Math.toDegrees(Math.atan2(motion.f_82481_, motion.f_82479_)) - 90.0d);
        this.mob.m_146922_(yaw); this.mob.m_5616_(yaw); this.mob.m_5618_(yaw);

        // 4) Validar el camino por pasos antes de aplicar el impulso.
        if (!isPathClear(level, this.mob, motion)) {
            Vec3 shorter = motion.m_82490_(0.5d);
            if (!isPathClear(level, this.mob, shorter)) {
                this.nextReadyTick = this.mob.f_19797_ + this.localCooldownTicks;
                return; // No hay camino libre → corta el dash
            }
            motion = shorter;
        }

        // 5) Aplicar impulso
        this.mob.m_20256_(motion);

        // 6) Aplicar estado compartido (con NinjaEntity)
        this.setDashTicks.accept(10);       // animación/duración corta
        this.decrementDashes.run();         // consume slot global
        this.setDashCooldown.accept(60);    // cooldown global suave

        // 7) Seteo del cooldown local de este goal
        this.nextReadyTick = this.mob.f_19797_ + this.localCooldownTicks;
    }

    @Override
    public boolean m_8045_() {
        // Returning false means each activation runs the start logic once.
        return false; // dash instantáneo
    }

    // ====== Helpers ======

    /**
     * Verifica, por pasos de STEP_SIZE, que la caja y los bloques de destino estén libres.
     * Previene el “traspasar” paredes al impulsar con dash.
     */
    private boolean isPathClear(Level level, Mob m, Vec3 motion) {
        if (motion.m_82556_() < 1.0e-6) return true;

        // For example, motion of length 2.0 gives ceil(6.67) = 7 steps of about 0.286.
        int steps = Math.max(1, (int)Math.ceil(motion.m_82553_() / STEP_SIZE));
        Vec3 step = motion.m_82490_(1.0d / steps);

        for (int i = 1; i <= steps; i++) {
            // The offset is cumulative from the current position, not from the previous step.
            Vec3 off = step.m_82490_(i);
            // a) Colisión de la AABB
            if (!level.m_45756_(m, m.m_20191_().m_82383_(off))) return false;
            // b) Los bloques en el destino deben ser aire
            BlockPos feet = BlockPos.m_274446_(m.m_20182_().m_82549_(off));
            // Both the feet and head blocks must be air, so any non-air block such as plants also
            // blocks the dash.
            if (!level.m_8055_(feet).m_60795_()) return false;
            if (!level.m_8055_(feet.m_7494_()).m_60795_()) return false;
        }
        return true;
    }

    // ====== Builder fluido ======
    public static <M extends Mob> Builder<M> builder(M mob) {
        return new Builder<>(mob);
    }

    /**
     * All five callbacks must be set before build(); none of them has a default.
     */
    public static class Builder<M extends Mob> {
        private final M mob;
        private Supplier<Boolean> isDashing;
        private IntSupplier getRemainingDashes;
        private IntConsumer setDashTicks;
        private Runnable decrementDashes;
        private IntConsumer setDashCooldown;

        /**
         * Defaults used when the matching setter is not called.
         */
        private double minDistance = 9.0d;
        private double maxDistance = 32.0d;
        private double maxDashStrength = 2.0d;
        private int localCooldownTicks = 20;
        private boolean requireLOS = false;

        public Builder(M mob) { this.mob = mob; }

        public Builder<M> isDashing(Supplier<Boolean> f) { this.isDashing = f; return this; }
        public Builder<M> remainingDashes(IntSupplier f) { this.getRemainingDashes = f; return this; }
        public Builder<M> setDashTicks(IntConsumer f) { this.setDashTicks = f; return this; }
        public Builder<M> decrementDashes(Runnable f) { this.decrementDashes = f; return this; }
        public Builder<M> setDashCooldown(IntConsumer f) { this.setDashCooldown = f; return this; }

        public Builder<M> minDistance(double v) { this.minDistance = v; return this; }
        public Builder<M> maxDistance(double v) { this.maxDistance = v; return this; }
        public Builder<M> maxDashStrength(double v) { this.maxDashStrength = v; return this; }
        public Builder<M> localCooldown(int ticks) { this.localCooldownTicks = ticks; return this; }
        public Builder<M> requireLOS(boolean v) { this.requireLOS = v; return this; }

        public DashTowardsTargetGoal<M> build() {
            return new DashTowardsTargetGoal<>(
                    mob,
                    isDashing,
                    getRemainingDashes,
                    setDashTicks,
                    decrementDashes,
                    setDashCooldown,
                    minDistance,
                    maxDistance,
                    maxDashStrength,
                    localCooldownTicks,
                    requireLOS
            );
        }
    }
}
