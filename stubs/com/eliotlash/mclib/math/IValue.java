// Stand-in for mclib's IValue (as bundled with GeckoLib 4), written from this mod's calls.
package com.eliotlash.mclib.math;

public interface IValue {
    double get();
}
