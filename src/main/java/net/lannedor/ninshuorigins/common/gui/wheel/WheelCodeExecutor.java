/*
 * Turns a selection code from the wheel into a change to one server player's state, either the eye
 * tags in both eye slots or a tailed-beast form. apply checks for Shukaku final/full spellings
 * first, then normalizes the code and sends anything starting "dojutsu:" to applyDojutsu and
 * anything starting "jin:form:" to applyJinForm; other codes do nothing. Both paths read and write
 * the player's capability variables by string key and call vars.sync after changing them. Both
 * paths also toggle: choosing what is already active turns it off, and each outcome is reported to
 * the player in chat.
 */
package net.lannedor.ninshuorigins.common.gui.wheel;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Sharingan;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

/**
 * Only static helpers; the private constructor keeps it from being instantiated.
 */
public final class WheelCodeExecutor {

    private WheelCodeExecutor() {}

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /**
     * Null or blank codes are ignored. Matching is case-insensitive because both the raw check and
     * normalize lower-case the trimmed code.
     */
    public static void apply(ServerPlayer sp, String rawCode) {
        if (rawCode == null || rawCode.isBlank()) return;
        
        // The substring test accepts any spelling that mentions shukaku together with final or
        // full, such as "Shukaku Final Form", before normalize runs, so exact aliases in normalize
        // only matter for codes without "shukaku".
        String rawLower = rawCode.trim().toLowerCase();
        
        // Any Shukaku final/full form code goes straight to jin form 3
        if ((rawLower.contains("shukaku") && (rawLower.contains("final") || rawLower.contains("full"))) 
            || rawLower.equals("jin_form_3") || rawLower.equals("jin:form:3")) {
            applyJinForm(sp, "jin:form:3");
            return;
        }

        // After normalizing, "jin_form_2" becomes "jin:form:2" and "rs" becomes
        // "dojutsu:rinnegan:six"; a code that maps to neither prefix falls through silently.
        String code = normalize(rawCode);
        if (code.startsWith("dojutsu:")) {
            applyDojutsu(sp, code);
        } else if (code.startsWith("jin:form:")) {
            applyJinForm(sp, code);
        }
    }

