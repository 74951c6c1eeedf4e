// Stand-in for Photon's NumberFunction3, written from this mod's calls.
package com.lowdragmc.photon.client.gameobject.emitter.data.number;

public class NumberFunction3 {
    public final Number x, y, z;

    public NumberFunction3(Number x, Number y, Number z) { this.x = x; this.y = y; this.z = z; }
}
