/*
 * Names the rack's four cells, each with its block-state name and flags for the right column and
 * upper row. getAnchorPos, survival checks and shapes branch on these flags. isStructureComplete
 * pairs values() with structure positions by declaration order, so reordering breaks it.
 */
package net.lannedor.ninshuorigins.common.block.weightrack;

import net.minecraft.util.StringRepresentable;

public enum WeightRackPart implements StringRepresentable {
    LOWER_LEFT("lower_left", false, false),
    LOWER_RIGHT("lower_right", true, false),
    UPPER_LEFT("upper_left", false, true),
    UPPER_RIGHT("upper_right", true, true);

    private final String serializedName;
    private final boolean right;
    private final boolean upper;

    WeightRackPart(String serializedName, boolean right, boolean upper) {
        this.serializedName = serializedName;
        this.right = right;
        this.upper = upper;
    }

    public boolean isRight() {
        return right;
    }

    public boolean isUpper() {
        return upper;
    }

    @Override
    public String m_7912_() {
        return this.serializedName;
    }
}
