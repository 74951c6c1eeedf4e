/*
 * Builds a character customization screen that draws a draggable, zoomable preview of the local
 * player between layered textures, and sends CSPacketCustomization messages to the server through
 * NinshuOrigins.PACKET_HANDLER. m_7856_ creates every button and the three RGBBox fields and
 * registers them. setSelectedRGBButton decides which colour target the RGB block edits and whether
 * that block is visible. The mouse and scroll overrides only store rotation and zoom state.
 * m_7286_ reads that state each frame to pose and draw the player, then puts the player's rotation
 * back.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.client.gui.widgets.editbox.RGBBox;
import net.lannedor.ninshuorigins.common.gui.customization.CustomizationContainer;
import net.lannedor.ninshuorigins.common.network.CSPacketCustomization;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

/**
 * The screen works in two coordinate bases. Widgets are placed from f_97735_ and f_97736_
 * directly, while the textures and the preview box use left and top, which sit 100 to the left of
 * and 25 above that base.
 */
public class CustomizationScreen extends AbstractContainerScreen<CustomizationContainer> {
	private final Player player;
	private final Level world;
	/**
	 * These are recomputed every frame in m_7286_ from f_97735_ and f_97736_, so later frames do
	 * not depend on the values set in the constructor.
	 */
	private int left, top;
	
    /**
     * The boxes are registered with m_7787_ rather than m_142416_, so m_88315_ draws them itself
     * after the super call.
     */
    RGBBox red;
    RGBBox green;
    RGBBox blue;

    CustomButton setButton;
    
    CustomButton hair_1_Button;
    CustomButton hair_2_Button;
    CustomButton male_Button;
    CustomButton female_Button;
    CustomButton pupil_Button;

	CustomButton hair1NextButton;
	CustomButton hair1PrevButton;
	CustomButton hair2NextButton;
	CustomButton hair2PrevButton;
		
	CustomButton skinNextButton;
	CustomButton skinPrevButton;

	CustomButton eyeNextButton;
	CustomButton eyePrevButton;
	
	CustomButton pupilNextButton;
	CustomButton pupilPrevButton;
	
	CustomButton eyeBrowsNextButton;
	CustomButton eyeBrowsPrevButton;

	CustomButton noseNextButton;
	CustomButton nosePrevButton;
	
	CustomButton mouthNextButton;
	CustomButton mouthPrevButton;
	
    CustomButton doneButton;
    
    /**
     * Either null or one of hair_1_Button, hair_2_Button and pupil_Button. It decides the ID that
     * SET sends, and whether rgb_text.png is drawn.
     */
    CustomButton selectedRGBButton = null;
    
	/**
	 * The prefix is joined with each file name under the "ninshuorigins" namespace, for example
	 * "textures/gui/customization/set_button.png".
	 */
	public String menuResources = "textures/gui/customization/";

	// ==========================================
	// ===  Entidad animada (estilo inventario) ===
	// ==========================================
	// Pos en pantalla del pivote del modelo
	private int entityDrawX() { return left + 80; }
	private int entityDrawY() { return top + 160; }
	// Area donde se acepta zoom y drag del modelo (x, y, w, h)
	private int entityBoxX() { return left + 47; }
	private int entityBoxY() { return top + 44; }
	private int entityBoxW() { return 65; }
	private int entityBoxH() { return 94; }

	/**
	 * Both bounds are inclusive, so with left = 0 and top = 0 the accepted area runs from x 47 to
	 * 112 and from y 44 to 138. That is one pixel wider and taller than the 65 by 94 box.
	 */
	private boolean isOverEntityArea(int mouseX, int mouseY) {
		return mouseX >= entityBoxX() && mouseX <= entityBoxX() + entityBoxW()
				&& mouseY >= entityBoxY() && mouseY <= entityBoxY() + entityBoxH();
	}
	/**
	 * Only written in m_7286_ and not read anywhere else in this class.
	 */
	private boolean overEntityArea = false;
	private boolean draggingEntity = false;
	/**
	 * The last pointer position seen while dragging. m_7979_ works out its own per-event deltas
	 * from this and ignores the dragX and dragY it is given.
	 */
	private double lastMouseX = 0.0;
	private double lastMouseY = 0.0;
	/**
	 * Horizontal drag accumulates here with no limit and becomes yaw = 180 + value. Vertical drag
	 * is clamped to -45..45 in m_7979_, and again when it is read as pitch.
	 */
	private float previewRotXRel = 0.0F;
	private float previewRotYRel = 0.0F;
	private float previewZoom = 1.0F;
	/**
	 * At zoom 1.0 the preview is drawn at scale 45. Scale is the rounded product of this value and
	 * previewZoom.
	 */
	private static final int PREVIEW_BASE_SCALE = 45;
	/**
	 * Zoom stays within 0.65..2.0, which gives scales of 29 (29.25 rounded) to 90. Each scroll
	 * unit changes zoom by 0.10.
	 */
	private static final float PREVIEW_MIN_ZOOM = 0.65F;
	private static final float PREVIEW_MAX_ZOOM = 2.0F;
	private static final float PREVIEW_ZOOM_STEP = 0.10F;

