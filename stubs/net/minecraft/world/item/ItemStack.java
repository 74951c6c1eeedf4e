// Stand-in for Minecraft 1.20.1's ItemStack, written from this mod's calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** An item, a count and an optional tag. */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    public static final ItemStack EMPTY = f_41583_;

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }

    public boolean isEmpty() { return m_41619_(); }

    /** getItem */
    public Item m_41720_() { return isEmpty() ? Items.f_41852_ : item; }

    public Item getItem() { return m_41720_(); }

    /** is(Item) */
    public boolean m_150930_(Item other) { return getItem() == other; }

    /** getCount / setCount / grow / shrink */
    public int m_41613_() { return isEmpty() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void setCount(int count) { m_41764_(count); }

    public void m_41769_(int n) { setCount(this.count + n); }

    public void m_41774_(int n) { m_41769_(-n); }

    /** getMaxStackSize */
    public int m_41741_() { return getItem().m_41459_(); }

    /** hasTag / getTag / getOrCreateTag / setTag */
    public boolean m_41782_() { return !isEmpty() && tag != null && !tag.m_128456_(); }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) m_41751_(new CompoundTag());
        return tag;
    }

    public CompoundTag getOrCreateTag() { return m_41784_(); }

    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** copy: the tag is copied too. */
    public ItemStack m_41777_() {
        if (isEmpty()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public ItemStack copy() { return m_41777_(); }

    /** getDestroySpeed */
    public float m_41691_(net.minecraft.world.level.block.state.BlockState state) { return m_41720_().m_8102_(this, state); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.tag, b.tag);
    }

    /** matches: the same count of the same item with the same tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41613_() == b.m_41613_() && m_150942_(a, b); }

    public boolean is(Item other) { return m_150930_(other); }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    /** overrideStackedOnOther / overrideOtherStackedOnMe: the item's own rule for a click in a menu. */
    public boolean m_150926_(net.minecraft.world.inventory.Slot slot, net.minecraft.world.inventory.ClickAction action, Player player) {
        return getItem().m_142207_(this, slot, action, player);
    }

    public boolean m_150932_(ItemStack other, net.minecraft.world.inventory.Slot slot, net.minecraft.world.inventory.ClickAction action, Player player, net.minecraft.world.entity.SlotAccess access) {
        return getItem().m_142305_(this, other, slot, action, player, access);
    }

    /** save: id, Count and tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(getItem());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: the stack saved by m_41739_; an unknown item gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    public static ItemStack of(CompoundTag in) { return m_41712_(in); }

    public CompoundTag save(CompoundTag out) { return m_41739_(out); }

    /** split: takes up to n off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack taken = copy();
        taken.setCount(k);
        m_41774_(k);
        return taken;
    }

    /** getTagElement / removeTagKey */
    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    /** isDamageableItem / getDamageValue / setDamageValue / getMaxDamage (the damage lives in the tag). */
    public boolean m_41763_() {
        return !isEmpty() && getItem().m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public int m_41776_() { return getItem().m_41462_(); }

    /** hurtAndBreak: adds damage; at the maximum the stack breaks (one taken, damage reset) and onBroken runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || amount <= 0) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** isEdible / getUseAnimation / hasFoil */
    public boolean m_41614_() { return getItem().getFoodProperties(this, null) != null; }

    public UseAnim m_41780_() { return getItem().m_6164_(this); }

    public boolean m_41790_() { return getItem().m_5812_(this); }

    /** getAttributeModifiers: the item's own modifiers for that slot. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return getItem().m_7167_(slot); }

    /** getHoverName: the custom name (display.Name) or the item's name. */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                JsonElement json = JsonParser.parseString(display.m_128461_("Name"));
                if (json.isJsonObject() && json.getAsJsonObject().has("text")) return Component.m_237113_(json.getAsJsonObject().get("text").getAsString());
            } catch (RuntimeException ignored) {
                // not a text component: fall back to the item's name
            }
        }
        return getItem().m_7626_(this);
    }

    /** setHoverName: stored as display.Name {"text": ...}; null removes it. */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41784_();
        if (!display.m_128425_("display", Tag.TAG_COMPOUND)) display.m_128365_("display", new CompoundTag());
        CompoundTag d = display.m_128469_("display");
        if (name == null) {
            d.m_128473_("Name");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("text", name.getString());
            d.m_128359_("Name", o.toString());
        }
        return this;
    }

    /** is(tag): per the tag files, by the item's registered id. */
    public boolean m_204117_(TagKey<Item> tag) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(getItem());
        return id != null && tag.contains(id);
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (isEmpty()) return f_41583_;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** onCraftedBy: nothing counts crafting here. */
    public void m_41678_(Level level, Player player, int amount) {
    }

    /** getTooltipLines: the name, then what the item adds. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        getItem().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    /** Forge's canEquip: armor goes in its own slot, anything else in the main hand. */
    public boolean canEquip(EquipmentSlot slot, net.minecraft.world.entity.Entity entity) {
        return getItem() instanceof ArmorItem armor ? armor.m_40402_() == slot : slot == EquipmentSlot.MAINHAND;
    }

    /** Forge's food look-up. */
    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) { return getItem().getFoodProperties(this, entity); }

    @Override public String toString() { return m_41613_() + " " + getItem(); }
}
