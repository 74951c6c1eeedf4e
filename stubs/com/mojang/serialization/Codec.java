// Stand-in for DataFixerUpper's Codec, written from this mod's calls (the mod only holds one; nothing is encoded or decoded).
package com.mojang.serialization;

public interface Codec<A> {
}
