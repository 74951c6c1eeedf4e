// Stand-in for Forge 47's ModelData, written from this mod's calls.
package net.minecraftforge.client.model.data;

/** Extra data a model is drawn with; none here. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
