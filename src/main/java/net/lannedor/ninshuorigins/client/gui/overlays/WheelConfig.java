/*
 * Builds the pages of the radial transformation menu from one player's capability variables.
 * buildFor reads the eye tags, dōjutsu flags, Taijutsu, Curse Mark, clan, bug counts and Jin
 * values, then adds a page for each feature the player qualifies for, in a fixed order. Each page
 * holds Slot entries with a code, display name, texture and lock state, padded with "none" slots
 * up to SLOTS_PER_PAGE. After the feature pages exist, insertQuickPage copies their usable
 * unlocked slots into a Quick Transform page ordered by WheelState's saved quick codes and places
 * it first. The remaining static helpers map ids, forms and stages to names and texture locations.
 */
package net.lannedor.ninshuorigins.client.gui.overlays;

import com.eliotlash.mclib.utils.MathUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Mangekyo;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Config centralizada del menú radial (Quick Transform integrado).
 */
public final class WheelConfig {

    private WheelConfig() {}
    // Icons
    private static final ResourceLocation DOJ_ACTIVATE_ICON =
            rl("textures/gui/hud/dojutsuactive.png");
    private static final ResourceLocation DOJ_DEACTIVATE_ICON =
            rl("textures/gui/hud/dojutsudeactive.png");

    // IDs de página
    public enum PageId { QUICK, GATES, DOJUTSU, DOJUTSU_EVOS, SUSANOO, TAILED_BEAST, CURSEMARK, ABURAME_BUGS }

    // Slot ya resuelto por la config
    public static final class Slot {
        public final String code;      // clave única (e.g., gate_1, susanoo_stage_2)
        public final String name;      // texto a mostrar
        public final ResourceLocation icon;
        public final boolean unlocked; // habilitado/bloqueado
        /**
         * Set to true for every quick-page copy; on other pages the constructors without this flag
         * ask WheelState.isQuickSlot for it.
         */
        public final boolean quickSlot;

        /**
         * Derives the display name with makeNameFromCode, so "susanoo_stage_3" becomes "Susanoo
         * Stage 3".
         */
        public Slot(String code, ResourceLocation icon, boolean unlocked) {
            this(code, makeNameFromCode(code), icon, unlocked, WheelState.isQuickSlot(code));
        }

        public Slot(String code, String name, ResourceLocation icon, boolean unlocked) {
            this(code, name, icon, unlocked, WheelState.isQuickSlot(code));
        }

        public Slot(String code, String name, ResourceLocation icon, boolean unlocked, boolean quickSlot) {
            this.code = code;
            this.name = name;
            this.icon = icon;   // puede ser null
            this.unlocked = unlocked;
            this.quickSlot = quickSlot;
        }
    }

    public static final int SLOTS_PER_PAGE = 8;
    public static final ResourceLocation QUICK_MARK_ICON = rl("textures/gui/transformation/quick.png");

    // Sección
    public static final class Page {
        public final PageId id;
        public final String title;
        public final ResourceLocation titleIcon;     // icono de cabecera de la página
        /**
         * Mutable list filled by buildFor; padWithNone tops it up to SLOTS_PER_PAGE but never
         * trims a longer list.
         */
        public final List<Slot> slots = new ArrayList<>(SLOTS_PER_PAGE);

        public Page(PageId id, String title, ResourceLocation titleIcon) {
            this.id = id;
            this.title = title;
            this.titleIcon = titleIcon;
        }
    }

