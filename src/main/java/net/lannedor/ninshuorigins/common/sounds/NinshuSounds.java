/*
 * Declares the mod's sound events in a deferred register keyed to the ninshuorigins namespace, one
 * public handle per sound. Each handle is created at class load through a helper that queues a
 * supplier, and the sound objects are built only when the register is attached by register and
 * fills.
 */
package net.lannedor.ninshuorigins.common.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NinshuSounds {
    /**
     * Namespace for every sound location here, so a sound named dash resolves to
     * ninshuorigins:dash.
     */
    private static final String MODID = "ninshuorigins";
    /**
     * Must be declared before the handle fields: static initializers run in source order, and each
     * handle's initializer calls registerSoundEvents, which uses this register.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS, MODID
    );

    public static final RegistryObject<SoundEvent> SHADOWCLONE = registerSoundEvents("shadowclone");
    public static final RegistryObject<SoundEvent> CHARGECHAKRA = registerSoundEvents("chakracharge");
    public static final RegistryObject<SoundEvent> BASHOTENIN = registerSoundEvents("bashotenin");
    public static final RegistryObject<SoundEvent> DASH = registerSoundEvents("dash");
    public static final RegistryObject<SoundEvent> EXITBUTTON = registerSoundEvents("exitbutton");
    public static final RegistryObject<SoundEvent> CHANGEPAGE = registerSoundEvents("changepage");
    public static final RegistryObject<SoundEvent> ADDSTAT = registerSoundEvents("addstat");
    public static final RegistryObject<SoundEvent> MUDSPLAT = registerSoundEvents("mudsplat");
    public static final RegistryObject<SoundEvent> BYAKUGAN = registerSoundEvents("byakugan");
    public static final RegistryObject<SoundEvent> KETSURYUGAN = registerSoundEvents("ketsuryugan");
    public static final RegistryObject<SoundEvent> CHIDORI = registerSoundEvents("chidori");
    public static final RegistryObject<SoundEvent> RASENGAN = registerSoundEvents("rasengan");
    public static final RegistryObject<SoundEvent> RASENGAN_LOOP = registerSoundEvents("rasengan_loop");

    /**
     * Shared by every field above: it queues one entry and returns its handle, using the same name
     * as both the registry path and the sound's resource location.
     */
    private static RegistryObject<SoundEvent> registerSoundEvents(String name) {
        // The lambda is called by the register during registration, not here, so no SoundEvent
        // exists until then; m_262824_ receives the location ninshuorigins:name.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(MODID, name)));
    }

    /**
     * Until this is called with the mod event bus, none of the queued sounds is registered and the
     * handles cannot resolve.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
