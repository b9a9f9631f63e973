package com.zenvalix.recycling.util;

/**
 * Answer of a two-button dialog (see Util): confirm calls onPositiveEvent, any other close calls
 * onNegativeEvent.
 */
public interface CancelListener {
    void onPositiveEvent();

    void onNegativeEvent();
}
