package net.lannedor.ninshuorigins.common.item.accessory;

/**
 * Marker interface for chest accessories.
 */
public interface ChestAccessoryItem {
}