    // Construcción principal
    public static List<Page> buildFor(Player player) {
        List<Page> pages = new ArrayList<>();

        var vars = CapabilityUtils.getPlayerVariables(player);
        // With no capability the list stays empty, so callers get no pages at all, not even the
        // quick page.
        if (vars == null) return pages; // safety

        // === Datos de ojos (TYPE) e “icono unificado”
        net.minecraft.nbt.CompoundTag leftEye  = (net.minecraft.nbt.CompoundTag) vars.getData("Left_Eye",  net.minecraft.nbt.CompoundTag.class.getName());
        net.minecraft.nbt.CompoundTag rightEye = (net.minecraft.nbt.CompoundTag) vars.getData("Right_Eye", net.minecraft.nbt.CompoundTag.class.getName());

        // A side counts only with its socket flag set and a TYPE other than 0 or BASE; the
        // Dōjutsu, Evolutions and Susanoo pages each require at least one usable side.
        boolean leftUsable  = isUsableEye(vars, false, leftEye);
        boolean rightUsable = isUsableEye(vars, true,  rightEye);
        boolean hasAnyEye   = leftUsable || rightUsable;

        // === Dojutsu estados generales
        boolean dojutsuActive       = getBool(vars, "Dojutsu_Active");
        boolean hasSharingan        = getBool(vars, "Sharingan_Unlocked");
        boolean hasMS               = getBool(vars, "Mangekyo_Unlocked");
        boolean hasEMS              = getBool(vars, "Eternal_Unlocked");
        // The Evolutions page can appear with nothing unlocked: Tomoe_Amount 2 with
        // Sharingan_Unlocked false shows the page, yet the Sharingan slot needs both, so all three
        // slots stay locked without icons.
        boolean canShowEvos         = hasAnyEye && (hasSharingan || getInt(vars, "Tomoe_Amount", 0) > 0 || hasMS || hasEMS);

        // === Jinchuriki
        int jin = getInt(vars, "Jin", 0);
        // Only 1 through 9 select a beast; 0 or any other stored value means no Tailed Beast page.
        boolean hasJin = (jin >= 1 && jin <= 9);

        // === Gates por Taijutsu (cada 10 = 1 gate, máx 8)
        int gatesKnown = Math.min(8, Math.max(0, getInt(vars, "Taijutsu", 0) / 10));

        // === Mangekyo type para iconos
        int msType = getInt(vars, "Mangekyo_Type", 0);

        int cursemarkUnlocked = getInt(vars, "Cursemark_Unlocked", 0);
        // Clamping keeps stray values in 0..3; 3 unlocks the same two stages as 2, and 0 or below
        // hides the page.
        cursemarkUnlocked = MathUtils.clamp(cursemarkUnlocked, 0, 3);
        boolean hasCursemark = cursemarkUnlocked >= 1;
        boolean cursemarkStage1Unlocked = cursemarkUnlocked >= 1;
        boolean cursemarkStage2Unlocked = cursemarkUnlocked >= 2;

        // ================================
        // Icono unificado para la página EVO
        // ================================
        net.minecraft.resources.ResourceLocation unifiedIcon = null;
        // iconEye only serves as the usable-eye test; when neither side is usable unifiedIcon
        // stays null, and canShowEvos also needs a usable eye.
        var iconEye = leftUsable ? leftEye : (rightUsable ? rightEye : null);
        if (iconEye != null) {
            unifiedIcon = net.lannedor.ninshuorigins.common.utils.DojutsuUtils
                    .firstAvailableDojutsuIcon(leftEye, rightEye, msType);
        }

        // ======================================================
        // 0) CURSEMARK
        // ======================================================
        if (hasCursemark) {
            Page cursemark = new Page(
                    PageId.CURSEMARK,
                    "Curse Mark",
                    rl("textures/gui/transformation/cm/cursemarkscreengui2.png")
            );

            // Locked stages still get their own locked texture so they are drawn, while the false
            // unlocked flag keeps them out of the quick page.
            cursemark.slots.add(new Slot(
                    "cursemark_stage_1",
                    "Curse Mark Stage 1",
                    cursemarkStage1Unlocked
                            ? rl("textures/gui/transformation/cm/cursemarkicontexture.png")
                            : rl("textures/gui/transformation/cm/cursemarklockedicontexture.png"),
                    cursemarkStage1Unlocked
            ));

            cursemark.slots.add(new Slot(
                    "cursemark_stage_2",
                    "Curse Mark Stage 2",
                    cursemarkStage2Unlocked
                            ? rl("textures/gui/transformation/cm/cursemarkstage2icontexture.png")
                            : rl("textures/gui/transformation/cm/cursemarkstage2lockedicontexture.png"),
                    cursemarkStage2Unlocked
            ));

            padWithNone(cursemark);
            pages.add(cursemark);
        }

        // ======================================================
        // 1) GATES (depende de Taijutsu)
        // ======================================================
        if (gatesKnown > 0) {
            Page gates = new Page(
                    PageId.GATES,
                    "Eight Gates",
                    rl("textures/gui/transformation/icons/title_gates.png")
            );

            // Exactly eight gate slots are always added, so this page needs no padding; with 3
            // gates known, gate_4 to gate_8 stay locked.
            for (int i = 0; i < 8; i++) {
                int gateNum = i + 1;
                boolean unlocked = i < gatesKnown;
                gates.slots.add(new Slot(
                        "gate_" + gateNum,
                        "Gate " + gateNum,
                        rl("textures/gui/transformation/icons/gates/gate_" + gateNum + ".png"),
                        unlocked
                ));
            }
            pages.add(gates);
        }

        // ======================================================
        // 2) DOJUTSU (cuando tienes al menos un ojo usable)
        // ======================================================
        if (hasAnyEye) {
            Page dojutsu = new Page(
                    PageId.DOJUTSU,
                    "Dōjutsu",
                    // Título: dinámico con dojutsuActive
                    rl(dojutsuActive
                            ? "textures/gui/hud/dojutsuactive.png"
                            : "textures/gui/hud/dojutsudeactive.png")
            );
            // The title shows the current state, while the toggle shows the opposite action, so an
            // active dōjutsu gets the deactivate icon.
            ResourceLocation toggleIcon = dojutsuActive ? DOJ_DEACTIVATE_ICON : DOJ_ACTIVATE_ICON;
            // Always unlocked, so the toggle qualifies for the quick page whenever a usable eye
            // exists.
            dojutsu.slots.add(new Slot(
                    "dojutsu:toggle",
                    dojutsuActive ? "Deactivate Dōjutsu" : "Activate Dōjutsu",
                    toggleIcon,
                    true
            ));
            padWithNone(dojutsu);
            pages.add(dojutsu);
        }

        // ======================================================
        // 3) ABURAME BUGS
        // ======================================================
        boolean isAburame = getInt(vars, "Clan", 0) == net.lannedor.ninshuorigins.common.data.Clan.Enum.ABURAME.getID();
        // Compares the stored Clan integer with the ABURAME id; a missing Clan reads as 0.
        if (isAburame) {
            // One slot per bug type in the listed order, each unlocked when
            // AburameBugType.get(vars) is above zero; padding raises the six slots to eight.
            Page bugs = new Page(
                    PageId.ABURAME_BUGS,
                    "Aburame Bugs",
                    rl("textures/gui/transformation/aburame/title_aburame_bugs.png")
            );
            // Orden: Kikaichu, Shokaichu, Bikochu, Kidaichu, Kochu, Rinkaichu
            bugs.slots.add(new Slot("aburame:bug:kikaichu",
                    "Kikaichu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.KIKAICHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.KIKAICHU.get(vars) > 0));
            bugs.slots.add(new Slot("aburame:bug:shokaichu",
                    "Shokaichu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.SHOKAICHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.SHOKAICHU.get(vars) > 0));
            bugs.slots.add(new Slot("aburame:bug:bikochu",
                    "Bikochu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.BIKOCHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.BIKOCHU.get(vars) > 0));
            bugs.slots.add(new Slot("aburame:bug:kidaichu",
                    "Kidaichu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.KIDAICHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.KIDAICHU.get(vars) > 0));
            bugs.slots.add(new Slot("aburame:bug:kochu",
                    "Kochu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.KOCHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.KOCHU.get(vars) > 0));
            bugs.slots.add(new Slot("aburame:bug:rinkaichu",
                    "Rinkaichu", getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType.RINKAICHU),
                    net.lannedor.ninshuorigins.common.helper.AburameBugType.RINKAICHU.get(vars) > 0));
            padWithNone(bugs);
            pages.add(bugs);
        }

        // ======================================================
        // 4) DOJUTSU EVOS (Sharingan Tomoe, MS, EMS)
        // ======================================================
        if (canShowEvos) {
            Page evo = new Page(
                    PageId.DOJUTSU_EVOS,
                    "Evolutions",
                    unifiedIcon // icono unificado
            );

            // Read again here with the same default so the Sharingan slot and its icon use the
            // same count that canShowEvos checked.
            int tomoe = getInt(vars, "Tomoe_Amount", 0);

            boolean showSharingan = hasAnyEye && hasSharingan && tomoe > 0;
            boolean showMS        = hasAnyEye && hasMS;
            boolean showEMS       = hasAnyEye && hasEMS;

            // Locked evolution slots carry a null icon, which isRealUnlockedSlot also rejects.
            evo.slots.add(new Slot(
                    "dojutsu:evo:shar:progress",
                    "Sharingan Tomoe",
                    showSharingan ? getSharinganTomoeIcon(tomoe) : null,
                    showSharingan
            ));
            // msType indexes the Mangekyo enum after clamping; the EMS slot uses the same index
            // into EternalMangekyo.
            evo.slots.add(new Slot(
                    "dojutsu:evo:ms",
                    "Mangekyō Sharingan",
                    showMS ? getMsIconForType(msType) : null,
                    showMS
            ));
            evo.slots.add(new Slot(
                    "dojutsu:evo:ems",
                    "Eternal Mangekyō",
                    showEMS ? getEmsIconForTypeOrGeneric(msType) : null,
                    showEMS
            ));
            padWithNone(evo);
            pages.add(evo);
        }

        // ==========================================================
        // 5) SUSANOO (requiere MS o EMS)
        // ==========================================================
        if (hasAnyEye && (hasMS || hasEMS)) {
            Page susanoo = new Page(
                    PageId.SUSANOO,
                    "Susanoo",
                    rl("textures/gui/transformation/icons/title_susanoo.png")
            );

            // Seven stages are listed but only 1 to 4 are unlocked regardless of player data;
            // padding adds one "none" slot to reach eight.
            for (int i = 0; i < 7; i++) {
                int stage = i + 1;
                boolean unlocked = i < 4; // inicial: 4 etapas
                susanoo.slots.add(new Slot(
                        "susanoo_stage_" + stage,
                        "Susanoo Stage " + stage,
                        rl("textures/gui/transformation/susanoo/stage_" + stage + ".png"),
                        unlocked
                ));
            }
            padWithNone(susanoo);
            pages.add(susanoo);
        }

        // ======================================================
        // 6) TAILED BEAST — Bijuu del jugador (jin 1..9)
        // ======================================================
        {
            if (hasJin) {
                int jinId = jin;

                // ¿Hasta qué forma del Jin puede usar el jugador ahora?
                int jinMastery = getInt(vars, "JinMastery", 0);
                // The cap matches the four form slots below; a result of 2 unlocks first and
                // second form and leaves final and baryon with locked icons.
                int formsUnlocked = Math.min(4, TailedBeastKind.getUnlockedJinForms(jinId, jinMastery)); // máx baryon

                Page jinPage = new Page(
                        PageId.TAILED_BEAST,
                        getTailedBeastName(jinId),
                        getTailedBeastScreenTexture(jinId)
                );

                for (int i = 0; i < 4; i++) {
                    int formIndex = i + 1;
                    boolean unlocked = formIndex <= formsUnlocked;

                    jinPage.slots.add(new Slot(
                            "jin_form_" + formIndex,
                            getTailedBeastFormName(jinId, formIndex),
                            getTailedBeastFormIcon(jinId, formIndex, unlocked),
                            unlocked
                    ));
                }
                padWithNone(jinPage);
                pages.add(jinPage);
            }
        }

        // Must run after every feature page is built, since the quick page copies their slots; it
        // is then inserted at index 0 so it comes first.
        insertQuickPage(player, pages);
        return pages;
    }

    private static void insertQuickPage(Player player, List<Page> pages) {
        Page quick = new Page(
                PageId.QUICK,
                "Quick Transform",
                rl("textures/gui/transformation/quick.png")
        );

        // Insertion-ordered map keyed by slot code; putIfAbsent keeps the slot from the earliest
        // page when two pages share a code.
        Map<String, Slot> availableSlots = new LinkedHashMap<>();

        for (Page page : pages) {
            if (page == null) continue;

            for (Slot slot : page.slots) {
                if (!isRealUnlockedSlot(slot)) continue;

                availableSlots.putIfAbsent(slot.code, slot);
            }
        }

        // Saved quick codes decide the order; a code whose slot is locked or whose page is absent
        // is skipped, so a saved gate_5 with only 3 gates known disappears.
        for (String code : WheelState.getQuickCodes(player)) {
            Slot base = availableSlots.get(code);
            if (base == null) continue;

            // Copies name and icon from the source slot and forces both unlocked and quickSlot to
            // true.
            quick.slots.add(new Slot(
                    base.code,
                    base.name,
                    base.icon,
                    true,
                    true
            ));

            // Stops at eight entries even when more saved codes match.
            if (quick.slots.size() >= SLOTS_PER_PAGE) break;
        }

        padWithNone(quick);
        pages.add(0, quick);
    }

    /**
     * Rejects padding ("none"), codes starting with "empty", blank codes, locked slots and slots
     * without an icon.
     */
    private static boolean isRealUnlockedSlot(Slot slot) {
        if (slot == null) return false;

        if (!slot.unlocked) return false;
        if (slot.icon == null) return false;
        if (slot.code == null || slot.code.isBlank()) return false;

        if (slot.code.equalsIgnoreCase("none")) return false;
        if (slot.code.startsWith("empty")) return false;

        return true;
    }

    /**
     * Si el lado izquierdo NO es usable (NONE) pero el derecho sí, preferimos EVO con ojo derecho.
     *  - Si ambos son usables (no NONE) → preferimos izquierdo (return false).
     *  - Si ambos son NONE → no priorizamos a nadie (return false).
     */
    public static boolean preferRightForEvo(Player player) {
        // Applies the same isUsableEye test as buildFor, so both agree on which side is usable; a
        // missing capability gives false.
        var vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        var leftEye  = (net.minecraft.nbt.CompoundTag) vars.getData("Left_Eye",  net.minecraft.nbt.CompoundTag.class.getName());
        var rightEye = (net.minecraft.nbt.CompoundTag) vars.getData("Right_Eye", net.minecraft.nbt.CompoundTag.class.getName());

        boolean leftUsable  = isUsableEye(vars, false, leftEye);
        boolean rightUsable = isUsableEye(vars, true,  rightEye);

        return !leftUsable && rightUsable;
    }

    // ================== Helpers ==================

    private static boolean isUsableEye(
            net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars,
            boolean right,
            net.minecraft.nbt.CompoundTag eyeTag
    ) {
        // The socket flag must be exactly Boolean.TRUE; a missing or non-Boolean value counts as
        // no socket.
        boolean hasSocket = Boolean.TRUE.equals(vars.getData(
                right ? "Has_Right_Eye" : "Has_Left_Eye",
                Boolean.class.getName()
        ));
        if (!hasSocket) return false;
        if (eyeTag == null) return false;
        // Without a TYPE entry reported by m_128441_ the eye is unusable; otherwise m_128451_
        // reads it, and 0 or the BASE id are rejected.
        if (!eyeTag.m_128441_("TYPE")) return false;
        int type = eyeTag.m_128451_("TYPE");
        return type != 0 && type != net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu.Enum.BASE.getID();
    }

    private static ResourceLocation getSharinganTomoeIcon(int tomoeAmount) {
        // Values of 0 and 1 both map to one tomoe, and anything above 3, such as 5, clamps to
        // three.
        int clamped = MathUtils.clamp(tomoeAmount, 0, 3);

        if (clamped <= 1) {
            return rl("textures/dojutsu/sharingan/tomoe/one.png");
        } else if (clamped == 2) {
            return rl("textures/dojutsu/sharingan/tomoe/two.png");
        } else {
            return rl("textures/dojutsu/sharingan/tomoe/three.png");
        }
    }

    private static ResourceLocation getMsIconForType(int msType) {
        Mangekyo.Enum[] all = Mangekyo.Enum.values();
        // Clamping to the enum range makes an out-of-range type fall back to an end constant: -1
        // uses the first, a value past the end uses the last.
        msType = MathUtils.clamp(msType, 0, all.length - 1);
        return all[msType].getTexture();
    }

    private static ResourceLocation getEmsIconForTypeOrGeneric(int msType) {
        var all = net.lannedor.ninshuorigins.common.data.dojutsu.EternalMangekyo.Enum.values();
        msType = MathUtils.clamp(msType, 0, all.length - 1);
        return all[msType].getTexture();
    }

    // ================== Helpers ==================

    private static ResourceLocation rl(String path) {
        // Every texture built here lives in the ninshuorigins namespace.
        return new ResourceLocation("ninshuorigins", path);
    }

    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        Object o = vars.getData(key, Boolean.class.getName());
        // The pattern match yields false for a missing key or a non-Boolean value.
        return o instanceof Boolean b && b;
    }

    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        Object o = vars.getData(key, Integer.class.getName());
        // A missing key or a non-Integer value returns def instead.
        return (o instanceof Integer i) ? i : def;
    }

    private static final int TAILED_BEAST_VISUAL_FORMS = 4;

    private static String getTailedBeastName(int jinId) {
        // Ids outside 1..9 get the generic "Tailed Beast" title.
        return switch (jinId) {
            case 1 -> "Shukaku";
            case 2 -> "Matatabi";
            case 3 -> "Isobu";
            case 4 -> "Son Goku";
            case 5 -> "Kokuo";
            case 6 -> "Saiken";
            case 7 -> "Chomei";
            case 8 -> "Gyuki";
            case 9 -> "Kurama";
            default -> "Tailed Beast";
        };
    }

    private static String getTailedBeastTexturePrefix(int jinId) {
        // Unknown ids return an empty prefix, which the texture helpers take as the signal to use
        // a fallback icon.
        return switch (jinId) {
            case 1 -> "shukaku";
            case 2 -> "matatabi";
            case 3 -> "isobu";
            case 4 -> "songoku";
            case 5 -> "kokuo";
            case 6 -> "saiken";
            case 7 -> "chomei";
            case 8 -> "gyuki";
            case 9 -> "kurama";
            default -> "";
        };
    }

    /**
     * Indexes other than 1 to 4 return empty, which sends getTailedBeastFormIcon to its fallback.
     */
    private static String getTailedBeastFormTextureName(int formIndex) {
        return switch (formIndex) {
            case 1 -> "firstform";
            case 2 -> "secondform";
            case 3 -> "finalform";
            case 4 -> "baryonform";
            default -> "";
        };
    }

    private static String getTailedBeastFormName(int jinId, int formIndex) {
        String beastName = getTailedBeastName(jinId);

        return switch (formIndex) {
            case 1 -> beastName + " First Form";
            case 2 -> beastName + " Second Form";
            case 3 -> beastName + " Final Form";
            case 4 -> beastName + " Baryon Form";
            default -> beastName + " Form " + formIndex;
        };
    }

    private static ResourceLocation getTailedBeastScreenTexture(int jinId) {
        String prefix = getTailedBeastTexturePrefix(jinId);

        // Unknown beast ids use the one-tail icon as the page title texture.
        if (prefix.isEmpty()) {
            return rl("textures/gui/transformation/tb/1tailicontexture.png");
        }

        // For jinId 2 this gives tb/2t/matatabiscreengui.png.
        return rl("textures/gui/transformation/tb/" + jinId + "t/" + prefix + "screengui.png");
    }

    private static ResourceLocation getTailedBeastFormIcon(int jinId, int formIndex, boolean unlocked) {
        String prefix = getTailedBeastTexturePrefix(jinId);
        String formName = getTailedBeastFormTextureName(formIndex);

        if (prefix.isEmpty() || formName.isEmpty()) {
            // The fallback raises jinId to at least 1, so jinId 0 gives tb/1tailicontexture.png
            // while jinId 12 gives tb/12tailicontexture.png.
            return rl("textures/gui/transformation/tb/" + Math.max(1, jinId) + "tailicontexture.png");
        }

        String stateSuffix = unlocked ? "icontexture.png" : "lockedicontexture.png";

        // For jinId 9, form 4, unlocked this gives tb/9t/kuramabaryonformicontexture.png; locked
        // gives kuramabaryonformlockedicontexture.png.
        return rl("textures/gui/transformation/tb/" + jinId + "t/" + prefix + formName + stateSuffix);
    }

    public static ResourceLocation getTailedBeastFormHoverIcon(int jinId, int formIndex, boolean unlocked) {
        // Locked forms keep the locked icon on hover; unlocked forms use a hovericontexture
        // variant, such as tb/1t/shukakusecondformhovericontexture.png, and unknown ids or forms
        // fall back to the normal unlocked icon.
        if (!unlocked) {
            return getTailedBeastFormIcon(jinId, formIndex, false);
        }

        String prefix = getTailedBeastTexturePrefix(jinId);
        String formName = getTailedBeastFormTextureName(formIndex);

        if (prefix.isEmpty() || formName.isEmpty()) {
            return getTailedBeastFormIcon(jinId, formIndex, true);
        }

        return rl("textures/gui/transformation/tb/" + jinId + "t/" + prefix + formName + "hovericontexture.png");
    }

    private static ResourceLocation getAburameBugIcon(net.lannedor.ninshuorigins.common.helper.AburameBugType type) {
        return switch (type) {
            case KIKAICHU   -> rl("textures/gui/aburame/kikaichu.png");
            case SHOKAICHU  -> rl("textures/gui/aburame/shokaichu.png");
            case BIKOCHU    -> rl("textures/gui/aburame/bikochu.png");
            case KIDAICHU   -> rl("textures/gui/aburame/kidaichu.png");
            case KOCHU      -> rl("textures/gui/aburame/kochu.png");
            case RINKAICHU  -> rl("textures/gui/aburame/rinkaichu.png");
        };
    }

    private static void padWithNone(Page page) {
        while (page.slots.size() < SLOTS_PER_PAGE) {
            // Padding slots are locked, iconless and coded "none", so isRealUnlockedSlot never
            // copies them into the quick page.
            page.slots.add(new Slot("none", "", null, false, false));
        }
    }

    private static String makeNameFromCode(String code) {
        // Null, blank and "none" codes give an empty name, matching what padding slots carry.
        if (code == null || code.isBlank() || code.equalsIgnoreCase("none")) return "";

        // "dojutsu:evo:" must be stripped before "dojutsu:", otherwise "dojutsu:evo:ms" would
        // leave "evo:ms" and read "Evo ms" instead of "Ms".
        String cleaned = code
                .replace("aburame:bug:", "")
                .replace("dojutsu:evo:", "")
                .replace("dojutsu:", "")
                .replace("jin_form_", "Jin Form ")
                .replace("susanoo_stage_", "Susanoo Stage ")
                .replace("cursemark_stage_", "Curse Mark Stage ")
                .replace('_', ' ')
                .replace(':', ' ');

        if (cleaned.isBlank()) return "";

        // Only the first character is upper-cased: "gate_1" becomes "Gate 1" and "dojutsu:toggle"
        // becomes "Toggle".
        return Character.toUpperCase(cleaned.charAt(0)) + cleaned.substring(1);
    }
}
