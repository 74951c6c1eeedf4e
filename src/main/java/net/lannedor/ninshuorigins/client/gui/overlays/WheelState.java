package net.lannedor.ninshuorigins.client.gui.overlays;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Sharingan;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.network.CSEyeChangePressed;
import net.lannedor.ninshuorigins.common.network.CSMarkActivationPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketDojutsuPressed;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleJinStage;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleSusanoo;
import net.lannedor.ninshuorigins.common.network.CSUseAburameBugPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

/**
 * Client-side wheel state.
 * - Hold toggle: open/close
 * - Paging content
 */
public final class WheelState {

    /**
     * Giữ utility.
     */
    private WheelState() {}


    public static boolean held = false;

    /** Set when a slot is clicked; the wheel key clears it when pressed, so its release picks nothing twice. */
    public static boolean slotClicked = false;

    public static float animProgress = 0.0f;

    public static double ANGLE_OFFSET_DEG = 22.5;

    public static int RADIUS_PX = 66;
    private static final double INNER_DEADZONE_PX = 22.0;
    private static final double OUTER_EXTRA_PX = 34.0;

    private static final int MAX_QUICK_SLOTS = 8;
    private static final String QUICK_FILE_PREFIX = "ninshuorigins_wheel_quick_";
    private static final String QUICK_FILE_SUFFIX = ".txt";
    /**
     * Insertion order matters: the first element is the oldest and is evicted first, and the set
     * is written to the file one code per line in this order.
     */
    private static final LinkedHashSet<String> quickCodes = new LinkedHashSet<>();
    private static String quickOwnerKey = "";
    private static boolean quickLoaded = false;

    private static List<WheelConfig.Page> pages = Collections.emptyList();
    private static int currentPage = 0;
    private static int hoveredSlot = -1;

