/*
 * Keeps a Photon FX loop attached to an entity while that entity is charging chakra. tryStart
 * checks the charging state and looks up the FX, then start creates the runtime at the entity and
 * records the effect in the static CACHE. CACHE maps each entity to its effects and lets start
 * refuse a second copy of the same FX. Each frame the root object follows the entity; each tick
 * the effect checks that the entity is alive and still charging, and otherwise destroys its
 * runtime and unregisters itself.
 */
package net.lannedor.ninshuorigins.client.fx;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.joml.Vector3f;

/**
 * Attaches a Photon FX loop to an entity while they are charging chakra.
 */
@OnlyIn(Dist.CLIENT)
public class ChakraChargeEffect extends FXEffect {
    /**
     * Shared by every instance; an entity's key is removed once its list empties.
     */
    public static final Map<Entity, List<ChakraChargeEffect>> CACHE = new HashMap<>();
    public final Entity entity;

    public ChakraChargeEffect(FX fx, Level level, Entity entity) {
        super(fx, level);
        this.entity = entity;
        // With multi disabled, start runs its duplicate check, so a second start of the same FX on
        // the same entity is refused while the first is still listed.
        setAllowMulti(false);
    }

    private boolean isCharging(Entity e) {
        if (e instanceof Player p) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(p);
            // Boolean.TRUE.equals treats a missing Charge_Chakra value as not charging.
            Boolean charging = (Boolean) vars.getData("Charge_Chakra", Boolean.class.getName());
            return Boolean.TRUE.equals(charging);
        }
        if (e instanceof NinjaEntity n) {
            return n.isChargingChakra();
        }
        // Other entity types never count as charging, so an effect on them is torn down on its
        // first tick.
        return false;
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        if (runtime == null) return;
        // Only the root object drives the lifecycle and position; child objects pass through
        // unchanged.
        if (fxObject != runtime.root) return;

        if (!entity.m_6084_() || !isCharging(entity)) {
            runtime.destroy(true);
            CACHE.computeIfAbsent(entity, p -> new ArrayList<>()).remove(this);
            List<ChakraChargeEffect> list = CACHE.get(entity);
            if (list == null || list.isEmpty()) {
                CACHE.remove(entity);
            }
        }
    }

    @Override
    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (runtime == null) return;
        if (fxObject != runtime.root) return;

        Vector3f pos = entity.m_20318_(partialTicks).m_252839_().add(offset.x, offset.y, offset.z);
        fxObject.updatePos(pos);
        fxObject.updateRotation(rotation);
        fxObject.updateScale(scale);
    }

    @Override
    public void start() {
        // A dead entity gets no runtime and no cache entry.
        if (!entity.m_6084_()) return;

        List<ChakraChargeEffect> effects = CACHE.computeIfAbsent(entity, p -> new ArrayList<>());
        if (!allowMulti) {
            // Drop stale entries first, then decide.
            Iterator<ChakraChargeEffect> iter = effects.iterator();
            while (iter.hasNext()) {
                ChakraChargeEffect effect = iter.next();
                if (effect.runtime != null && !effect.runtime.isAlive()) {
                    iter.remove();
                    continue;
                }
                // The same FX object or the same FX location counts as a match, and start returns
                // without creating a runtime, leaving the listed one running. Entries whose
                // runtime is still null are not pruned, so they also block.
                if (effect.fx.equals(this.fx) || Objects.equals(effect.fx.getFxLocation(), this.fx.getFxLocation())) {
                    return;
                }
            }
        }

        this.runtime = this.fx.createRuntime();
        IFXObject root = this.runtime.getRoot();
        // The start position uses partialTicks 0; updateFXObjectFrame moves it smoothly
        // afterwards.
        Vector3f realPos = entity.m_20318_(0).m_252839_().add(this.offset.x, this.offset.y, this.offset.z);
        root.updatePos(realPos);
        root.updateRotation(this.rotation);
        root.updateScale(this.scale);
        this.runtime.emmit(this);

        effects.add(this);
    }

    public static void tryStart(Level level, Entity entity, ResourceLocation fxId) {
        // Does nothing unless level.f_46443_ is true.
        if (!level.f_46443_) return;
        boolean charging = false;
        if (entity instanceof Player p) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(p);
            // Repeats the isCharging test inline because that method is an instance method and
            // this one is static.
            charging = Boolean.TRUE.equals((Boolean) vars.getData("Charge_Chakra", Boolean.class.getName()));
        } else if (entity instanceof NinjaEntity n) {
            charging = n.isChargingChakra();
        }
        if (!charging) return;

        FX fx = FXHelper.getFX(fxId);
        if (fx == null) return;

        ChakraChargeEffect effect = new ChakraChargeEffect(fx, level, entity);
        effect.start();
    }
}
