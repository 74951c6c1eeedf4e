/*
 * Runs a paged menu of five pages, numbered 1 to 5 in the order the constructor adds them, where
 * the current page draws the background and gets first pick of mouse clicks. Two small buttons
 * step the page number within 1..currentMaxPages; each step changes page and reruns m_7856_, which
 * calls init on every page and places a new button pair at heights chosen for the new page. Key
 * code 256 plays the exit sound when mc.m_91106_() is non-null and calls m_6915_ on the player.
 */
package net.lannedor.ninshuorigins.client.gui.screens;

import java.util.HashMap;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.client.gui.mm_pages.ClanInfoPage;
import net.lannedor.ninshuorigins.client.gui.mm_pages.DojutsuPage;
import net.lannedor.ninshuorigins.client.gui.mm_pages.LevelPage;
import net.lannedor.ninshuorigins.client.gui.mm_pages.NaturesInfoPage;
import net.lannedor.ninshuorigins.client.gui.mm_pages.Page;
import net.lannedor.ninshuorigins.client.gui.mm_pages.StatsPage;
import net.lannedor.ninshuorigins.client.gui.widgets.CustomButton;
import net.lannedor.ninshuorigins.common.gui.mainmenu.MainMenuContainer;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

public class MainMenuScreen extends AbstractContainerScreen<MainMenuContainer> {

	private final Player player;
	private final Level world;
	private int left, top;
	private int page;
	
	private int currentMaxPages = 0;
	private int buttonID = 1;
	private HashMap<Integer, CustomButton> buttons;
	private HashMap<Integer, Page> pages;
	
	public static String menuResources = "textures/gui/menu/";

	public MainMenuScreen(MainMenuContainer mainMenuContainer, Inventory playerInventory, Component title) {
		// The title argument is ignored; super gets Component.m_237119_() in its place.
		super(mainMenuContainer, playerInventory, Component.m_237119_());
		this.player = playerInventory.f_35978_;
		this.world = player.m_9236_();

		// Provisional values from the offsets as they stand in the constructor; m_7286_ recomputes
		// both every frame before handing them to the page.
		this.left = this.f_97735_ - 100;
		this.top = this.f_97736_ - 25;
		
		this.page = 1;
		// Overrides the field initializer of 1, so the first button id is 0.
		buttonID = 0;
		
		pages = new HashMap<>();
		buttons = new HashMap<>();
		
		addPage(new StatsPage(this));
		addPage(new ClanInfoPage(this));
		addPage(new DojutsuPage(this));
		addPage(new LevelPage(this));
		addPage(new NaturesInfoPage(this));

	}
	
	public void addPage(Page page) {
		// Pages are keyed from 1; after the five constructor pages currentMaxPages is 5, which
		// caps the next button.
		currentMaxPages++;
		pages.put(currentMaxPages, page);
	}
	
	public <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderWidget(T widget) {
		return this.m_142416_(widget);
	}

	public Page getCurrentPage() {
		// Null when page is not a key; both callers here check for that.
		return pages.get(page);
	}
	
	// Default render function to call every Element
	@Override
	public void m_88315_(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	// Renders the current page's background
    @Override
	protected void m_7286_(@Nonnull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
    	// The page draws relative to an origin 100 px left of f_97735_ and 25 px above f_97736_.
    	this.left = this.f_97735_ - 100;
		this.top = this.f_97736_ - 25;

		Page currentPage = getCurrentPage();
		if (currentPage != null)
			currentPage.renderBg(guiGraphics, left, top, partialTicks, mouseX, mouseY);
	}

    // Don't want any render over foreground as of now
    @Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) { }
	
    public void initButtons() {
		
    	// Buttons sit 85 px left of f_97735_; only their heights depend on the page: by default 6
    	// and 155 below f_97736_, page 3 uses 2 and 159, page 5 uses −10 and 171. Example: on page
    	// 5 with f_97736_ at 40 the pair lands at y 30 and 211.
    	int mainButtonX = this.f_97735_ - 85;
    	
    	int topAddition = 6;
    	int lowerAddition = 155;
    	
    	if (page == 5) {
    		topAddition = -10;
    		lowerAddition = 171;
    	}
    	
    	if (page == 3) {
    		topAddition = 2;
    		lowerAddition = 159;
    	}
		
		addButton(new CustomButton(mainButtonX, this.f_97736_ + topAddition, 14, 14, 0, 0, 0, new ResourceLocation("ninshuorigins", menuResources + "main_next.png"), 14, 14,  NinshuSounds.CHANGEPAGE.get(), (pressed) -> { 
			// On the last page a click changes nothing; otherwise m_169413_ runs, then page is
			// updated before m_7856_ so initButtons reads the new page's heights.
			if (page < currentMaxPages)
			{
				this.m_169413_();
				page++;
				this.m_7856_();
			} 
			}));
		
		addButton(new CustomButton(mainButtonX, this.f_97736_ + lowerAddition, 14, 14, 0, 0, 0, new ResourceLocation("ninshuorigins", menuResources + "main_prev.png"), 14, 14,  NinshuSounds.CHANGEPAGE.get(), (pressed) -> { 
			// Mirror of the next button, stopping at page 1.
			if (page > 1)
			{
				this.m_169413_();
				page--;
				this.m_7856_();
			} 
			}));
	}
	
	public void addButton(CustomButton button) {
		int id = buttonID++;
		addButton(id, button);
	}

	public void addButton(int index, CustomButton button) {
		// Reusing an index replaces the map entry, and the button is then registered from the map.
		// Because buttonID is reset only in the constructor, each rebuild's buttons get higher ids
		// and earlier entries stay in the map.
		buttons.put(index, button);
		this.m_142416_(buttons.get(index));
	}
	
	public CustomButton getButton(int index) {
		return buttons.get(index); 
	}
    
	@Override
	public boolean m_7933_(int key, int b, int c) {
		// Key code 256 is consumed here: the sound plays only when mc and mc.m_91106_() are
		// non-null, then player.m_6915_() runs and returning true keeps super from seeing the key;
		// every other key goes to super.
		if (key == 256) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc != null && mc.m_91106_() != null)
				mc.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(NinshuSounds.EXITBUTTON.get(), 1f));
			player.m_6915_();
			return true;
		}
		return super.m_7933_(key, b, c);
	}

	// Whenever the mouse is pressed, the current page gets to handle the click first
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
	    Page currentPage = getCurrentPage();
		// A false result, or no current page, falls through to super.
		if (currentPage != null && currentPage.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
	    return super.m_6375_(mouseX, mouseY, button);
	}


    
    @Override
    public void m_181908_() {
        super.m_181908_();
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
    }
    
    @Override
	protected void m_7856_() {
    	// super runs first, then init on every page, not only the current one, and then a new
    	// next/prev pair for the current page.
    	super.m_7856_();
    	
        for (Page page : pages.values()) {
        	if (page != null)
        		page.init();
		}
    	
    	this.initButtons();
	}
}
