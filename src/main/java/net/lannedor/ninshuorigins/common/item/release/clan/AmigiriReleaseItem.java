/*
 * Defines an item whose one jutsu toggles a player into a ridden TaisaTransformation entity. On
 * the server, executeJutsu either ends the Taisa the player already rides and owns, or spawns a
 * new one at the player's position and rotation, mounts the player and finalizes ownership. Each
 * failed step undoes the preparation done so far and reports a red message.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class AmigiriReleaseItem extends Release_Base{
    public AmigiriReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new TaisaTransformationJutsu());
    }

    public static class TaisaTransformationJutsu extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/amigiri/taisa_transformation.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            // Any player may use it; other living entities never can.
            return entity instanceof Player;
        }

        @Override
        public int getCost() {
            return 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            // Runs only on the server and only for players, since the spawn and the mount below
            // need a ServerLevel.
            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) {
                return;
            }

            // Casting while riding a Taisa acts as the off switch; riding a Taisa owned by someone
            // else just returns with no effect.
            if (player.m_20202_() instanceof TaisaTransformation taisa) {
                if (taisa.isTransformationOwner(player)) {
                    taisa.endTransformation();
                }
                return;
            }

            // Any other vehicle blocks the cast, because the player must be free to be mounted on
            // the new entity.
            if (player.m_20159_()) {
                player.m_5661_(Component.m_237113_("\u00a7cDismount before using Taisa Transformation."), true);
                return;
            }

            TaisaTransformation newTaisa = ModEntities.TAISA.get().m_20615_(serverLevel);
            if (newTaisa == null) {
                player.m_5661_(Component.m_237113_("\u00a7cTaisa Transformation could not be created."), false);
                return;
            }

            newTaisa.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
            newTaisa.m_5616_(player.m_6080_());
            newTaisa.m_5618_(player.f_20883_);
            // Ownership is prepared before the entity joins the world, so both failure branches
            // below call cancelPreparedTransformation to undo it.
            newTaisa.prepareTransformationOwner(player);

            if (!serverLevel.m_7967_(newTaisa)) {
                newTaisa.cancelPreparedTransformation();
                player.m_5661_(Component.m_237113_("\u00a7cTaisa Transformation could not be created."), true);
                return;
            }

            // The mount is forced; if it still fails, the already spawned entity is discarded so
            // no riderless Taisa remains.
            if (!player.m_7998_(newTaisa, true)) {
                newTaisa.cancelPreparedTransformation();
                newTaisa.m_146870_();
                player.m_5661_(Component.m_237113_("\u00a7cTaisa Transformation could not take control."), true);
                return;
            }

            newTaisa.finishTransformation(player);
            player.m_5661_(Component.m_237113_("\u00a76Taisa Transformation!"), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            // No cooldown applies, so the toggle can be used again at once.
            return false;
        }
    }
}
