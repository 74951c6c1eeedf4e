/*
 * Declares an empty public class with no fields or methods.
 */
package net.lannedor.ninshuorigins.common.commands;

public class AddStat {}
