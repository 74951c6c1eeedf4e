/*
 * Declares an empty class with no fields or methods.
 */
package net.lannedor.ninshuorigins.common.utils;

public class GUIUtils {
}
