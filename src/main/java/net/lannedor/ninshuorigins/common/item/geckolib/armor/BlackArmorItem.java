/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.armor;

public class BlackArmorItem {
}
