// Stand-in for Minecraft 1.20.1's SoundEvents, written from this mod's calls. Sounds play nothing; each event is named by its field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** A registered holder in 1.20.1. */
    public static final Holder.Reference<SoundEvent> f_12209_ = h("f_12209_"), f_12212_ = h("f_12212_"), f_12216_ = h("f_12216_");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = e("block.amethyst_block.break"), AMETHYST_BLOCK_CHIME = e("block.amethyst_block.chime"),
            BEACON_ACTIVATE = e("block.beacon.activate"), BEACON_AMBIENT = e("block.beacon.ambient"), ITEM_PICKUP = e("entity.item.pickup"),
            TRIDENT_HIT = e("item.trident.hit"), TRIDENT_HIT_GROUND = e("item.trident.hit_ground");
    public static final SoundEvent f_11668_ = e("f_11668_"), f_11675_ = e("f_11675_"), f_11677_ = e("f_11677_"), f_11678_ = e("f_11678_"), f_11691_ = e("f_11691_");
    public static final SoundEvent f_11696_ = e("f_11696_"), f_11697_ = e("f_11697_"), f_11701_ = e("f_11701_"), f_11705_ = e("f_11705_");
    public static final SoundEvent f_11736_ = e("f_11736_"), f_11737_ = e("f_11737_"), f_11739_ = e("f_11739_"), f_11781_ = e("f_11781_");
    public static final SoundEvent f_11847_ = e("f_11847_"), f_11852_ = e("f_11852_"), f_11871_ = e("f_11871_"), f_11874_ = e("f_11874_");
    public static final SoundEvent f_11886_ = e("f_11886_"), f_11887_ = e("f_11887_"), f_11892_ = e("f_11892_"), f_11893_ = e("f_11893_");
    public static final SoundEvent f_11908_ = e("f_11908_"), f_11911_ = e("f_11911_"), f_11912_ = e("f_11912_"), f_11913_ = e("f_11913_");
    public static final SoundEvent f_11917_ = e("f_11917_"), f_11923_ = e("f_11923_"), f_11937_ = e("f_11937_"), f_11941_ = e("f_11941_");
    public static final SoundEvent f_11964_ = e("f_11964_"), f_11967_ = e("f_11967_"), f_11986_ = e("f_11986_"), f_12009_ = e("f_12009_");
    public static final SoundEvent f_12013_ = e("f_12013_"), f_12016_ = e("f_12016_"), f_12019_ = e("f_12019_"), f_12049_ = e("f_12049_");
    public static final SoundEvent f_12052_ = e("f_12052_"), f_12057_ = e("f_12057_"), f_12070_ = e("f_12070_"), f_12088_ = e("f_12088_");
    public static final SoundEvent f_12089_ = e("f_12089_");
    public static final SoundEvent f_12275_ = e("f_12275_"), f_12277_ = e("f_12277_"), f_12278_ = e("f_12278_"), f_12313_ = e("f_12313_");
    public static final SoundEvent f_12314_ = e("f_12314_"), f_12316_ = e("f_12316_"), f_12317_ = e("f_12317_"), f_12318_ = e("f_12318_");
    public static final SoundEvent f_12323_ = e("f_12323_"), f_12346_ = e("f_12346_"), f_12347_ = e("f_12347_"), f_12356_ = e("f_12356_");
    public static final SoundEvent f_12359_ = e("f_12359_"), f_12360_ = e("f_12360_"), f_12361_ = e("f_12361_"), f_12376_ = e("f_12376_");
    public static final SoundEvent f_12387_ = e("f_12387_"), f_12388_ = e("f_12388_"), f_12436_ = e("f_12436_"), f_12442_ = e("f_12442_");
    public static final SoundEvent f_12447_ = e("f_12447_"), f_12470_ = e("f_12470_"), f_12473_ = e("f_12473_"), f_12514_ = e("f_12514_");
    public static final SoundEvent f_12515_ = e("f_12515_"), f_12519_ = e("f_12519_"), f_12520_ = e("f_12520_"), f_12540_ = e("f_12540_");
    public static final SoundEvent f_12556_ = e("f_12556_"), f_12563_ = e("f_12563_"), f_12634_ = e("f_12634_"), f_144242_ = e("f_144242_");
    public static final SoundEvent f_184215_ = e("f_184215_"), f_184216_ = e("f_184216_");

    private static Holder.Reference<SoundEvent> h(String field) { return new Holder.Reference<>(null, e(field)); }
    /**
     * This only creates the event, whereas Minecraft's SoundEvents registers each one in the sound
     * event registry, so no event here has a registry entry.
     */
    private static SoundEvent e(String field) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", field)); }
}
