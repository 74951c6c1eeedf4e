/*
 * Registers the kenjutsu release with Release_Base and a single technique that is always unlocked,
 * is never on cooldown and does nothing when executed. Its icon path points at the medical texture
 * folder.
 */
package net.lannedor.ninshuorigins.common.item.release;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class KenjutsuReleaseItem extends Release_Base{
    public KenjutsuReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.KENJUTSU,
                new Kenjutsu()
        );
    }

    public static class Kenjutsu extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/medical/medical.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        /**
         * The body is empty, so a cast spends no chakra, sets no cooldown and sends no message.
         */
        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {

        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }
}