	/**
	 * The owning player and its level come from the inventory. Neither field is ever reassigned.
	 */
	public CustomizationScreen(CustomizationContainer customizationContainer, Inventory playerInventory, Component title) {
        super(customizationContainer, playerInventory, title);
        this.player = playerInventory.f_35978_;
    	this.world = player.m_9236_();
    	this.left = this.f_97735_ - 100;
    	this.top = this.f_97736_ - 25;
    }

	/**
	 * Selecciona el boton RGB activo o lo deselecciona si vuelves a clickear el mismo.
	 * 
	 * Cuando hay un boton seleccionado:
	 * - Se muestran los 3 campos RGB.
	 * - Se muestra el boton SET.
	 * 
	 * Cuando se deselecciona:
	 * - Se ocultan los campos RGB y el boton SET.
	 * 
	 * Nota: esto controla que solo un tipo de color se edite a la vez.
	 */
    public void setSelectedRGBButton(CustomButton button) {
        // Si se esta pulsando el mismo boton ya seleccionado, limpiar seleccion completa.
        if (this.selectedRGBButton == button) {
            // Deseleccionar el boton actual.
            if (this.selectedRGBButton != null) {
                // The same button was clicked a second time, so it is toggled off and the RGB
                // block is hidden. A null argument while nothing is selected also takes this path.
                this.selectedRGBButton.selected = false;
            }
            
            // Resetear el boton seleccionado a null.
            this.selectedRGBButton = null;
            
            // Al quedar sin seleccion, ocultar el bloque RGB/SET.
            this.red.m_94194_(false);
            this.green.m_94194_(false);
            this.blue.m_94194_(false);
            this.setButton.setVisible(false);
            return;
        }
        
        // Deselecciona el boton actual si hay uno
        if (this.selectedRGBButton != null) {
            // This clears the highlight on the previous target, so at most one button shows as
            // selected. The RGB boxes keep whatever text was typed for the previous target.
            this.selectedRGBButton.selected = false;
        }
        
        // Selecciona el nuevo boton
        this.selectedRGBButton = button;
        // For example, if hair_1_Button is selected and pupil_Button is clicked, hair_1 loses its
        // highlight, pupil gains it, and the boxes stay visible.
        this.selectedRGBButton.selected = true;

        // Al seleccionar un boton RGB, mostrar el bloque RGB/SET.
        this.red.m_94194_(true);
        this.green.m_94194_(true);
        this.blue.m_94194_(true);
        this.setButton.setVisible(true);
    }
    
    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    	// Drawing order is m_280273_, then super (which calls m_7286_ and draws registered
    	// renderables), then the three RGB boxes, then m_280072_. The boxes therefore appear above
    	// the background layers, and m_280072_ draws last.
    	this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.red.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.green.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.blue.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        
        // Called last so its output sits above every layer drawn before it.
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
    
    // Renderiza el fondo completo de la pantalla.
    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // Recalculamos el origen superior-izquierdo para centrar/ajustar el fondo.
        this.left = this.f_97735_ - 100;
        // Every texture below is drawn at 360 by 225 with a full-size UV, anchored at this origin.
        this.top = this.f_97736_ - 25;
		
		// Habilita blending para imagenes con transparencia en GUI.
		RenderSystem.enableBlend();
		// Blending stays enabled for every layer in this method and is turned off only after the
		// last texture.
		RenderSystem.defaultBlendFunc();
		