    /**
     * Đọc boolean từ PlayerVariables.
     * Dùng lại cho trạng thái mắt/quyền ở wheel.
     *
     * @param vars capability vars
     * @param key data key
     * @param def default
     * @return giá trị boolean hoặc default
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key, boolean def) {
        Object v = vars.getData(key, Boolean.class.getName());
        // A missing value or a value of another type both give def.
        return (v instanceof Boolean b) ? b : def;
    }
    /**
     * Đọc int từ PlayerVariables.
     * Dùng lại cho Tomoe.
     *
     * @param vars capability vars
     * @param key data key
     * @param def default
     * @return giá trị int hoặc default
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int def) {
        Object v = vars.getData(key, Integer.class.getName());
        return (v instanceof Integer i) ? i : def;
    }
    /**
     * Đọc CompoundTag con mắt.
     *
     * @param vars capability vars
     * @param key eye key
     * @return tag hoặc null
     */
    private static CompoundTag getTag(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, CompoundTag.class.getName());
        return (v instanceof CompoundTag t) ? t : null;
    }

    /**
     * Tick animation, nạp page khi wheel mở và dọn trạng thái khi wheel đóng.
     */
    public static void tick() {
        float target = held ? 1.0f : 0.0f;
        float speed = 0.35f;
        // Each tick covers 35% of the remaining distance to the target, so opening runs 0, 0.35,
        // 0.5775, 0.725 and so on.
        animProgress += (target - animProgress) * speed;

        // The snaps let progress reach exactly 0 and 1. The reset below and isOpen test these
        // exact values, and without the snaps the easing would only approach them. Closing from 1
        // falls under 0.001 after about 17 ticks (0.65^17).
        if (animProgress < 0.001f) animProgress = 0.0f;
        if (animProgress > 0.999f) animProgress = 1.0f;

        // Pages are built lazily on the first visible tick. If the build returns nothing, it is
        // retried every tick while the wheel stays visible.
        if (animProgress > 0.0f && pages.isEmpty()) {
            refreshPages();
        }

        // Once fully faded out, state is dropped so the next opening rebuilds pages and starts
        // again at page 0.
        if (animProgress == 0.0f) {
            pages = Collections.emptyList();
            currentPage = 0;
            hoveredSlot = -1;
        }
    }
    /**
     * Rebuild danh sách slot theo dữ liệu player.
     */
    public static void refreshPages() {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) return;
        // The quick set is loaded for this player before pages are rebuilt.
        ensureQuickLoaded(p);
        pages = WheelConfig.buildFor(p);
        if (pages.isEmpty()) {
            currentPage = 0;
            hoveredSlot = -1;
            return;
        }
        // A rebuild keeps the current page when it is still in range, so toggling a quick slot
        // does not jump pages.
        if (currentPage < 0 || currentPage >= pages.size()) currentPage = 0;
    }

    /**
     * Tính hovered slot từ vị trí chuột trên GUI.
     * Chạy ở client vì cần đổi toạ độ GUI sang local quay wheel.
     *
     * @param screenW chiều rộng GUI
     * @param screenH chiều cao GUI
     */
    public static void updateHoverFromMouse(int screenW, int screenH) {
        if (!isOpen() || getPageCount() == 0) {
            hoveredSlot = -1;
            return;
        }

        WheelConfig.Page page = getPage();
        if (page == null) {
            hoveredSlot = -1;
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91268_() == null) {
            hoveredSlot = -1;
            return;
        }

        int cx = screenW / 2;
        int cy = screenH / 2;
        // Both cursor axes are rescaled into the screenW/screenH space so they share units with cx
        // and cy and with the ring limits below.
        double mouseX = (mc.f_91067_.m_91589_() * screenW) / mc.m_91268_().m_85443_();
        double mouseY = (mc.f_91067_.m_91594_() * screenH) / mc.m_91268_().m_85444_();
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        int radius = RADIUS_PX;
        // Hover is only live in a ring from 22 to RADIUS_PX + 34 units from the centre, which is
        // 22..100 at the default radius. Inside or outside that ring nothing is selected.
        if (dist < INNER_DEADZONE_PX || dist > radius + OUTER_EXTRA_PX) {
            hoveredSlot = -1;
            return;
        }

        int sectors = 8;
        if (sectors <= 0) {
            hoveredSlot = -1;
            return;
        }

        double offset = Math.toRadians(ANGLE_OFFSET_DEG);
        double mouseAngle = Math.atan2(dy, dx);
        // Angles from atan2 grow clockwise on screen because y points down. Adding a quarter turn
        // moves zero to straight up, and subtracting the offset makes each slot's centre land on a
        // whole multiple of the sector size. With the 22.5° offset and 8 sectors, a cursor 22.5°
        // clockwise from the top gives 0 and maps to slot 0, and a cursor 67.5° clockwise from the
        // top gives 45° and maps to slot 1.
        double normalized = mouseAngle + Math.PI / 2 - offset;
        normalized = normalizeRadians(normalized);

        double sectorSize = (Math.PI * 2) / sectors;
        // Rounding picks the nearest sector centre. A value just under a full turn rounds up to
        // sectors, so the modulo wraps it back to 0. Straight up gives 337.5°, 337.5 / 45 = 7.5,
        // which rounds to 8 and wraps to slot 0.
        int idx = (int) Math.round(normalized / sectorSize) % sectors;
        if (idx < 0) idx += sectors;
        // A page may hold fewer than 8 slots. Indices past its end count as empty and give no
        // hover.
        WheelConfig.Slot slot = idx < page.slots.size() ? page.slots.get(idx) : null;
        if (isNone(slot)) {
            hoveredSlot = -1;
            return;
        }

        hoveredSlot = idx;
    }

    /**
     * Tính hovered slot từ chuột theo kích thước GUI hiện tại của cửa sổ.
     */
    public static void updateHoverFromLook() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91268_() == null) {
            hoveredSlot = -1;
            return;
        }
        updateHoverFromMouse(mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }

    /**
     * Chuẩn hoá góc về 0..2pi.
     * Dùng riêng cho hover wheel tính slot từ vector chuột.
     *
     * @param angle góc radian cần chuẩn hoá
     * @return góc trong khoảng 0..2pi
     */
    private static double normalizeRadians(double angle) {
        double full = Math.PI * 2;
        angle = angle % full;
        if (angle < 0) angle += full;
        return angle;
    }
    /**
     * Xác định slot rỗng/none.
     * Dùng lại để bỏ qua slot không có chức năng khi hover hoặc quick menu.
     *
     * @param slot runtime slot
     * @return true nếu slot rỗng
     */
    private static boolean isNone(WheelConfig.Slot slot) {
        if (slot == null) return true;
        if (slot.icon == null) return true;
        String code = slot.code == null ? "" : slot.code;
        // "none" matches in any case, while the "empty" prefix check is case-sensitive and the
        // code is not trimmed here.
        return code.equalsIgnoreCase("none") || code.startsWith("empty");
    }

    /**
     * Kẹp float trong khoảng lo..hi.
     * Dùng lại cho số Tomoe.
     *
     * @param v giá trị đầu vào
     * @param lo giá trị nhỏ nhất
     * @param hi giá trị lớn nhất
     * @return giá trị sau khi kẹp
     */
    private static float clamp(float v, float lo, float hi) {
        return (v < lo) ? lo : (v > hi ? hi : v);
    }

    /**
     * Kiểm tra wheel có đang hiển thị không.
     *
     * @return true nếu wheel đang mở
     */
    public static boolean isOpen() {
        // With no pages the wheel counts as closed even while held.
        return animProgress > 0f && !pages.isEmpty();
    }

    /**
     * Đóng panel thật sự.
     */
    public static void close() {
        held = false;
        hoveredSlot = -1;
    }

    /**
     * Chuyển sang trang kỹ năng tiếp theo.
     * Dùng lại khi người chơi có nhiều skill vượt quá 1 vòng.
     */
    public static void pageNext() {
        if (getPageCount() == 0) return;
        // Paging wraps at both ends. Adding the size before the modulo keeps the result
        // non-negative, so with 3 pages, going back from page 0 lands on page 2.
        currentPage = (currentPage + 1) % pages.size();
        hoveredSlot = -1;
    }

    /**
     * Quay về trang kỹ năng trước.
     * Dùng lại khi người chơi có nhiều skill vượt quá 1 vòng.
     */
    public static void pagePrev() {
        if (getPageCount() == 0) return;
        currentPage = (currentPage - 1 + pages.size()) % pages.size();
        hoveredSlot = -1;
    }

    /**
     * Lấy slot đang hover trên wheel.
     *
     * @return index slot đang hover (-1 nếu chưa chọn)
     */
    public static int getHoveredSlot() {
        return hoveredSlot;
    }

    /**
     * Đặt slot hover lên wheel.
     *
     * @param slot index slot cần chọn, -1 là bỏ chọn
     */
    public static void setHoveredSlot(int slot) {
        hoveredSlot = slot;
    }

    /**
     * Lấy index trang đang hiển thị.
     *
     * @return index trang hiện tại
     */
    public static int getPageIndex() {
        return currentPage;
    }

    /**
     * Lấy trang skill đang hiển thị trên wheel.
     *
     * @return trang hiện tại hoặc null nếu chưa có trang
     */
    public static WheelConfig.Page getPage() {
        if (getPageCount() == 0) return null;
        return pages.get(currentPage);
    }

    /**
     * Đếm tổng số trang skill trên wheel.
     *
     * @return số page hiện có
     */
    public static int getPageCount() {
        return pages.size();
    }

    /**
     * This can return a locked slot. Callers that act on it check unlocked themselves.
     */
    public static WheelConfig.Slot getSelectedSlot() {
        WheelConfig.Page p = getPage();
        if (p == null) return null;
        int i = hoveredSlot;
        if (i < 0 || i >= p.slots.size()) return null;
        WheelConfig.Slot slot = p.slots.get(i);
        if (isNone(slot)) return null;
        return slot;
    }

    public static String getSelectedCode() {
        WheelConfig.Slot s = getSelectedSlot();
        // A locked slot can be hovered but yields no code, so confirming it does nothing.
        return (s == null) ? null : (s.unlocked ? s.code : null);
    }

    public static boolean toggleQuickHoveredSlot() {
        return toggleQuickSlot(getSelectedSlot());
    }

    public static boolean toggleQuickSlot(WheelConfig.Slot slot) {
        if (!canQuickSlot(slot)) return false;

        Minecraft mc = Minecraft.m_91087_();
        ensureQuickLoaded(mc.f_91074_);

        String code = sanitizeQuickCode(slot.code);
        if (code == null) return false;

        // Toggling a code that is already present removes it rather than moving it to the newest
        // position. When 8 codes are stored, adding a ninth drops the one added earliest.
        if (quickCodes.contains(code)) {
            quickCodes.remove(code);
        } else {
            // Đầy thì bỏ mã cũ nhất để nhường chỗ
            if (quickCodes.size() >= MAX_QUICK_SLOTS && !quickCodes.isEmpty()) {
                String oldest = quickCodes.iterator().next();
                quickCodes.remove(oldest);
            }
            quickCodes.add(code);
        }

        saveQuickMenu();
        hoveredSlot = -1;
        refreshPages();
        return true;
    }

    public static boolean canQuickSlot(WheelConfig.Slot slot) {
        if (slot == null) return false;
        if (isNone(slot)) return false;
        if (!slot.unlocked) return false;
        return sanitizeQuickCode(slot.code) != null;
    }

    public static boolean isQuickSlot(String code) {
        Minecraft mc = Minecraft.m_91087_();
        return isQuickSlot(mc.f_91074_, code);
    }

    public static boolean isQuickSlot(Player player, String code) {
        String clean = sanitizeQuickCode(code);
        if (clean == null) return false;
        ensureQuickLoaded(player);
        return quickCodes.contains(clean);
    }

    public static Set<String> getQuickCodes() {
        Minecraft mc = Minecraft.m_91087_();
        return getQuickCodes(mc.f_91074_);
    }

    public static Set<String> getQuickCodes(Player player) {
        ensureQuickLoaded(player);
        // The returned set cannot be modified by callers.
        return java.util.Collections.unmodifiableSet(quickCodes);
    }

    public static void clearQuickMenu() {
        Minecraft mc = Minecraft.m_91087_();
        ensureQuickLoaded(mc.f_91074_);
        quickCodes.clear();
        saveQuickMenu();
        hoveredSlot = -1;
        refreshPages();
    }

    /**
     * "none" is rejected in any letter case, but the "empty" prefix only in lower case. Codes are
     * stored trimmed.
     */
    private static String sanitizeQuickCode(String code) {
        if (code == null) return null;
        code = code.trim();
        if (code.isBlank()) return null;
        if (code.equalsIgnoreCase("none")) return null;
        if (code.startsWith("empty")) return null;
        return code;
    }

    private static void ensureQuickLoaded(Player player) {
        String ownerKey = quickOwnerKey(player);
        // The quick set is cached per owner key and reloaded from disk whenever the player
        // changes. A null player uses the key "offline".
        if (quickLoaded && ownerKey.equals(quickOwnerKey)) return;

        quickCodes.clear();
        quickOwnerKey = ownerKey;
        // Loaded is marked before reading, so a missing or unreadable file leaves an empty set
        // that is not re-read for the same owner.
        quickLoaded = true;

        Path path = getQuickPath(ownerKey);
        if (path == null || !Files.exists(path)) return;

        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            for (String line : lines) {
                String code = sanitizeQuickCode(line);
                if (code == null) continue;
                quickCodes.add(code);
                // File lines are trimmed and filtered like slot codes, duplicates collapse in the
                // set, and reading stops at 8 codes.
                if (quickCodes.size() >= MAX_QUICK_SLOTS) break;
            }
        } catch (IOException ignored) {
        }
    }

    private static String quickOwnerKey(Player player) {
        if (player == null) return "offline";
        return player.m_20149_();
    }

    private static Path getQuickPath(String ownerKey) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91069_ == null) return null;

        String safeOwner = ownerKey == null || ownerKey.isBlank()
                ? "offline"
                : ownerKey.replaceAll("[^a-zA-Z0-9_.-]", "_");

        return mc.f_91069_.toPath()
                .resolve("config")
                .resolve(QUICK_FILE_PREFIX + safeOwner + QUICK_FILE_SUFFIX);
    }

    private static void saveQuickMenu() {
        Path path = getQuickPath(quickOwnerKey);
        if (path == null) return;

        // A failed write is ignored, so the in-memory set keeps its change even though the file
        // does not.
        try {
            Files.createDirectories(path.getParent());
            // TRUNCATE_EXISTING keeps lines from a longer earlier set from surviving after a
            // shorter write.
            Files.write(path,
                    quickCodes,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE);
        } catch (IOException ignored) {
        }
    }

    public static void confirmSelection() {
        if (!isOpen() || getPageCount() == 0) return;

        String code = getSelectedCode();
        if (code == null) return;

        runAction(code);

        // Only held is cleared. Pages stay in place until the fade-out in tick reaches 0.
        held = false;
        hoveredSlot = -1;
    }

    /**
     * Cho client/overlay gọi để chọn luôn slot đang hover.
     */
    public static void selectHoveredSlot() {
        confirmSelection();
    }

    /**
     * Chọn trực tiếp một slot bấm vào wheel.
     * Dùng khi người chơi bấm thẳng slot trên wheel.
     *
     * @param slot slot runtime cần chọn
     */
    public static void selectSlot(WheelConfig.Slot slot) {
        if (slot == null) return;
        if (isNone(slot)) return;
        if (!slot.unlocked) return;

        String code = slot.code == null ? "" : slot.code;
        // isNone does not reject a blank code, so blank codes are caught here.
        if (code.isBlank() || code.equalsIgnoreCase("none") || code.startsWith("empty")) return;

        runAction(code);
        slotClicked = true;
        held = false;
        hoveredSlot = -1;
    }

    private static void runAction(String code) {
        if (code == null || code.isBlank()) return;

        if ("dojutsu:toggle".equals(code)) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketDojutsuPressed(0, 0));
            return;
        }

        if (code.startsWith("aburame:bug:")) {
            String bug = code.substring("aburame:bug:".length());
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSUseAburameBugPacket(bug));
            return;
        }

        // A suffix that does not parse falls back to stage 1, and any number is clamped to 1..2.
        // For example, "cursemark_stage_5" sends stage 2.
        if (code.startsWith("cursemark_stage_")) {
            int stage = 1;
            try { stage = Integer.parseInt(code.substring("cursemark_stage_".length())); } catch (Exception ignored) {}
            stage = Math.max(1, Math.min(2, stage));
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSMarkActivationPressed(1, stage));
            return;
        }

        if ("dojutsu:evo:shar:progress".equals(code)) {
            sendSharinganTomoeForUnlockedStage();
            return;
        }

        if ("dojutsu:evo:ms".equals(code)) {
            sendEyeChangeIfAllowed("Mangekyo");
            return;
        }

        if ("dojutsu:evo:ems".equals(code)) {
            sendEyeChangeIfAllowed("Eternal");
            return;
        }

        // Both spellings are accepted. The stage is clamped to 1..8 and must pass the client
        // unlock check before any packet is sent.
        if (code.startsWith("jin_form_") || code.startsWith("jin:form:")) {
            int stage = 1;
            try {
                if (code.startsWith("jin_form_")) stage = Integer.parseInt(code.substring("jin_form_".length()));
                else stage = Integer.parseInt(code.substring("jin:form:".length()));
            } catch (Exception ignored) {}
            stage = Math.max(1, Math.min(8, stage));

            if (!isJinStageUnlockedClient(stage)) return;

            sendJinStage(stage);
            return;
        }
        // The Susanoo stage is clamped to 1..7 in sendSusanooStage.
        if (code.startsWith("susanoo_stage_")) {
            int stage = 1;
            try { stage = Integer.parseInt(code.substring("susanoo_stage_".length())); } catch (Exception ignored) {}
            sendSusanooStage(stage);
            return;
        }
    }

    private static void sendSharinganTomoeForUnlockedStage() {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) return;

        Player_Capability.PlayerVariables vars = p.getCapability(Player_Capability.PLAYER_VARIABLES, null).orElse(null);
        if (vars == null) return;

        boolean hasShar = getBool(vars, "Sharingan_Unlocked", false);
        if (!hasShar) return;

        int tomoe = getInt(vars, "Tomoe_Amount", 0);
        if (tomoe <= 0) return;

        // Any positive count above 3 selects the three-tomoe form. For example, 5 gives
        // "ThreeTome".
        tomoe = (int) clamp(tomoe, 1, 3);
        String eyeId = switch (tomoe) {
            case 1 -> "OneTome";
            case 2 -> "TwoTome";
            default -> "ThreeTome";
        };

        sendEyeChangeIfAllowed(eyeId);
    }

    /**
     * Đội Susanoo bằng server packet.
     * Nếu player đang ngồi trên SusanooEntity cũ, xuống trước để server không clear stage mới.
     */
    private static void sendSusanooStage(int stage) {
        stage = Math.max(1, Math.min(7, stage));

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (player != null && player.m_20202_() instanceof SusanooEntity susanoo) {
            // ForceSusanooDismount is set only around the dismount calls and put back to its prior
            // value in finally, even if those calls throw.
            boolean alreadyForced = player.getPersistentData().m_128471_("ForceSusanooDismount");
            player.getPersistentData().m_128379_("ForceSusanooDismount", true);
            try {
                player.m_8127_();
                if (susanoo.m_20363_(player)) susanoo.m_20153_();
            } finally {
                if (alreadyForced) {
                    player.getPersistentData().m_128379_("ForceSusanooDismount", true);
                } else {
                    player.getPersistentData().m_128473_("ForceSusanooDismount");
                }
            }
        }

        // The stage packet is sent whether or not the player was riding a Susanoo.
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleSusanoo(stage));
    }

    /**
     * Gửi packet kích hoạt Jin stage lên server.
     */
    private static void sendJinStage(int stage) {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleJinStage(stage));
    }

    /**
     * Check Jin stage client theo mastery/cap stage.
     * Dùng để chặn wheel bấm slot quá trình độ trước khi gửi packet.
     *
     * @param wantedStage form stage muốn kích hoạt
     * @return true nếu wheel được phép chọn stage này
     */
    private static boolean isJinStageUnlockedClient(int wantedStage) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) return false;

        Player_Capability.PlayerVariables vars = p.getCapability(Player_Capability.PLAYER_VARIABLES, null).orElse(null);
        if (vars == null) return false;

        int jinId = (int) vars.getData("Jin", Integer.class.getName());
        int mastery = (int) vars.getData("JinMastery", Integer.class.getName());

        int unlockedForms = TailedBeastKind.getUnlockedJinForms(jinId, mastery);
        // Stages up to the unlocked form count are allowed. With 3 forms unlocked, stages 1..3
        // pass and 4 does not.
        return wantedStage <= unlockedForms;
    }


    // Gắn mắt cho player và đồng bộ capability.
    public static void giveEyeToPlayer(ServerPlayer wearer, boolean rightEye, CompoundTag eye) {
        // Tags without TYPE are ignored. The tag and the presence flag are both set before sync so
        // one sync carries both.
        if (eye == null || !eye.m_128441_("TYPE")) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(wearer);
        if (vars == null) return;

        DojutsuUtils.markImplantedFor(wearer, eye);
        vars.setData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName(), eye);
        vars.setData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName(), true);
        vars.sync(wearer);
    }

    private static int tomoeRequiredFor(String eyeId) {
        eyeId = normalizeEyeId(eyeId);
        return switch (eyeId) {
            case "OneTome" -> 1;
            case "TwoTome" -> 2;
            case "ThreeTome" -> 3;
            // Ids that are not tomoe forms need no tomoe.
            default -> 0;
        };
    }

    private static String normalizeEyeId(String eyeId) {
        if (eyeId == null) return "";

        return switch (eyeId) {
            case "OneTome", "OneTomoe", "Tomoe1", "TOMOE_1", "TOMOE1" -> "OneTome";
            case "TwoTome", "TwoTomoe", "Tomoe2", "TOMOE_2", "TOMOE2" -> "TwoTome";
            case "ThreeTome", "ThreeTomoe", "Tomoe3", "TOMOE_3", "TOMOE3" -> "ThreeTome";
            // Aliases collapse to one spelling each. Unknown ids pass through unchanged, and null
            // becomes "".
            default -> eyeId;
        };
    }

    private static void sendEyeChangeIfAllowed(String eyeId) {
        eyeId = normalizeEyeId(eyeId);

        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(p);
        if (vars == null) return;

        boolean ok = switch (eyeId) {
            case "Mangekyo" -> {
                boolean hasMS = getBool(vars, "Mangekyo_Unlocked", false);
                boolean hasEMS = getBool(vars, "Eternal_Unlocked", false);
                // The Mangekyo form is also allowed when only the Eternal unlock is set.
                yield hasMS || hasEMS;
            }
            case "Eternal" -> getBool(vars, "Eternal_Unlocked", false);

            case "OneTome", "TwoTome", "ThreeTome" -> {
                boolean hasShar = getBool(vars, "Sharingan_Unlocked", false);
                boolean hasMS   = getBool(vars, "Mangekyo_Unlocked", false);
                boolean hasEMS  = getBool(vars, "Eternal_Unlocked", false);

                int tomoe = getInt(vars, "Tomoe_Amount", 0);
                int need = tomoeRequiredFor(eyeId);

                boolean hasAnyEyeState = hasShar || hasMS || hasEMS || tomoe > 0;
                // The tomoe count must reach the form's requirement. With Tomoe_Amount 2, OneTome
                // and TwoTome pass and ThreeTome does not.
                yield hasAnyEyeState && tomoe >= need;
            }

            default -> false;
        };

        if (!ok) return;

        CompoundTag left = getTag(vars, "Left_Eye");
        CompoundTag right = getTag(vars, "Right_Eye");

        // A missing Has_* flag counts as having the eye, so an eye tag without its flag is still
        // considered.
        boolean hasLeftEye = getBool(vars, "Has_Left_Eye", true);
        boolean hasRightEye = getBool(vars, "Has_Right_Eye", true);

        boolean leftEligible = hasLeftEye && isSharinganFamily(left) && isEyeUnlockedForWheel(vars, left);
        boolean rightEligible = hasRightEye && isSharinganFamily(right) && isEyeUnlockedForWheel(vars, right);

        // Each eye gets a change packet only when it is not already in the target form. 0 is the
        // left eye and 1 the right.
        boolean leftNeeds = leftEligible && !isAlreadyTarget(left, eyeId);
        boolean rightNeeds = rightEligible && !isAlreadyTarget(right, eyeId);

        if (leftNeeds) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeChangePressed(eyeId, 0));
        }
        if (rightNeeds) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSEyeChangePressed(eyeId, 1));
        }

        boolean dojutsuOn = getBool(vars, "Dojutsu_Active", false);
        // This is the same packet that dojutsu:toggle sends. It is sent only while Dojutsu_Active
        // reads false, and a missing key counts as false. It goes out whenever either eye
        // qualifies, even if neither needed a change.
        if (!dojutsuOn && (leftEligible || rightEligible)) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketDojutsuPressed(0, 0));
        }
    }

    private static boolean isEyeUnlockedForWheel(Player_Capability.PlayerVariables vars, CompoundTag eye) {
        if (vars == null || eye == null || !eye.m_128441_("TYPE")) return false;

        int type = eye.m_128451_("TYPE");

        // Sharingan counts as unlocked by its flag or by any positive tomoe count.
        if (type == Dojutsu.Enum.SHARINGAN.getID()) {
            return getBool(vars, "Sharingan_Unlocked", false)
                    || getInt(vars, "Tomoe_Amount", 0) > 0;
        }

        if (type == Dojutsu.Enum.MANGEKYO.getID()) {
            return getBool(vars, "Mangekyo_Unlocked", false)
                    || getBool(vars, "Eternal_Unlocked", false);
        }

        if (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) {
            return getBool(vars, "Eternal_Unlocked", false);
        }

        return DojutsuUtils.isDojutsuUnlocked(vars, type);
    }

    private static boolean isAlreadyTarget(CompoundTag eye, String eyeId) {
        if (eye == null) return false;

        eyeId = normalizeEyeId(eyeId);
        // A tag without TYPE is treated as type 0.
        int type = eye.m_128441_("TYPE") ? eye.m_128451_("TYPE") : 0;

        return switch (eyeId) {
            case "OneTome", "TwoTome", "ThreeTome" -> {
                // Tomoe forms also need TYPE_ID to match the requested tomoe. A Sharingan tag
                // without TYPE_ID never counts as already matching.
                if (type != Dojutsu.Enum.SHARINGAN.getID()) yield false;
                if (!eye.m_128441_("TYPE_ID")) yield false;

                int tid = eye.m_128451_("TYPE_ID");
                int wantTid = switch (eyeId) {
                    case "OneTome" -> Sharingan.Enum.TOMOE_1.getID();
                    case "TwoTome" -> Sharingan.Enum.TOMOE_2.getID();
                    default -> Sharingan.Enum.TOMOE_3.getID();
                };
                yield tid == wantTid;
            }

            case "Mangekyo" -> type == Dojutsu.Enum.MANGEKYO.getID();
            case "Eternal" -> type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID();

            default -> false;
        };
    }

    private static boolean isSharinganFamily(CompoundTag eye) {
        if (eye == null) return false;
        int type = eye.m_128451_("TYPE");

        return type == Dojutsu.Enum.SHARINGAN.getID()
                || type == Dojutsu.Enum.MANGEKYO.getID()
                || type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID();
    }

}