    /**
     * Returns m_6426_() of the stored tag rather than the stored instance, or null when the key is
     * missing or holds something other than a CompoundTag.
     */
    private static CompoundTag getEyeTag(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, CompoundTag.class.getName());
        return (v instanceof CompoundTag t) ? t.m_6426_() : null;
    }

    /**
     * Two eyes count as the same when their TYPE and TYPE_ID ints match; other keys in the tags
     * are ignored. A null on either side never matches, so an empty slot can't trigger a
     * toggle-off.
     */
    private static boolean tagsEqualTypeAndId(CompoundTag a, CompoundTag b) {
        if (a == null || b == null) return false;
        int ta = a.m_128451_("TYPE");
        int tb = b.m_128451_("TYPE");
        if (ta != tb) return false;

        int ia = a.m_128451_("TYPE_ID");
        int ib = b.m_128451_("TYPE_ID");
        return ia == ib;
    }

    /**
     * Returns true only when a dōjutsu is already flagged active and both requested eyes match the
     * current ones by type and id. In that case it has already reset the eyes and told the player,
     * and the caller must stop.
     */
    private static boolean tryToggleOffIfSame(ServerPlayer sp, Player_Capability.PlayerVariables vars, CompoundTag newLeft, CompoundTag newRight) {
        Object activeObj = vars.getData("Dojutsu_Active", Boolean.class.getName());
        boolean active = (activeObj instanceof Boolean b) && b;
        if (!active) return false;

        CompoundTag curLeft  = getEyeTag(vars, "Left_Eye");
        CompoundTag curRight = getEyeTag(vars, "Right_Eye");

        boolean sameLeft  = tagsEqualTypeAndId(newLeft,  curLeft);
        boolean sameRight = tagsEqualTypeAndId(newRight, curRight);

        // Turning off puts the base eye tag from DojutsuUtils into both slots and clears the
        // active flag, rather than clearing the slots.
        if (sameLeft && sameRight) {
            CompoundTag baseL = DojutsuUtils.getBaseEyeTag(sp);
            CompoundTag baseR = DojutsuUtils.getBaseEyeTag(sp);
            
            vars.setData("Left_Eye", CompoundTag.class.getName(), baseL);
            vars.setData("Right_Eye", CompoundTag.class.getName(), baseR);
            vars.setData("Dojutsu_Active", Boolean.class.getName(), false);
            vars.sync(sp);
            sp.m_213846_(Component.m_237113_("Dōjutsu deactivated.").m_130938_(s -> s.m_131140_(ChatFormatting.GRAY)));
            return true;
        }
        return false;
    }

    /**
     * Builds a left and right eye tag for one "dojutsu:" code, gated by that eye's unlock flag,
     * and then either toggles it off or installs it. A code that is locked or not listed returns
     * with no message and no change.
     */
    private static void applyDojutsu(ServerPlayer sp, String code) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sp);

        CompoundTag left = null, right = null;
        String label = "Dōjutsu";

        // Plain "dojutsu:sharingan" uses the stored tomoe count clamped to 1..3, while the
        // t1/t2/t3 codes also require that the stored count has reached the requested tier. With
        // Tomoe_Amount 2, t2 works and t3 returns.
        switch (code) {
            case "dojutsu:sharingan" -> {
                int tomoe = getTomoeFromVars(vars);
                if (!has(vars, "Sharingan_Unlocked")) return;
                left = DojutsuUtils.getSharinganTag(sp, tomoe);
                right = DojutsuUtils.getSharinganTag(sp, tomoe);
                label = "Sharingan";
            }
            case "dojutsu:sharingan:t1" -> {
                if (!has(vars, "Sharingan_Unlocked") || getTomoeFromVars(vars) < 1) return;
                left = DojutsuUtils.getSharinganTag(sp, 1);
                right = DojutsuUtils.getSharinganTag(sp, 1);
                label = "Sharingan (1 Tomoe)";
            }
            case "dojutsu:sharingan:t2" -> {
                if (!has(vars, "Sharingan_Unlocked") || getTomoeFromVars(vars) < 2) return;
                left = DojutsuUtils.getSharinganTag(sp, 2);
                right = DojutsuUtils.getSharinganTag(sp, 2);
                label = "Sharingan (2 Tomoe)";
            }
            case "dojutsu:sharingan:t3" -> {
                if (!has(vars, "Sharingan_Unlocked") || getTomoeFromVars(vars) < 3) return;
                left = DojutsuUtils.getSharinganTag(sp, 3);
                right = DojutsuUtils.getSharinganTag(sp, 3);
                label = "Sharingan (3 Tomoe)";
            }
            // Mangekyō and Eternal Mangekyō share the Mangekyo_Type int, which defaults to 1 when
            // missing, so both eyes get the same pattern.
            case "dojutsu:ms" -> {
                if (!has(vars, "Mangekyo_Unlocked")) return;
                int msType = getInt(vars, "Mangekyo_Type", 1);
                left = DojutsuUtils.getMangekyoTag(sp, msType);
                right = DojutsuUtils.getMangekyoTag(sp, msType);
                label = "Mangekyō Sharingan";
            }
            case "dojutsu:ems" -> {
                if (!has(vars, "Eternal_Unlocked")) return;
                int msType = getInt(vars, "Mangekyo_Type", 1);
                left = DojutsuUtils.getEternalMangekyoTag(sp, msType);
                right = DojutsuUtils.getEternalMangekyoTag(sp, msType);
                label = "Eternal Mangekyō";
            }
            // The single-tag eyes build the left tag once and take right from left.m_6426_(), so
            // the two slots never hold the same instance.
            case "dojutsu:byakugan" -> {
                if (!has(vars, "Byakugan_Unlocked")) return;
                left = DojutsuUtils.getByakuganTag(sp);
                right = left.m_6426_();
                label = "Byakugan";
            }
            case "dojutsu:senrigan" -> {
                if (!has(vars, "Senrigan_Unlocked")) return;
                left = DojutsuUtils.getSenriganTag(sp);
                right = left.m_6426_();
                label = "Senrigan";
            }
            case "dojutsu:ketsuryugan" -> {
                if (!has(vars, "Ketsuryugan_Unlocked")) return;
                left = DojutsuUtils.getKetsuryuganTag(sp);
                right = left.m_6426_();
                label = "Ketsuryugan";
            }
            case "dojutsu:jougan" -> {
                if (!has(vars, "Jogan_Unlocked")) return;
                left = DojutsuUtils.getJoganTag(sp);
                right = left.m_6426_();
                label = "Jōgan";
            }
            case "dojutsu:tenseigan" -> {
                if (!has(vars, "Tenseigan_Unlocked")) return;
                left = DojutsuUtils.getTenseiganTag(sp);
                right = left.m_6426_();
                label = "Tenseigan";
            }
            case "dojutsu:kokugan" -> {
                if (!has(vars, "Kokugan_Unlocked")) return;
                left = DojutsuUtils.getKokuganTag(sp);
                right = left.m_6426_();
                label = "Kokugan";
            }
            case "dojutsu:ranmaru" -> {
                if (!has(vars, "Ranmaru_Unlocked")) return;
                left = DojutsuUtils.getRanmaruTag(sp);
                right = left.m_6426_();
                label = "Ranmaru";
            }
            case "dojutsu:shion" -> {
                if (!has(vars, "Shion_Unlocked")) return;
                left = DojutsuUtils.getShionTag(sp);
                right = left.m_6426_();
                label = "Shion";
            }
            case "dojutsu:yome" -> {
                if (!has(vars, "Yome_Unlocked")) return;
                left = DojutsuUtils.getYomeTag(sp);
                right = left.m_6426_();
                label = "Yome";
            }
            case "dojutsu:rinnegan" -> {
                if (!has(vars, "Rinnegan_Unlocked")) return;
                left = DojutsuUtils.getRinneganTag(sp);
                right = left.m_6426_();
                label = "Rinnegan";
            }
            case "dojutsu:rinnegan:six" -> {
                if (!has(vars, "Rinnesharingan_Unlocked")) return;
                left = DojutsuUtils.getSixTomoeRinneganTag(sp);
                right = left.m_6426_();
                label = "Six Tomoe Rinnegan";
            }
            default -> {
                return;
            }
        }

        // Guards the case where a DojutsuUtils builder produced no tag.
        if (left == null || right == null) return;

        // The toggle check runs before anything is written, so choosing the active eye twice turns
        // it off instead of reapplying it.
        if (tryToggleOffIfSame(sp, vars, left, right)) {
            return;
        }

        // Each eye tag passes through markImplantedFor before it is stored.
        DojutsuUtils.markImplantedFor(sp, left);
        DojutsuUtils.markImplantedFor(sp, right);

        vars.setData("Left_Eye", CompoundTag.class.getName(), left);
        vars.setData("Right_Eye", CompoundTag.class.getName(), right);
        vars.setData("Dojutsu_Active", Boolean.class.getName(), true);

        // Setting the unlock flag from the stored TYPE means that showing an eye also keeps its
        // unlock key true.
        setUnlocksFromType(vars, left);
        // Records the highest tier reached. Showing a lower tier never lowers the stored count.
        setTomoeAmountIfSharingan(vars, left);

        // Runs after the tags and unlock flags are written so that the EMS check sees the new
        // state, and before sync so the result goes out in the same sync.
        DojutsuUtils.recomputeEmsEligibility(sp, vars);

        vars.sync(sp);
        sp.m_213846_(Component.m_237113_(label + " activated.").m_130938_(s -> s.m_131140_(ChatFormatting.AQUA)));
    }

    /**
     * Handles "jin:form:N". The player needs a valid sealed beast id in "Jin" and N must lie
     * between 1 and the count of forms that TailedBeastKind unlocks for that beast at the current
     * JinMastery. Shukaku form 3 toggles the beast transformation, picking the active form again
     * turns it off, Shukaku form 4 and forms 1 and 2 are applied through activateManualJin, and
     * other forms from 3 up only get a message.
     */
    private static void applyJinForm(ServerPlayer player, String code) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        int jinID = getInt(vars, "Jin", 0);
        if (!TailedBeastData.isValidTBID(jinID)) {
            player.m_213846_(Component.m_237113_("You do not have a tailed beast sealed.").m_130940_(ChatFormatting.RED));
            return;
        }

        // The text after "jin:form:" must be an int. Codes such as "jin:form:x" return with no
        // message.
        int requestedForm;
        try {
            requestedForm = Integer.parseInt(code.substring("jin:form:".length()));
        } catch (NumberFormatException ignored) {
            return;
        }

        // With 2 forms unlocked, requests for 1 and 2 pass and 3 gets the locked message; 0 and
        // negatives are refused the same way.
        int mastery = getInt(vars, "JinMastery", 0);
        int unlocked = TailedBeastKind.getUnlockedJinForms(jinID, mastery);
        if (requestedForm < 1 || requestedForm > unlocked) {
            sendJinMessage(player, jinID, "That form is still locked. Increase our mastery first.");
            return;
        }

        boolean active = has(vars, "JinActive");
        int currentForm = getInt(vars, "JinAppliedStage", 0);

        // Shukaku form 3 is handled before the general same-form toggle. It is turned off only by
        // ending a transformation this player owns, and otherwise a new ShukakuEntity is made.
        if (jinID == TailedBeastKind.SHUKAKU.id && requestedForm == 3) {
            if (player.m_20202_() instanceof ShukakuEntity currentShukaku && currentShukaku.isTransformOwner(player)) {
                currentShukaku.endPlayerTransformation();
                sendJinMessage(player, jinID, "Our chakra recedes for now.");
                return;
            }
            spawnShukakuForm(player, vars);
            return;
        }

        // Picking the form that is already applied turns the jin off. An owned Shukaku
        // transformation is ended through the entity, and other forms are cleared through
        // deactivateJin.
        if (active && currentForm == requestedForm) {
            if (player.m_20202_() instanceof ShukakuEntity shukaku && shukaku.isTransformOwner(player)) {
                shukaku.endPlayerTransformation();
            } else {
                deactivateJin(player, vars);
            }
            sendJinMessage(player, jinID, "Our chakra recedes for now.");
            return;
        }

        // Before another form is applied, any Shukaku transformation this player owns is ended, so
        // moving from form 3 to form 1, 2 or 4 leaves no owned ShukakuEntity behind.
        if (player.m_20202_() instanceof ShukakuEntity oldForm && oldForm.isTransformOwner(player)) {
            oldForm.endPlayerTransformation();
        }

        // Form 4 for Shukaku is checked before the general form-3-and-up branch below would refuse
        // it.
        if (requestedForm == 4 && jinID == TailedBeastKind.SHUKAKU.id) {
            activateManualJin(player, vars, 4);
            sendJinMessage(player, jinID, "Our chakra burns as one. Baryon Mode!");
            return;
        }

        // For every other beast, forms 3 and up stop here without changing any state.
        if (requestedForm >= 3) {
            sendJinMessage(player, jinID, "This full-beast form has not been connected yet.");
            return;
        }

        // Forms 1 and 2 go through the same activation for every beast; only Shukaku's form 2 gets
        // its own message.
        activateManualJin(player, vars, requestedForm);
        if (jinID == TailedBeastKind.SHUKAKU.id && requestedForm == 2) {
            sendJinMessage(player, jinID, "Take my sand and chakra. The half cloak is yours.");
        } else {
            sendJinMessage(player, jinID, "Use my chakra, but keep control.");
        }
    }

    /**
     * Creates and places a ShukakuEntity at the player, sets the jin state to form 3, adds the
     * entity to the level and mounts the player on it with m_7998_. Each failure after the state
     * is set undoes it with deactivateJin and discards the entity.
     */
    private static void spawnShukakuForm(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // When m_20159_ is true, m_8127_ is called first, before mounting onto the new entity.
        if (player.m_20159_()) {
            player.m_8127_();
        }

        ShukakuEntity shukaku = ModEntities.SHUKAKU.get().m_20615_(level);
        if (shukaku == null) {
            player.m_213846_(Component.m_237113_("Shukaku could not be created.").m_130940_(ChatFormatting.RED));
            return;
        }

        // The entity takes the player's x and z, the player's y plus 0.1, and the player's
        // m_146908_ angle, with 0 for the last angle.
        shukaku.m_7678_(player.m_20185_(), player.m_20186_() + 0.1D, player.m_20189_(), player.m_146908_(), 0.0F);
        shukaku.preparePlayerTransformation(player);
        shukaku.m_21153_(shukaku.m_21233_());
        shukaku.m_21530_();
        // The jin state is written before the entity is added to the level, so each failure branch
        // below has to call deactivateJin to roll it back.
        activateManualJin(player, vars, 3);

        // If m_7967_ returns false, the entity was not added; it is discarded and the player is
        // told there is no room.
        if (!level.m_7967_(shukaku)) {
            shukaku.m_146870_();
            deactivateJin(player, vars);
            player.m_213846_(Component.m_237113_("There is not enough room to transform.").m_130940_(ChatFormatting.RED));
            return;
        }

        // Success needs both a true result from m_7998_ and m_20202_ actually being this entity;
        // only then does finishPlayerTransformation run.
        boolean mounted = player.m_7998_(shukaku, true);
        if (mounted && player.m_20202_() == shukaku) {
            shukaku.finishPlayerTransformation(player);
            sendJinMessage(player, TailedBeastKind.SHUKAKU.id, "Now you carry my true body. Tear through them.");
            return;
        }

        // On a failed mount, m_8127_ is called, the entity is discarded and the jin state is
        // cleared.
        player.m_8127_();
        shukaku.m_146870_();
        deactivateJin(player, vars);
        player.m_213846_(Component.m_237113_("Shukaku spawned, but you could not enter the form.").m_130940_(ChatFormatting.RED));
    }

    /**
     * Writes the active and manual flags, sets both the applied and rage stage to the form, and
     * zeroes the rage timer and both cooldowns. sync is called here, so callers don't sync again.
     */
    private static void activateManualJin(ServerPlayer player, Player_Capability.PlayerVariables vars, int form) {
        vars.setData("JinActive", Boolean.class.getName(), true);
        vars.setData("JinManualActive", Boolean.class.getName(), true);
        vars.setData("JinAppliedStage", Integer.class.getName(), form);
        vars.setData("JinRageStage", Integer.class.getName(), form);
        vars.setData("JinRageTimeLeft", Integer.class.getName(), 0);
        vars.setData("JinAuraCD", Integer.class.getName(), 0);
        vars.setData("JinHealCD", Integer.class.getName(), 0);
        vars.sync(player);
    }

    /**
     * Mirror of activateManualJin: clears both flags, sets both stages to 0 and zeroes the timer
     * and cooldowns, then syncs.
     */
    private static void deactivateJin(ServerPlayer player, Player_Capability.PlayerVariables vars) {
        vars.setData("JinActive", Boolean.class.getName(), false);
        vars.setData("JinManualActive", Boolean.class.getName(), false);
        vars.setData("JinAppliedStage", Integer.class.getName(), 0);
        vars.setData("JinRageStage", Integer.class.getName(), 0);
        vars.setData("JinRageTimeLeft", Integer.class.getName(), 0);
        vars.setData("JinAuraCD", Integer.class.getName(), 0);
        vars.setData("JinHealCD", Integer.class.getName(), 0);
        vars.sync(player);
    }

    /**
     * Prefixes the message with the beast's name from TailedBeastData and styles it with that
     * beast's value from jinMessageColor.
     */
    private static void sendJinMessage(ServerPlayer player, int jinID, String message) {
        String beastName = TailedBeastData.getTBName(jinID);
        player.m_213846_(Component.m_237113_(beastName + ": " + message)
            .m_130938_(style -> style.m_131148_(TextColor.m_131266_(jinMessageColor(jinID)))));
    }

    /**
     * Ids 1 to 9 each have their own value; any other id gets 0xFFFFFF.
     */
    private static int jinMessageColor(int jinID) {
        return switch (jinID) {
            case 1 -> 0xE8A82A;
            case 2 -> 0x3498FF;
            case 3 -> 0x55B8B2;
            case 4 -> 0xE62B20;
            case 5 -> 0xE5E5D2;
            case 6 -> 0xA9E8B2;
            case 7 -> 0x4CDCEB;
            case 8 -> 0x943DBD;
            case 9 -> 0xFF4A00;
            default -> 0xFFFFFF;
        };
    }

    /**
     * A missing key or a non-Boolean value counts as false.
     */
    private static boolean has(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, Boolean.class.getName());
        return (v instanceof Boolean && (Boolean) v);
    }

    /**
     * Returns def when the key is missing or the stored value is not an Integer.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        Object v = vars.getData(key, Integer.class.getName());
        return (v instanceof Integer i) ? i : def;
    }

    /**
     * Defaults to 1 and clamps into 1..3: a stored 0 gives 1 and a stored 5 gives 3.
     */
    private static int getTomoeFromVars(Player_Capability.PlayerVariables vars) {
        int t = getInt(vars, "Tomoe_Amount", 1);
        return Math.max(1, Math.min(3, t));
    }

    /**
     * Sets the unlock key that Dojutsu.get reports for the tag's TYPE. Unknown types and a null or
     * empty key are skipped.
     */
    private static void setUnlocksFromType(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        int type = eyeTag.m_128451_("TYPE");
        Dojutsu.Enum de = Dojutsu.get(type);
        if (de == null) return;

        String key = de.getUnlockKey();
        if (key == null || key.isEmpty()) return;

        vars.setData(key, Boolean.class.getName(), true);
    }

    /**
     * Only Sharingan tags whose TYPE_ID is one of the three tomoe ids count; other Sharingan ids
     * leave tomoe at 0 and write nothing.
     */
    private static void setTomoeAmountIfSharingan(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        if (eyeTag.m_128451_("TYPE") != Dojutsu.Enum.SHARINGAN.getID()) return;

        int tid = eyeTag.m_128451_("TYPE_ID");
        int tomoe = 0;
        if (tid == Sharingan.Enum.TOMOE_1.getID()) tomoe = 1;
        else if (tid == Sharingan.Enum.TOMOE_2.getID()) tomoe = 2;
        else if (tid == Sharingan.Enum.TOMOE_3.getID()) tomoe = 3;

        if (tomoe > 0) {
            // Stored 3 with a new tier of 1 keeps 3, and stored 1 with a new tier of 2 becomes 2.
            vars.setData("Tomoe_Amount", Integer.class.getName(), Math.max(tomoe, getInt(vars, "Tomoe_Amount", 0)));
            vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
        }
    }

    /**
     * Returns "" for null, which matches no prefix in apply. The text is trimmed and lower-cased
     * before any comparison.
     */
    private static String normalize(String c) {
        if (c == null) return "";
        c = c.trim().toLowerCase();
        // These exact aliases all become "jin:form:3"; the ones without "shukaku", such as
        // "jin:form:full", are only caught here and not by the check in apply.
        if (c.equals("shukaku_final_form") || c.equals("shukaku final form") || c.equals("shukakufinalform")
            || c.equals("shukaku_final") || c.equals("jin_form_final") || c.equals("jin_form_shukaku_final")
            || c.equals("jin:form:final") || c.equals("jin:shukaku:final")
            || c.equals("shukaku_full_form") || c.equals("shukaku_full") || c.equals("jin_form_full")
            || c.equals("jin_form_shukaku_full") || c.equals("jin:form:full") || c.equals("jin:shukaku:full")) {
            return "jin:form:3";
        }
        // Rewrites the underscore form to the colon form without checking the suffix, so
        // "jin_form_abc" becomes "jin:form:abc" and is then rejected when parsed.
        if (c.startsWith("jin_form_")) {
            return "jin:form:" + c.substring("jin_form_".length());
        }
        // Bare eye names and the ms, ems and rs shorthands get the "dojutsu:" prefix. Anything
        // else, including codes already written as "dojutsu:..." or "jin:form:...", is returned as
        // it is.
        return switch (c) {
            case "sharingan" -> "dojutsu:sharingan";
            case "byakugan" -> "dojutsu:byakugan";
            case "rinnegan" -> "dojutsu:rinnegan";
            case "rinnesharingan", "rs" -> "dojutsu:rinnegan:six";
            case "ketsuryugan" -> "dojutsu:ketsuryugan";
            case "senrigan" -> "dojutsu:senrigan";
            case "tenseigan" -> "dojutsu:tenseigan";
            case "jogan", "jougan" -> "dojutsu:jougan";
            case "kokugan" -> "dojutsu:kokugan";
            case "ranmaru" -> "dojutsu:ranmaru";
            case "shion" -> "dojutsu:shion";
            case "yome" -> "dojutsu:yome";
            case "ms" -> "dojutsu:ms";
            case "ems" -> "dojutsu:ems";
            default -> c;
        };
    }
}
