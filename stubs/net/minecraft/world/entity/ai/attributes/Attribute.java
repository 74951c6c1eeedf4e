// Stand-in for Minecraft 1.20.1's Attribute, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; }

    /** setSyncable / isClientSyncable: whether a client's copy of an entity is sent this attribute. */
    public Attribute setSyncable(boolean syncable) { this.syncable = syncable; return this; }
    public boolean isClientSyncable() { return syncable; }

    @Override
    public String toString() { return descriptionId; }
}
