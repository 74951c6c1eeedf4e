// Stand-in for Photon's ParticleConfig, written from this mod's calls.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction3;

public class ParticleConfig {
    private NumberFunction3 startRotation;

    public void setStartRotation(NumberFunction3 startRotation) { this.startRotation = startRotation; }
}
