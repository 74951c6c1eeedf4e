// Stand-in for Minecraft 1.20.1's Blocks, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names. Air, liquids and fire are replaceable and have no collision; the rest are plain solid blocks. */
public class Blocks {
    /**
     * Water and lava are plain Block objects here holding a fluid state, whereas Minecraft makes
     * them LiquidBlock instances.
     */
    public static final Block f_49990_ = liquid(Fluids.f_76193_);  // WATER
    public static final Block f_49991_ = liquid(Fluids.f_76195_);  // LAVA
    public static final Block f_49992_ = solid();
    public static final Block f_49993_ = solid();
    public static final Block f_49994_ = solid();
    public static final Block f_49995_ = solid();
    public static final Block f_49996_ = solid();
    public static final Block f_49997_ = solid();
    /**
     * Air is a plain Block in this stub, whereas Minecraft makes it an AirBlock.
     */
    public static final Block f_50016_ = air();  // AIR
    public static final Block f_50034_ = solid();
    public static final Block f_50035_ = solid();
    public static final Block f_50037_ = solid();
    public static final Block f_50038_ = solid();
    public static final Block f_50041_ = solid();
    public static final Block f_50059_ = solid();
    public static final Block f_50060_ = solid();
    public static final Block f_50061_ = solid();
    public static final Block f_50069_ = solid();
    public static final Block f_50070_ = solid();
    public static final Block f_50071_ = solid();
    public static final Block f_50072_ = solid();
    public static final Block f_50073_ = solid();
    public static final Block f_50074_ = solid();
    public static final Block f_50075_ = solid();
    public static final Block f_50079_ = solid();
    public static final Block f_50080_ = solid();
    public static final Block f_50081_ = solid();
    /**
     * Both fires are plain Block objects here, whereas Minecraft uses FireBlock and SoulFireBlock
     * for them.
     */
    public static final Block f_50083_ = fire();  // FIRE
    public static final Block f_50084_ = fire();  // SOUL_FIRE
    public static final Block f_50085_ = solid();
    public static final Block f_50087_ = solid();
    public static final Block f_50089_ = solid();
    public static final Block f_50090_ = solid();
    public static final Block f_50092_ = solid();
    public static final Block f_50093_ = solid();
    public static final Block f_50094_ = solid();
    public static final Block f_50111_ = solid();
    public static final Block f_50112_ = solid();
    public static final Block f_50113_ = solid();
    public static final Block f_50114_ = solid();
    public static final Block f_50115_ = solid();
    public static final Block f_50120_ = solid();
    public static final Block f_50121_ = solid();
    public static final Block f_50122_ = solid();
    public static final Block f_50127_ = solid();
    public static final Block f_50129_ = solid();
    public static final Block f_50134_ = solid();
    public static final Block f_50137_ = solid();
    public static final Block f_50141_ = solid();
    public static final Block f_50142_ = solid();
    public static final Block f_50143_ = solid();
    public static final Block f_50144_ = solid();
    public static final Block f_50173_ = solid();
    public static final Block f_50180_ = solid();
    public static final Block f_50181_ = solid();
    public static final Block f_50195_ = solid();
    public static final Block f_50196_ = solid();
    public static final Block f_50201_ = solid();
    public static final Block f_50228_ = solid();
    public static final Block f_50260_ = solid();
    public static final Block f_50264_ = solid();
    public static final Block f_50268_ = solid();
    public static final Block f_50286_ = solid();
    public static final Block f_50325_ = solid();
    public static final Block f_50330_ = solid();
    public static final Block f_50332_ = solid();
    public static final Block f_50334_ = solid();
    public static final Block f_50350_ = solid();
    public static final Block f_50355_ = solid();
    public static final Block f_50356_ = solid();
    public static final Block f_50357_ = solid();
    public static final Block f_50358_ = solid();
    public static final Block f_50359_ = solid();
    public static final Block f_50360_ = solid();
    public static final Block f_50375_ = solid();
    public static final Block f_50440_ = solid();
    public static final Block f_50456_ = solid();
    public static final Block f_50457_ = solid();
    public static final Block f_50458_ = solid();
    public static final Block f_50459_ = solid();
    public static final Block f_50460_ = solid();
    public static final Block f_50461_ = solid();
    public static final Block f_50462_ = solid();
    public static final Block f_50463_ = solid();
    public static final Block f_50464_ = solid();
    public static final Block f_50465_ = solid();
    public static final Block f_50466_ = solid();
    public static final Block f_50493_ = solid();
    public static final Block f_50520_ = solid();
    public static final Block f_50521_ = solid();
    public static final Block f_50522_ = solid();
    public static final Block f_50523_ = solid();
    public static final Block f_50524_ = solid();
    public static final Block f_50525_ = solid();
    public static final Block f_50546_ = solid();
    public static final Block f_50599_ = solid();
    public static final Block f_50618_ = solid();
    public static final Block f_50619_ = solid();
    public static final Block f_50620_ = solid();
    public static final Block f_50623_ = solid();
    public static final Block f_50652_ = solid();
    public static final Block f_50679_ = solid();
    public static final Block f_50684_ = solid();
    public static final Block f_50717_ = solid();
    public static final Block f_50718_ = solid();
    public static final Block f_50721_ = solid();
    public static final Block f_50722_ = solid();
    public static final Block f_152467_ = solid();
    public static final Block f_152468_ = solid();
    public static final Block f_152469_ = solid();
    public static final Block f_152471_ = solid();
    public static final Block f_152472_ = solid();
    public static final Block f_152473_ = solid();
    public static final Block f_152474_ = solid();
    public static final Block f_152479_ = solid();
    public static final Block f_152496_ = solid();
    public static final Block f_152497_ = solid();
    public static final Block f_152505_ = solid();
    public static final Block f_152506_ = solid();
    public static final Block f_152542_ = solid();
    public static final Block f_152544_ = solid();
    public static final Block f_152549_ = solid();
    public static final Block f_152550_ = solid();
    public static final Block f_152551_ = solid();
    public static final Block f_152597_ = solid();
    public static final Block f_220843_ = solid();
    public static final Block f_220855_ = solid();
    public static final Block f_220856_ = solid();
    public static final Block f_220857_ = solid();
    public static final Block f_220864_ = solid();

    /**
     * Every solid block shares the same default properties and the plain Block class, whose empty
     * m_7926_ leaves it a single state with no properties. In Minecraft each vanilla block has its
     * own strength and sound, and many use their own block classes, such as stairs, slabs or
     * doors, with state properties that this stub does not have.
     */
    private static Block solid() { return new Block(BlockBehaviour.Properties.m_284310_()); }

    private static Block air() {
        return new Block(BlockBehaviour.Properties.m_284310_().standInKind(true, true, false, Fluids.f_76191_.m_76145_(), 0.0F));
    }

    private static Block liquid(Fluid fluid) {
        return new Block(BlockBehaviour.Properties.m_284310_().standInKind(false, true, false, fluid.m_76145_(), 100.0F));
    }

    private static Block fire() {
        return new Block(BlockBehaviour.Properties.m_284310_().standInKind(false, true, false, Fluids.f_76191_.m_76145_(), 0.0F));
    }
}
