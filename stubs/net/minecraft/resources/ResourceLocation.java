// Stand-in for Minecraft 1.20.1's ResourceLocation, written from this mod's calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    /**
     * Takes the parts unchecked; Minecraft's two-part constructor rejects bad characters just as
     * the one-string form does.
     */
    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }
    public ResourceLocation(String id) {
        int i = id.indexOf(':');
        this.namespace = i > 0 ? id.substring(0, i) : "minecraft";
        this.path = i >= 0 ? id.substring(i + 1) : id;
        // Minecraft throws ResourceLocationException here instead, which its tryParse catches.
        if (!valid(namespace, path)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + id);
    }
    private static boolean valid(String ns, String p) {
        return ns.matches("[a-z0-9_.-]*") && p.matches("[a-z0-9_./-]*");
    }

    /** tryParse */
    public static ResourceLocation m_135820_(String id) {
        try { return id == null ? null : new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }

    public String m_135815_() { return path; }
    public String m_135827_() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
