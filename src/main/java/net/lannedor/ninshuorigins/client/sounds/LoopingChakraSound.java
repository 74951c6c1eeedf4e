/*
 * Sound attached to a player. Each tick it moves to the player's coordinates while the player is
 * non-null, m_6084_ is true and CHARGE_CHAKRA reports m_90857_. It calls m_119609_ once any of
 * these fails.
 */
package net.lannedor.ninshuorigins.client.sounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.client.KeyBinding;

public class LoopingChakraSound extends AbstractTickableSoundInstance{
   private final Player player;

   public LoopingChakraSound(Player player, SoundEvent sound) {
      super(sound, SoundSource.PLAYERS, SoundInstance.m_235150_());
      this.player = player;
      this.f_119578_ = true;
      this.f_119575_ = player.m_20185_();
      this.f_119576_ = player.m_20186_();
      this.f_119577_ = player.m_20189_();
      // Only the starting position is set here. m_7788_ keeps it in step afterwards.
      this.f_119573_ = 0.1f;
   }


   @Override
   public void m_7788_() {
      if (player != null && player.m_6084_() && KeyBinding.CHARGE_CHAKRA.m_90857_()) {
         this.f_119575_ = player.m_20185_();
         this.f_119576_ = player.m_20186_();
         this.f_119577_ = player.m_20189_();
      } else {
         this.m_119609_();
      }
   }
}
