package indi.shinado.piping.bridge;

/** A console whose swipes ("keyboard", "up", "down") can be turned off. */
public interface ISwipe {

    /**
     * The swipe is named by string, and InternalConfigs stores each one as "swipe_" plus that
     * name.
     */
    boolean isSwipeEnabled(String swipe);
}
