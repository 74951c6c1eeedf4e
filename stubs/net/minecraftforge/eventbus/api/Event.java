// Stand-in for Minecraft Forge 47's Event, written from this mod's calls.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return hasCancelableParent(getClass()); }
    private static boolean hasCancelableParent(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(Cancelable.class)) return true;
        return false;
    }
    public boolean isCanceled() { return canceled; }
    /**
     * Forge throws on non-cancelable events; this stub stores the flag regardless.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
    public void setResult(Result value) { result = value; }
}
