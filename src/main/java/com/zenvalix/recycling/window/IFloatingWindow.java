package com.zenvalix.recycling.window;

import android.view.View;

/**
 * A window shown over other apps.
 */
public interface IFloatingWindow {
    void setContentView(int layoutId);

    View findViewById(int id);

    void show();

    void dismiss();
}
