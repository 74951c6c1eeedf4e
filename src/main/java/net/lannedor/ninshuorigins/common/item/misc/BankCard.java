/*
 * Bank card item whose per-stack data lives in three string keys of the stack's tag: bank, account
 * and card holder. setCardData writes all three at once and creates the tag if needed. The static
 * getters read them back and fall back to an empty string, except the bank id, which falls back to
 * the card type's defaultBankId.
 */
package net.lannedor.ninshuorigins.common.item.misc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BankCard extends Item {

    /**
     * Bank id returned by getBankId when the stack's tag has no BankId entry.
     */
    private final String defaultBankId;

    public BankCard(
            Properties properties,
            String defaultBankId
    ) {
        super(properties);
        this.defaultBankId = defaultBankId;
    }

    public String getDefaultBankId() {
        return defaultBankId;
    }

    public static boolean isBankCard(ItemStack stack) {
        return stack.m_41720_() instanceof BankCard;
    }

    /**
     * Any stack whose item is not a BankCard yields an empty string before its tag is looked at.
     */
    public static String getBankId(ItemStack stack) {

        if (!(stack.m_41720_() instanceof BankCard card)) {
            return "";
        }

        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128441_("BankId")) {
            return tag.m_128461_("BankId");
        }

        return card.getDefaultBankId();
    }

    /**
     * Unlike getBankId, this does not check the item type, so any stack carrying an AccountId
     * string answers.
     */
    public static String getAccountId(ItemStack stack) {

        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128441_("AccountId")) {
            return tag.m_128461_("AccountId");
        }

        return "";
    }

    public static String getCardHolder(ItemStack stack) {

        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128441_("CardHolder")) {
            return tag.m_128461_("CardHolder");
        }

        return "";
    }

    public static void setCardData(
            ItemStack stack,
            String bankId,
            String accountId,
            String cardHolder
    ) {

        // Existing values under the three keys are overwritten; other tag entries are kept.
        CompoundTag tag = stack.m_41784_();

        tag.m_128359_("BankId", bankId);
        tag.m_128359_("AccountId", accountId);
        tag.m_128359_("CardHolder", cardHolder);
    }
}
