/*
 * Declares an empty class with no fields, methods or superclass.
 */
package net.lannedor.ninshuorigins.client.entity.summons.salamander;

public class HanzoSalamanderRenderer {
}