		// === 1) Base fija debajo del modelo ===
		guiGraphics.m_280163_(new ResourceLocation("ninshuorigins", menuResources + "entity_underlay.png"), left, top,
				0F, 0F, 360, 225, 360, 225);

		// Estado de hover del area de zoom/interacción de la vista previa.
		this.overEntityArea = isOverEntityArea(mouseX, mouseY);
		
		// === 2) Entidad del jugador ===
		// Parametros: guiGraphics, drawX, drawY, escala,
		//             rotacion del cuerpo, rotacion de camara, player
		int scale = Math.round(PREVIEW_BASE_SCALE * this.previewZoom);
		// Desplaza el pivote segun el zoom.
		int zoomedDrawY = entityDrawY() + (scale - PREVIEW_BASE_SCALE);
			// This local player from Minecraft.m_91087_() shadows the field of the same name, and
			// the preview draws this one. When it is null, only the model is skipped and the
			// overlays still draw.
			Player player = Minecraft.m_91087_().f_91074_;
			if (player != null) {
			// Each rotation value the pose below overwrites is saved here. After drawing, they are
			// written back so the preview pose does not stay on the live player.
			float oldBodyRot = player.f_20883_;
				float oldYRot = player.m_146908_();
				float oldXRot = player.m_146909_();
				float oldYHeadRot = player.f_20885_;
				float oldYHeadRotO = player.f_20886_;

				// For example, 30 pixels of drag to the right gives yaw 210. Pitch is clamped
				// again here even though m_7979_ already keeps it within ±45.
				float yaw = 180.0F + this.previewRotXRel;
				float pitch = Mth.m_14036_(this.previewRotYRel, -45.0F, 45.0F);

				// Orienta temporalmente al jugador segun el drag (yaw y pitch).
				player.f_20883_ = yaw;
				// The body, head and previous-head yaw all get the same value, so the model is
				// drawn facing one way with no head turn relative to the body.
				player.f_20885_ = yaw;
				player.f_20886_ = yaw;
				player.m_146922_(yaw);
				player.m_146926_(pitch);

				// A half turn about Z, combined with the drag-based camera quaternion, is what
				// gets passed to InventoryScreen.m_280432_.
				Quaternionf bodyRotation = new Quaternionf().rotateZ((float) Math.PI);
				// La camara orbita el modelo del jugador usando el drag.
				Quaternionf cameraRotation = new Quaternionf()
						.rotateX((float) Math.toRadians(pitch))
						.rotateY((float) Math.toRadians(yaw));

				// The entity draw is bracketed by m_280588_ and m_280618_ using the corners of the
				// entity box, from (left+47, top+44) to (left+112, top+138).
				guiGraphics.m_280588_(entityBoxX(), entityBoxY(), entityBoxX() + entityBoxW(), entityBoxY() + entityBoxH());
				// The pivot moves down by as much as the scale grew. At zoom 1.5 the scale is 68
				// (67.5 rounded), so the model is drawn 23 pixels lower than at zoom 1.0. At
				// minimum zoom (scale 29) it is drawn 16 pixels higher.
				InventoryScreen.m_280432_(guiGraphics, entityDrawX(), zoomedDrawY, scale,
						bodyRotation, cameraRotation, player);
				guiGraphics.m_280618_();

					// Restaura la rotacion original del jugador local.
					player.f_20883_ = oldBodyRot;
					// The yaw and pitch are restored through the same setters used to change them.
					// The head fields are assigned directly.
					player.m_146922_(oldYRot);
					player.m_146926_(oldXRot);
					player.f_20885_ = oldYHeadRot;
					player.f_20886_ = oldYHeadRotO;
			}

		// === 3) Fixtures encima del modelo ===
		guiGraphics.m_280163_(new ResourceLocation("ninshuorigins", menuResources + "background.png"), left, top,
				0F, 0F, 360, 225, 360, 225);
		
		// Drawn after the model, this layer and the ones after it cover any part of the preview
		// under their opaque pixels.
		guiGraphics.m_280163_(new ResourceLocation("ninshuorigins", menuResources + "entity_overlay.png"), left, top,
				0F, 0F, 360, 225, 360, 225);
		
		guiGraphics.m_280163_(new ResourceLocation("ninshuorigins", menuResources + "text.png"), left, top,
				0F, 0F, 360, 225, 360, 225);
		
