/*
 * Stores one seeded flag per level as saved data under ID. It is rebuilt from a tag's "seeded"
 * boolean, or a new instance is created whose flag starts false.
 */
package net.lannedor.ninshuorigins.datagen;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PocketSeededData extends SavedData {
    public static final String ID = "ninshu_pocket_seeded";
    public boolean seeded;

    public static PocketSeededData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                driftTag -> { PocketSeededData s = new PocketSeededData(); s.seeded = driftTag.m_128471_("seeded"); return s; },
                PocketSeededData::new,
                ID
        );
    }

    /**
     * Writes the flag under the same "seeded" key that the loader lambda in get reads.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { tag.m_128379_("seeded", seeded); return tag; }
}
