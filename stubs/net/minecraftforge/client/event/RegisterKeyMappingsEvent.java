// Stand-in for Forge 47's RegisterKeyMappingsEvent, written from this mod's calls. A registered mapping joins the options' list.
package net.minecraftforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping key) {
        KeyMapping[] all = Arrays.copyOf(options.f_92059_, options.f_92059_.length + 1);
        all[all.length - 1] = key;
        options.f_92059_ = all;
    }
}
