// Stand-in for GeckoLib 4's BakedGeoModel, written from this mod's calls.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    /** Finds a bone by name below the given bone. */
    public CoreGeoBone searchForChildBone(CoreGeoBone parent, String name) {
        return parent instanceof GeoBone bone && !bone.getName().equals(name) ? bone.find(name) : null;
    }

    /** Finds a bone by name anywhere in the tree. */
    public Optional<GeoBone> getBone(String name) {
        for (GeoBone bone : this.topLevelBones) {
            GeoBone found = bone.find(name);
            if (found != null)
                return Optional.of(found);
        }
        return Optional.empty();
    }
}
