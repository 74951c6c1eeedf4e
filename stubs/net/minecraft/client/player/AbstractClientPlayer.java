// Stand-in for Minecraft 1.20.1's AbstractClientPlayer, written from this mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0.0F, profile); }

    /** tick, then (playerAnimator's part) this player's animation stack ticks its layers. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.getPlayerAnimLayer(this).tick();
    }

    /** getSkinTextureLocation: no skins are downloaded, so the default skin for the player's UUID. */
    public net.minecraft.resources.ResourceLocation m_108560_() { return net.minecraft.client.resources.DefaultPlayerSkin.m_118627_(m_20148_()); }

    /** getFieldOfViewModifier: flying and speed (over the walking speed 0.1) widen the view, then Forge's ComputeFovModifierEvent
     *  (a drawn bow's or spyglass's zoom is left out: nothing is drawn). */
    public float m_108565_() {
        float modifier = (m_150110_().f_35935_ ? 1.1F : 1.0F) * ((float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_) / 0.1F + 1.0F) / 2.0F;
        net.minecraftforge.client.event.ComputeFovModifierEvent event = new net.minecraftforge.client.event.ComputeFovModifierEvent(Float.isFinite(modifier) ? modifier : 1.0F);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getNewFovModifier();
    }
}
