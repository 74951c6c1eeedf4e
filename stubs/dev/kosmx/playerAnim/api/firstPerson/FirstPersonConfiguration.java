// Stand-in for playerAnimator's FirstPersonConfiguration, written from this mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    boolean showRightArm;
    boolean showLeftArm;

    public FirstPersonConfiguration setShowRightArm(boolean showRightArm) {
        this.showRightArm = showRightArm;
        return this;
    }

    public FirstPersonConfiguration setShowLeftArm(boolean showLeftArm) {
        this.showLeftArm = showLeftArm;
        return this;
    }
}
