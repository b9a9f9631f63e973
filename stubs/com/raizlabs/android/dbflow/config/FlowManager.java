// Stand-in for DBFlow (com.raizlabs.android.dbflow): holds the app context, one
// DatabaseDefinition per @Database class and one ModelAdapter per model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /**
     * Called from Application.onCreate. A second call (a new Application) closes the databases
     * opened for the previous one.
     */
    public static synchronized void init(Context ctx) {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
        databases.clear();
        adapters.clear();
        context = ctx.getApplicationContext();
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager not initialized: call FlowManager.init(context) in Application.onCreate");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        Table table = modelClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(modelClass.getName() + " has no @Table annotation");
        }
        DatabaseDefinition definition = databases.get(table.database());
        if (definition == null) {
            definition = new DatabaseDefinition(getContext(), table.database());
            databases.put(table.database(), definition);
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> modelClass) {
        return getDatabaseForTable(modelClass).getWritableDatabase();
    }

    /**
     * The adapter is the model's generated class named model + "_Table"; its table is created
     * (if missing) the first time it is asked for.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition definition = getDatabaseForTable(modelClass);
            try {
                Class<?> adapterClass = Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(definition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No ModelAdapter found for " + modelClass.getName(), e);
            }
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
