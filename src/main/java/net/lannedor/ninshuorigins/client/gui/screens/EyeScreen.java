/*
 * Shows a fixed 226×124 panel with two 63×63 image buttons for a left and a right choice; each
 * sends a packet to the server with side 0 or 1 and then passes null to f_96541_.m_91152_. The
 * container's eye id, read once in the constructor, picks the packet: the literal "EyeBandage"
 * sends CSEyeBandageSelect(side), any other id sends CSEyeChangePressed(eyeId, side). When m_7379_
 * runs, a CSEyeScreenClosed carrying the id goes to the server unless the id is "EyeBandage".
 * Pages added through addPage are keyed from 1, and each gets init on every m_7856_ call.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.mm_pages.Page;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.network.CSEyeBandageSelect;
import net.lannedor.ninshuorigins.common.network.CSEyeChangePressed;
import net.lannedor.ninshuorigins.common.network.CSEyeScreenClosed;

public class EyeScreen extends AbstractContainerScreen<EyeContainer> {

    private final Player player;
    private final Level world;

    private int page;

    /**
     * Set in the constructor and never changed; if it is null, the literal-first equals checks
     * treat it as a non-bandage id.
     */
    private String eyeId;

    private int currentMaxPages = 0;
    private int buttonID = 0;
    private HashMap<Integer, CustomButton> buttons;
    /**
     * Keyed 1..currentMaxPages by addPage; page starts at 1, so getCurrentPage returns null until
     * a page is added.
     */
    private HashMap<Integer, Page> pages;

    public EyeScreen(EyeContainer container, Inventory inventory, Component text) {
        super(container, inventory, text);

        this.player = inventory.f_35978_;
        this.world = player.m_9236_();
        this.eyeId = container.getEyeId();
         
        this.page = 1;

        pages = new HashMap<>();
        buttons = new HashMap<>();
    }

    public void addPage(Page page) {
        this.currentMaxPages++;
        pages.put(this.currentMaxPages, page);
    }

    public Page getCurrentPage() {
        return pages.get(page);
    }

    public <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderWidget(T widget) {
        return this.m_142416_(widget);
    }

    @Override
    protected void m_7856_() {
        // Size is set before super so super sees 226×124; the offsets are then centred within
        // f_96543_×f_96544_, so 480×270 gives (127, 73).
        this.f_97726_ = 226;
        this.f_97727_ = 124;
        super.m_7856_();

        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;

        for (Page page : pages.values()) {
            if (page != null)
                page.init();
        }

        // Runs last because button positions are built from the centred offsets; each call adds
        // two more entries to buttons under fresh ids, since neither buttons nor buttonID is
        // reset.
        initButtons();
    }

    /**
     * The buttons mirror each other: x = 25 and 138 with width 63 leaves 25 px to each panel edge
     * (226 − 138 − 63 = 25).
     */
    private void initButtons() {
        // Left Button
        addButton(new CustomButton(
                this.f_97735_ + 25, this.f_97736_ + 29,
                63, 63,
                0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/eye/eplefteye.png"),
                63, 63,
                pressed -> {
                    // Left selection sends side = 0
                    sendEyeSelection(0);
                    // The packet is sent either way; only m_91152_(null) depends on f_96541_ being
                    // non-null.
                    if (this.f_96541_ != null)
                        this.f_96541_.m_91152_(null);
                }
        ));

        // Right Button
        addButton(new CustomButton(
                this.f_97735_ + 138, this.f_97736_ + 29,
                63, 63,
                0, 0, 0,
                new ResourceLocation("ninshuorigins", "textures/gui/eye/eprighteye.png"),
                63, 63,
                pressed -> {
                    // Right selection sends side = 1
                    sendEyeSelection(1);
                    if (this.f_96541_ != null)
                        this.f_96541_.m_91152_(null);
                }
        ));
    }


    @Override
    public void m_7379_() {
        // Only notify the server for normal eye iris screens; never for EyeBandage.
        if (!"EyeBandage".equals(eyeId)) {
            // The packet is skipped when f_96541_ or its f_91074_ is null; super runs in every
            // case.
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeScreenClosed(eyeId));
            }
        }
        super.m_7379_();
    }


    private void sendEyeSelection(int side) {
        if ("EyeBandage".equals(eyeId)) {
            // Bandage packet (no extra ids)
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeBandageSelect(side));
        } else {
            // iris change packet
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeChangePressed(eyeId, side));
        }
    }


    private void addButton(CustomButton button) {
        // Post-increment, so the first button gets id 0.
        this.buttons.put(this.buttonID++, button);
        this.m_142416_(button); // register for click handling
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float pticks, int mouseX, int mouseY) {
        // Colour is reset and default blending enabled before the texture is drawn 1:1 at the
        // panel size and offsets.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Draw GUI background
        guiGraphics.m_280163_(
                new ResourceLocation("ninshuorigins", "textures/gui/eye/eyepage.png"),
                this.f_97735_, this.f_97736_,
                0, 0,
                this.f_97726_, this.f_97727_,
                this.f_97726_, this.f_97727_
        );
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // No Minecraft titles/names
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
    }
}
