// Stand-in for Forge 47's ScreenEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static abstract class Init extends ScreenEvent {
        /**
         * Only adding is offered; Forge's Init also has removeListener and getListenersList.
         */
        private final Consumer<GuiEventListener> add;

        /** add: puts a listener into the screen's widgets. */
        protected Init(Screen screen, Consumer<GuiEventListener> add) {
            super(screen);
            this.add = add;
        }

        public void addListener(GuiEventListener listener) { add.accept(listener); }

        public static class Post extends Init {
            public Post(Screen screen, Consumer<GuiEventListener> add) { super(screen, add); }
        }
    }

    public static abstract class Render extends ScreenEvent {
        private final int mouseX;
        private final int mouseY;

        /**
         * There is no GuiGraphics or partial tick here, unlike Forge's Render with getGuiGraphics
         * and getPartialTick.
         */
        protected Render(Screen screen, int mouseX, int mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }

        @Cancelable
        public static class Pre extends Render {
            public Pre(Screen screen, int mouseX, int mouseY) { super(screen, mouseX, mouseY); }
        }
    }
}
