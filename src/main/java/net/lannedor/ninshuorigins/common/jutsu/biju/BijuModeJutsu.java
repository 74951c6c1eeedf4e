package net.lannedor.ninshuorigins.common.jutsu.biju;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Jutsu that toggles the player's tailed beast (Jin) form.
 * <p>
 * The tailed beast the jutsu belongs to is chosen by {@link #jinID}. A player can only use the
 * jutsu when their stored "Jin" capability matches that ID; executing it flips the player's
 * "JinActive" flag.
 * </p>
 */
public class BijuModeJutsu extends NinshuJutsu {

    /**
     * Holds the executing entity's f_19797_ value at the last toggle, and onCooldown measures
     * elapsed ticks from it. It starts at 0.
     */
    private int tick = 0;
    /**
     * Stays 0 until set by the constructor or setJin. isUnlocked compares the player's stored
     * "Jin" integer against it.
     */
    private int jinID = 0;

    /** Creates an unconfigured jutsu; the tailed beast ID must be set via {@link #setJin(int)} before use. */
    public BijuModeJutsu() {}

    /**
     * Creates a jutsu bound to a specific tailed beast ID.
     *
     * @param id the ID of the tailed beast this jutsu transforms into.
     */
    public BijuModeJutsu(int id) {
        this();
        setJin(id);
    }

    /**
     * Sets which tailed beast (by ID) this jutsu is associated with.
     *
     * @param id the tailed beast ID.
     */
    public void setJin(int id) {
        this.jinID = id;
    }

    /** @return the ID of the tailed beast this jutsu is bound to. */
    public int getJinID() {
        return this.jinID;
    }

    /**
     * Unlocked only for players whose stored tailed beast ("Jin" capability) matches {@link #jinID}.
     *
     * @param entity the shinobi candidate.
     * @param world the world containing {@code entity}.
     * @return {@code true} only when {@code entity} is a player whose assigned beast matches this jutsu's beast.
     */
    @Override
    public boolean isUnlocked(LivingEntity entity, Level world) {
        // Only players carry the capability data, so other entities can never use this jutsu.
        if (!(entity instanceof Player player)) return false;
        var playerVar = CapabilityUtils.getPlayerVariables(player);
        Object jin = (playerVar == null)
                ? null
                : playerVar.getData("Jin", Integer.class.getName());

        // A missing capability, a missing "Jin" entry or a non-Integer value all yield false. The
        // pattern unboxes id, so == compares values, not references.
        return (jin instanceof Integer id) && (id == this.jinID);
    }

    /**
     * Toggles the player's "JinActive" flag on the server side.
     */
    @Override
    public void executeJutsu(LivingEntity entity, Level world, float strength) {
        // Re-checking isUnlocked here stops execution paths that skip the unlock check from
        // toggling the form.
        if (!(entity instanceof Player) || entity.m_9236_().m_5776_() || !isUnlocked(entity, world)) {
            return;
        }

        // Recorded before toggling so the 60-tick window in onCooldown starts from this use.
        this.tick = entity.f_19797_;

        // Flip the "JinActive" flag and sync it to the client.
        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(entity);
        // The stored "JinActive" value must be a Boolean, because the cast unboxes it before
        // negation.
        playerVariables.setData("JinActive", Boolean.class.getName(), !(Boolean) playerVariables.getData("JinActive", Boolean.class.getName()));
        playerVariables.sync(entity);
    }

    @Override
    public boolean executeCost(LivingEntity entity, Level world) {
        return super.executeCost(entity, world);
    }

    /**
     * Reports a 3-second (60 tick) cooldown after toggling, checked on the server side only.
     */
    @Override
    public boolean onCooldown(LivingEntity entity, Level world) {
        if (entity instanceof Player player && !entity.m_9236_().m_5776_()) {
            // If tick was recorded at 1000, the cooldown holds while f_19797_ is 1000 through 1059
            // and ends at 1060.
            return player.f_19797_ - this.tick < 60;
        }
        return false;
    }

    /**
     * Returns this beast's specific form icon.
     *
     * @return the beast-specific path to this jutsu's icon image.
     */
    @Override
    public String getJutsuIconLocation() {
        // The name is lowercased so the icon path has the form ".../biju/<lowercase
        // name>/form.png".
        var bijuName = TailedBeastData.getTBName(this.jinID).toLowerCase();
        return super.getJutsuIconLocation() + "biju/" + bijuName + "/form.png";
    }
}