		if (this.selectedRGBButton != null) {
			// This extra label layer appears only while an RGB target is selected, matching the
			// visibility of the boxes and SET.
			guiGraphics.m_280163_(new ResourceLocation("ninshuorigins", menuResources + "rgb_text.png"), left, top,
					0F, 0F, 360, 225, 360, 225);
		}
		
		RenderSystem.disableBlend();
    }
    
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
		// Scrolling over the preview is consumed here and never reaches super. For example, zoom
		// 1.0 plus one unit of scroll gives 1.1, and further scrolling stops at 0.65 or 2.0.
		if (this.isOverEntityArea((int) mouseX, (int) mouseY)) {
			this.previewZoom = Mth.m_14036_(this.previewZoom + (float) scrollDelta * PREVIEW_ZOOM_STEP,
					PREVIEW_MIN_ZOOM, PREVIEW_MAX_ZOOM);
			return true;
		}
		return super.m_6050_(mouseX, mouseY, scrollDelta);
    }
    
	@Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// ESC cierra el contenedor.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			// ESC is handled before the RGB boxes, so even a focused box cannot take it. The
			// screen closes through the player's m_6915_.
			this.player.m_6915_();
			return true;
		}

		// Si hay un campo RGB enfocado, enviar las teclas a ese campo
		if (this.red.m_93696_()) {
			return this.red.m_7933_(keyCode, scanCode, modifiers);
		}
		if (this.green.m_93696_()) {
			return this.green.m_7933_(keyCode, scanCode, modifiers);
		}
		if (this.blue.m_93696_()) {
			return this.blue.m_7933_(keyCode, scanCode, modifiers);
		}
		
		return super.m_7933_(keyCode, scanCode, modifiers);
	}
	
	@Override
	public void m_181908_() {
		super.m_181908_();
		// Each box's m_94120_ runs once per container tick after super.
		this.red.m_94120_();
		this.blue.m_94120_();
		this.green.m_94120_();
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// A left click inside the preview area starts a drag and returns at once. Super is not
		// called, so no widget under that point receives the click.
		if (button == 0 && this.isOverEntityArea((int) mouseX, (int) mouseY)) {
			this.draggingEntity = true;
			this.lastMouseX = mouseX;
			this.lastMouseY = mouseY;
			return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.draggingEntity && button == 0) {
			// The deltas come from the stored position. For example, moving from (100, 50) to
			// (110, 47) adds 10 to yaw and -3 to pitch before the clamp.
			double dx = mouseX - this.lastMouseX;
			double dy = mouseY - this.lastMouseY;
			float sensitivity = 1.0F;
			this.previewRotXRel += (float) (dx * sensitivity);
			this.previewRotYRel += (float) (dy * sensitivity);
			// Only pitch is limited. Yaw keeps growing with horizontal drag.
			this.previewRotYRel = Mth.m_14036_(this.previewRotYRel, -45.0F, 45.0F);
			this.lastMouseX = mouseX;
			this.lastMouseY = mouseY;
			return true;
		}
		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// Only an active left-button drag is ended here. Releasing anywhere ends it, and the
		// release is then not passed to super.
		if (button == 0 && this.draggingEntity) {
			this.draggingEntity = false;
			return true;
		}
		return super.m_6348_(mouseX, mouseY, button);
	}
    
    @Override
    public void m_7379_() {
    	// Only delegates, and adds no cleanup for the preview state.
    	super.m_7379_();
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Padding for text
        int text_x = this.f_97735_ - 35;
        
        // Initialize RGB textboxes
        this.red = new RGBBox(this.f_96547_, text_x, this.f_97736_ + 121, 40, 14, Component.m_237115_("gui.ninshuorigins.rbg"));
        // Each box gets m_94199_(255) before use. The three boxes are 18 pixels apart vertically.
        this.red.m_94199_(255);
        
        this.green = new RGBBox(this.f_96547_, text_x, this.f_97736_ + 139, 40, 14, Component.m_237115_("gui.ninshuorigins.rbg"));
        this.green.m_94199_(255);
        
        this.blue = new RGBBox(this.f_96547_, text_x, this.f_97736_ + 157, 40, 14, Component.m_237115_("gui.ninshuorigins.rbg"));
        this.blue.m_94199_(255);
        
        // Set button for the selected color
        this.setButton = new CustomButton(this.f_97735_ + 10, this.f_97736_ + 136, 44, 20, 0, 0, 20,
        		new ResourceLocation("ninshuorigins", menuResources + "set_button.png"),
        		44, 20, (button) -> {
            	
            	// This guards against running while SET is hidden, which is every moment no RGB
            	// target is selected.
            	if (!this.setButton.isVisible()) return;
            	
            	int r, g, b;
            	try {
            		// Text that does not parse as an int, including empty text, becomes 1 for that
            		// channel. Parsed values are sent without any range check here.
            		r = Integer.parseInt(this.red.m_94155_());
            	} catch (NumberFormatException e) {
            		r = 1;
            	}
            	
            	try {
            		g = Integer.parseInt(this.green.m_94155_());
            	} catch (NumberFormatException e) {
            		g = 1;
            	}
            	
            	try {
            		b = Integer.parseInt(this.blue.m_94155_());
            	} catch (NumberFormatException e) {
            		b = 1;
            	}
            	
            	// Se evalua el boton del color seleccionado .
            	int buttonID = 0;
            	if (this.selectedRGBButton == this.hair_1_Button) {
            		buttonID = 1;
            	} else if (this.selectedRGBButton == this.hair_2_Button) {
            		buttonID = 2;
            	} else if (this.selectedRGBButton == this.pupil_Button) {
            		buttonID = -1;
            	}
            	
            	if (buttonID != 0)
            	NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(buttonID, r, g, b));
            });
        
        // Button grid: each ID is the action code sent in CSPacketCustomization.
        // Hair1 button
        this.hair_1_Button = new CustomButton(this.f_97735_ + 20, this.f_97736_ + 5, 54, 16, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "hair_button.png"),
        		54, 16, (hair_1_Button) -> {
            	// All three colour buttons only change the selection, and nothing is sent until
            	// SET is pressed. The lambda parameter shadows the field, but the field is used.
            	setSelectedRGBButton(this.hair_1_Button);
            });

        // Hair2 button
        this.hair_2_Button = new CustomButton(this.f_97735_ + 20, this.f_97736_ + 24, 54, 16, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "hair_button.png"),
        		54, 16, (hair_2_Button) -> {
            	setSelectedRGBButton(this.hair_2_Button);
            });
        
        // Pupil button
        int xScale = 68;
        this.pupil_Button = new CustomButton(this.f_97735_ + 20 , this.f_97736_ + 81, xScale, 16, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "pupil_button.png"),
        		xScale, 16, (pupil_Button) -> {
            	setSelectedRGBButton(this.pupil_Button);
            });
        
        // Male button
        this.male_Button = new CustomButton(this.f_97735_ - 53 , this.f_97736_ + 9, 9, 9, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "male_icon.png"),
        		9, 9, (male_Button) -> {
        		// The remaining buttons send fixed action codes 3 to 20 with zero colour values.
        		// Each prev and next pair uses consecutive codes, prev first, and the server side
        		// is what gives each code its meaning.
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(3, 0, 0, 0));
            });
        
        // Female button
        this.female_Button = new CustomButton(this.f_97735_ + 4 , this.f_97736_ + 9, 7, 9, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "female_icon.png"),
        		7, 9, (female_Button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(4, 0, 0, 0));
            });
        
        // Hair1 prev button
        this.hair1PrevButton = new CustomButton(this.f_97735_ + 82, this.f_97736_ + 6, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		// This prev and next pair uses 5 and 6 and shares its row with hair_1_Button. The
        		// pair below uses 7 and 8 on the hair_2 row.
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(5, 0, 0, 0));
            });

        // Hair1 next button
        this.hair1NextButton = new CustomButton(this.f_97735_ + 98, this.f_97736_ + 6, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(6, 0, 0, 0));
            });
        
        // Hair2 prev button
        this.hair2PrevButton = new CustomButton(this.f_97735_ + 82, this.f_97736_ + 25, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(7, 0, 0, 0));
            });

        // Hair2 next button
        this.hair2NextButton = new CustomButton(this.f_97735_ + 98, this.f_97736_ + 25, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(8, 0, 0, 0));
            });
        
        // Skin prev button
        this.skinPrevButton = new CustomButton(this.f_97735_ + 82, this.f_97736_ + 44, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(9, 0, 0, 0));
            });

        // Skin next button
        this.skinNextButton = new CustomButton(this.f_97735_ + 98, this.f_97736_ + 44, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(10, 0, 0, 0));
            });
        
        // Eye prev button
        this.eyePrevButton = new CustomButton(this.f_97735_ + 68, this.f_97736_ + 63, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		// The eye, pupil, eyebrow, nose and mouth pairs use 11 to 20. Their x offsets
        		// differ from row to row, unlike the hair and skin rows at 82 and 98.
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(11, 0, 0, 0));
            });

        // Eye next button
        this.eyeNextButton = new CustomButton(this.f_97735_ + 84, this.f_97736_ + 63, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(12, 0, 0, 0));
            });
        
        // Pupil prev button
        this.pupilPrevButton = new CustomButton(this.f_97735_ + 96, this.f_97736_ + 82, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(13, 0, 0, 0));
            });

        // Pupil next button
        this.pupilNextButton = new CustomButton(this.f_97735_ + 112, this.f_97736_ + 82, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(14, 0, 0, 0));
            });
        
        // eyebrow prev button
        this.eyeBrowsPrevButton = new CustomButton(this.f_97735_ + 124, this.f_97736_ + 101, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(15, 0, 0, 0));
            });

        // eyebrow next button
        this.eyeBrowsNextButton = new CustomButton(this.f_97735_ + 140, this.f_97736_ + 101, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(16, 0, 0, 0));
            });
        
        // nose prev button
        this.nosePrevButton = new CustomButton(this.f_97735_ + 84, this.f_97736_ + 120, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(17, 0, 0, 0));
            });

        // nose next button
        this.noseNextButton = new CustomButton(this.f_97735_ + 100, this.f_97736_ + 120, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(18, 0, 0, 0));
            });

        // mouth prev button
        this.mouthPrevButton = new CustomButton(this.f_97735_ + 98, this.f_97736_ + 139, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "prev_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(19, 0, 0, 0));
            });

        // mouth next button
        this.mouthNextButton = new CustomButton(this.f_97735_ + 114, this.f_97736_ + 139, 14, 14, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "next_button.png"),
        		14, 14, (button) -> {
        		NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketCustomization(20, 0, 0, 0));
            });
        // Close menu button
        this.doneButton = new CustomButton(this.f_97735_ + 166, this.f_97736_ + 150, 57, 20, 0, 0, 0,
        		new ResourceLocation("ninshuorigins", menuResources + "done_button.png"),
        		57, 20, (button) -> {
        		// This closes the screen the same way ESC does, through the player field.
        		player.m_6915_();
            });

        
        // The RGB block starts hidden, since no colour target is selected when the screen opens.
        this.setButton.setVisible(false);
        
        this.red.m_94194_(false);
        this.green.m_94194_(false);
        this.blue.m_94194_(false);

        // These boxes are added with m_7787_ only, which is why m_88315_ draws them itself.
        this.m_7787_(this.red);
        this.m_7787_(this.green);
        this.m_7787_(this.blue);
        
        // SET is added first among the buttons. Every button created above is registered here, and
        // none is skipped.
        this.m_142416_(this.setButton);
        this.m_142416_(this.hair_1_Button);
        this.m_142416_(this.hair_2_Button);
        this.m_142416_(this.pupil_Button);
        this.m_142416_(this.male_Button);
        this.m_142416_(this.female_Button);
        this.m_142416_(this.hair1NextButton);
        this.m_142416_(this.hair1PrevButton);
        this.m_142416_(this.hair2NextButton);
        this.m_142416_(this.hair2PrevButton);
        this.m_142416_(this.skinNextButton);
        this.m_142416_(this.skinPrevButton);
        this.m_142416_(this.eyePrevButton);
        this.m_142416_(this.eyeNextButton);
        this.m_142416_(this.pupilNextButton);
        this.m_142416_(this.pupilPrevButton);
        this.m_142416_(this.eyeBrowsNextButton);
        this.m_142416_(this.eyeBrowsPrevButton);
        this.m_142416_(this.noseNextButton);
        this.m_142416_(this.nosePrevButton);
        this.m_142416_(this.mouthNextButton);
        this.m_142416_(this.mouthPrevButton);
        this.m_142416_(this.doneButton);
    }
    
}
