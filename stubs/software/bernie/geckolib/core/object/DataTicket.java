// Stand-in for GeckoLib 4's DataTicket, written from this mod's calls.
package software.bernie.geckolib.core.object;

/** A typed key for data handed to animation handlers. */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }
}
