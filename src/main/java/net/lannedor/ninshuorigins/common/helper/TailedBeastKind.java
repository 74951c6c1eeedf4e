/*
 * Maps the nine beast entity classes to ids 1 to 9 and counts how many of a beast's eight forms a
 * mastery value unlocks. fromEntity yields -1 for any other entity. getUnlockedJinForms takes such
 * an id and returns 0 for anything outside the table, so the two compose without a separate check.
 */
package net.lannedor.ninshuorigins.common.helper;

import net.minecraft.world.entity.Entity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ChomeiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.GyukiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.IsobuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KukuoEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KuramaEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SaikenEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.SongokuEntity;

public enum TailedBeastKind {
    SHUKAKU(1), MATATABI(2), ISOBU(3), SON_GOKU(4), KOKUO(5), SAIKEN(6), CHOMEI(7), GYUKI(8), KURAMA(9);

    /**
     * Each id doubles as the row index into JIN_FORM_THRESHOLDS, which is why row 0 is an empty
     * placeholder.
     */
    public final int id;
    TailedBeastKind(int id) { this.id = id; }

    /**
     * The instanceof checks run in order and return on the first hit. Anything else gives -1.
     */
    public static int fromEntity(Entity e) {
        if (e instanceof ShukakuEntity)   return SHUKAKU.id;
        if (e instanceof MatatabiEntity)  return MATATABI.id;
        if (e instanceof IsobuEntity)     return ISOBU.id;
        if (e instanceof SongokuEntity)   return SON_GOKU.id;
        if (e instanceof KukuoEntity)     return KOKUO.id;
        if (e instanceof SaikenEntity)    return SAIKEN.id;
        if (e instanceof ChomeiEntity)    return CHOMEI.id;
        if (e instanceof GyukiEntity)     return GYUKI.id;
        if (e instanceof KuramaEntity)    return KURAMA.id;
        return -1;
    }

    // Each beast has its own 8-form ladder of thresholds (mastery >= threshold unlocks that form).
    public static final int[][] JIN_FORM_THRESHOLDS = new int[][]{
            new int[0], // id 0 unused
            // SHUKAKU (1)
            {40, 90, 150, 220, 290, 360, 430, 500},
            // MATATABI (2)
            {50, 100, 170, 240, 310, 380, 450, 500},
            // ISOBU (3)
            {60, 120, 190, 260, 330, 400, 470, 500},
            // SON GOKU (4)
            {60, 130, 200, 270, 340, 410, 480, 500},
            // KOKUO (5)
            {70, 140, 210, 280, 350, 420, 490, 500},
            // SAIKEN (6)
            {70, 150, 220, 290, 360, 430, 495, 500},
            // CHOMEI (7)
            {80, 160, 230, 300, 370, 440, 500, 500},
            // GYUKI (8)
            {90, 170, 240, 310, 380, 450, 500, 500},
            // KURAMA (9)
            {100, 190, 260, 330, 400, 470, 500, 500}
    };

    public static final int MAX_JIN_FORMS = 8;
    public static final int MAX_JIN_MASTERY = 500;

    /** How many of this beast’s Jinchūriki forms are unlocked at this mastery (0..8). */
    public static int getUnlockedJinForms(int jinId, int mastery) {
        // Out-of-range ids such as -1 give 0. Id 0 also gives 0, because its row is empty.
        if (jinId < 0 || jinId >= JIN_FORM_THRESHOLDS.length) return 0;
        int[] th = JIN_FORM_THRESHOLDS[jinId];
        int count = 0;
        // Counts leading thresholds met and stops at the first miss, so the ladder must rise. For
        // SHUKAKU at mastery 150, the thresholds 40, 90 and 150 are met and 220 is not, giving 3.
        // At mastery 500 every row shown unlocks all 8 forms.
        for (int t : th) {
            if (mastery >= t) count++;
            else break;
        }
        // Caps the result at MAX_JIN_FORMS in case a row is longer than eight entries.
        return Math.min(count, MAX_JIN_FORMS);
    }
}
