/*
 * Declares the mod's painting variants in a deferred register under the "ninshuorigins" namespace.
 * register attaches that register to an event bus, and the variants are only created when the
 * registry event fires.
 */
package net.lannedor.ninshuorigins.common.painting;

import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NinshuPaintings {
    public static final DeferredRegister<PaintingVariant> PAINTING_VARIANTS = DeferredRegister.create(ForgeRegistries.PAINTING_VARIANTS, "ninshuorigins");

    /**
     * PaintingVariant takes width then height in pixels, at 16 pixels per block, so 32 by 16 is
     * two blocks wide and one block tall.
     */
    public static final RegistryObject<PaintingVariant> ITACHI_GLARE = PAINTING_VARIANTS.register("itachi_glare", () -> new PaintingVariant(32, 16));
    public static final RegistryObject<PaintingVariant> WEWANTYOU = PAINTING_VARIANTS.register("iwantyou", () -> new PaintingVariant(16, 32));
    public static final RegistryObject<PaintingVariant> KAGUYA_ALL_POWERFUL = PAINTING_VARIANTS.register("kaguya_all_powerful", () -> new PaintingVariant(32, 16));
    public static final RegistryObject<PaintingVariant> AKATSUKI_RISE = PAINTING_VARIANTS.register("akatsuki_rise", () -> new PaintingVariant(32, 16));
    public static final RegistryObject<PaintingVariant> MEET_THE_AKATSUKI = PAINTING_VARIANTS.register("meet_the_akatsuki", () -> new PaintingVariant(32, 16));

    public static final RegistryObject<PaintingVariant> THE_FINAL_BATTLE_ZONE = PAINTING_VARIANTS.register("final_valley", () -> new PaintingVariant(32, 16));
    /**
     * 16 by 32 is the upright form: one block wide and two blocks tall.
     */
    public static final RegistryObject<PaintingVariant> NARUTOX_6_PATHSOF_PAIN = PAINTING_VARIANTS.register("narutox_6_pathsof_pain", () -> new PaintingVariant(16, 32));
    public static final RegistryObject<PaintingVariant> ITACHI_RIZZ = PAINTING_VARIANTS.register("itachi_rizz", () -> new PaintingVariant(16, 32));
    /**
     * 4 * 16 by 2 * 16 gives 64 by 32 pixels, a four-by-two block canvas and the largest size
     * declared here.
     */
    public static final RegistryObject<PaintingVariant> THE_FINAL_BATTLE_V_2 = PAINTING_VARIANTS.register("the_final_battle_v_2", () -> new PaintingVariant(4 * 16, 2 * 16));


    /**
     * Call this once with the mod event bus before registration runs, so the suppliers above are
     * invoked; calling get() on a constant before that fails.
     */
    public static void register(IEventBus eventBus) {
        PAINTING_VARIANTS.register(eventBus);

        System.out.println("Registering Ninshu Paintings!");
    }
}
