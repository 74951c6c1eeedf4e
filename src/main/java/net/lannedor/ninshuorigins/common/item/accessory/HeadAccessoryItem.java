package net.lannedor.ninshuorigins.common.item.accessory;

/**
 * Marker interface for head accessories.
 */
public interface HeadAccessoryItem {
}
