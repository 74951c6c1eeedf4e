// Stand-in for Minecraft 1.20.1's EntityModel, written from this mod's calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_ = true;

    protected EntityModel() {}

    /** prepareMobModel: nothing to prepare here. */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}

    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}
