package com.zenvalix.recycling.util;

/**
 * Answer of a two-button dialog (see Util): confirm calls onPositiveEvent, any other close calls
 * onNegtiveEvent.
 */
public interface CancelListener {
    void onPositiveEvent();

    void onNegtiveEvent();
}
