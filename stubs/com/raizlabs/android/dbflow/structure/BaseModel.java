// Stand-in for DBFlow (com.raizlabs.android.dbflow): a model that saves itself through the
// ModelAdapter of its class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /**
     * Inserts this model, or updates its row when it is already stored.
     *
     * @return whether a row was written
     */
    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}
