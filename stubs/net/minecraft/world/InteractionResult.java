// Stand-in for Minecraft 1.20.1's InteractionResult, written from this mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }

    /** consumesAction: the click was used up; shouldSwing: and the hand swings for it. */
    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
    public boolean shouldSwing() { return this == SUCCESS; }
}
