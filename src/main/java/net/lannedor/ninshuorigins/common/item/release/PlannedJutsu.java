/*
 * Abstract base for jutsus that are unlocked rather than performed: executeJutsu spends JP to
 * record the unlock instead of producing an effect. For a player, once every check passes it runs
 * the beforeUnlock hook, deducts jpUnlockCost from the "JP" value, records the unlock under
 * capabilityField and id, syncs the variables and sends a confirmation message. isUnlocked reads
 * that same capabilityField/id pair, so a jutsu can be unlocked only once. Subclasses can add a
 * prerequisite by overriding meetsUnlockRequirement and missingRequirementMessage.
 */
package net.lannedor.ninshuorigins.common.item.release;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public abstract class PlannedJutsu extends NinshuJutsu {
    /**
     * Capability key the unlock is stored under; isUnlocked and the unlock call must both use it
     * together with id.
     */
    private final String capabilityField;
    private final int id;
    private final String jutsuName;
    private final int jpUnlockCost;
    /**
     * Exposed only through getCost; executeJutsu charges JP, not this value.
     */
    private final int chakraCost;
    private final ResourceLocation icon;

    protected PlannedJutsu(String capabilityField, int id, String jutsuName, int jpUnlockCost, int chakraCost, ResourceLocation icon) {
        this.capabilityField = capabilityField;
        this.id = id;
        this.jutsuName = jutsuName;
        this.jpUnlockCost = jpUnlockCost;
        this.chakraCost = chakraCost;
        this.icon = icon;
    }

    public final String getJutsuName() {
        return jutsuName;
    }

    protected final int getId() {
        return id;
    }

    protected final int unlockCost() {
        return jpUnlockCost;
    }

    @Override
    public final int getCost() {
        return chakraCost;
    }

    @Override
    public final ResourceLocation getIconLocation(LivingEntity entity) {
        return icon;
    }

    @Override
    public final boolean isUnlocked(LivingEntity entity, Level world) {
        // Non-players count as unlocked; a player whose variables are null counts as locked.
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            return vars != null && EntityUtils.hasUnlockedJutsu(vars, capabilityField, id);
        }
        return true;
    }

    @Override
    public final boolean executeCost(LivingEntity entity, Level world) {
        // Do not use the base cost system here. We must first verify unlock requirements and JP.
        return true;
    }

    /**
     * Default allows every player; an override that returns false makes executeJutsu send
     * missingRequirementMessage and stop before any JP is read.
     */
    protected boolean meetsUnlockRequirement(Player player, Player_Capability.PlayerVariables vars) {
        return true;
    }

    protected Component missingRequirementMessage() {
        return Component.m_237113_("§cYou do not meet the requirement for " + jutsuName + ".");
    }

    protected void beforeUnlock(Player player, Player_Capability.PlayerVariables vars) {
    }

    @Override
    public final void executeJutsu(LivingEntity entity, Level world, float strength) {
        if (!(entity instanceof Player player) || world.f_46443_) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // An already unlocked jutsu returns here, so using it again never charges JP twice.
        if (vars == null || isUnlocked(player, world)) return;

        if (!meetsUnlockRequirement(player, vars)) {
            player.m_5661_(missingRequirementMessage(), true);
            return;
        }

        Object rawJp = vars.getData("JP", Integer.class.getName());
        // A missing or non-numeric JP value counts as 0. With a cost of 10, 5 JP is refused, and
        // 12 JP leaves 2 after the unlock.
        int currentJp = rawJp instanceof Number number ? number.intValue() : 0;
        if (currentJp < jpUnlockCost) {
            player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + jpUnlockCost + " JP."), true);
            return;
        }

        // Runs after every check has passed but before the deduction, so the hook still sees the
        // original JP balance.
        beforeUnlock(player, vars);
        vars.setData("JP", Integer.class.getName(), currentJp - jpUnlockCost);
        EntityUtils.unlockJutsu(vars, capabilityField, id);
        // Synced only after both the JP change and the unlock are written, so they are sent
        // together.
        vars.sync(player);
        player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + ". Its effect is not implemented yet."), true);
    }
}
