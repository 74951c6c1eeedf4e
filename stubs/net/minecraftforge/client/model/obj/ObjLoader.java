// Stand-in for Forge 47's ObjLoader, written from this mod's calls.
package net.minecraftforge.client.model.obj;

public class ObjLoader {
    public static final ObjLoader INSTANCE = new ObjLoader();

    public ObjModel loadModel(ObjModel.ModelSettings settings) { return new ObjModel(settings); }
}
