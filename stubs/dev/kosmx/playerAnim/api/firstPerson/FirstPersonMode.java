// Stand-in for playerAnimator's FirstPersonMode, written from this mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED;

    /** True only while the first-person hands are drawn; nothing is drawn here. */
    public static boolean isFirstPersonPass() {
        return false;
    }
}
