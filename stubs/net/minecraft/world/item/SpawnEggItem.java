// Stand-in for Minecraft 1.20.1's SpawnEggItem, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** An egg for one entity type, drawn in two colours. */
public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /** getType */
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) { return defaultType; }

    /**
     * useOn: on the server, spawns the egg's entity on the clicked face as a SPAWN_EGG spawn, with the stack's
     * "EntityTag" merged into its saved data, and uses up one egg.
     */
    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        if (!(context.m_43725_() instanceof net.minecraft.server.level.ServerLevel level)) return net.minecraft.world.InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        Object spawned = ((EntityType<?>) m_43228_(tag)).m_262455_(level, tag, entity -> {
            if (tag == null || !tag.m_128441_("EntityTag")) return;
            net.minecraft.nbt.CompoundTag data = entity.m_20240_(new net.minecraft.nbt.CompoundTag());
            data.m_128391_(tag.m_128469_("EntityTag"));
            entity.m_20258_(data); // the UUID saved just above is kept
        }, context.m_8083_().m_121945_(context.m_43719_()), net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, true, false);
        if (spawned != null) stack.m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
}
