// Stand-in for GeckoLib 4's example mod class GeckoLibMod, written from this mod's calls.
package software.bernie.example;

public final class GeckoLibMod {
    /** No example content exists here. */
    public static boolean shouldRegisterExamples() {
        return false;
    }
}
