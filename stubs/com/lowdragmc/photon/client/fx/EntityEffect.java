// Stand-in for Photon's EntityEffect, written from this mod's calls. An effect bound to an entity; it shows nothing.
package com.lowdragmc.photon.client.fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityEffect extends FXEffect {
    public static final Map<Entity, List<EntityEffect>> CACHE = new WeakHashMap<>();
    public final Entity entity;
    public final AutoRotate autoRotate;

    public EntityEffect(FX fx, Level level, Entity entity, AutoRotate autoRotate) {
        super(fx, level);
        this.entity = entity;
        this.autoRotate = autoRotate;
    }

    @Override
    public void start() {
        this.runtime = fx.createRuntime();
        this.runtime.emmit(this);
        CACHE.computeIfAbsent(entity, e -> new ArrayList<>()).add(this);
    }

    public enum AutoRotate { NONE, FORWARD, VELOCITY, LOOK, XROT }
}
