package com.telnedor.ui;

/**
 * Interface on which all rotate-able UI elements must implement.
 */
public interface Rotatable {
    /**
     * Implementations apply the given orientation; the flag chooses whether the change is
     * animated.
     */
    public void setOrientation(int orientation, boolean animation);
}
