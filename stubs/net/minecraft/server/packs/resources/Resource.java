// Stand-in for Minecraft 1.20.1's Resource, written from this mod's calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(IoSupplier<InputStream> streamSupplier) { this.streamSupplier = streamSupplier; }

    public InputStream m_215507_() throws IOException { return streamSupplier.get(); }

    /** openAsReader: the resource as UTF-8 text */
    public java.io.BufferedReader m_215508_() throws IOException {
        return new java.io.BufferedReader(new java.io.InputStreamReader(m_215507_(), java.nio.charset.StandardCharsets.UTF_8));
    }
}
