// Stand-in for GeckoLib 4's BoneSnapshot, written from this mod's calls.
package software.bernie.geckolib.core.state;

/** The saved transform of a bone between animation frames; no frames are processed here. */
public class BoneSnapshot {
}
