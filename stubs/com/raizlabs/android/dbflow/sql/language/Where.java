// Stand-in for DBFlow (com.raizlabs.android.dbflow): a whole SELECT with its WHERE conditions,
// run on Android's SQLite with the condition values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    /**
     * Condition values go in as ? parameters that are bound afterwards, while DBFlow writes each
     * value, escaped, straight into the SQL text.
     */
    private String buildQuery(ModelAdapter<T> adapter, List<Object> args) {
        StringBuilder query = new StringBuilder("SELECT ").append(from.getSelect().getColumns())
                .append(" FROM ").append(adapter.getTableName());
        boolean first = true;
        for (SQLOperator condition : conditions) {
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            query.append(first ? " WHERE " : " AND ");
            condition.appendConditionToQuery(query, args);
            first = false;
        }
        return query.toString();
    }

    public List<T> queryList() {
        return queryList(FlowManager.getWritableDatabaseForTable(from.getTable()));
    }

    /**
     * Every row of the query, each loaded into a new model by the adapter.
     */
    public List<T> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        List<Object> args = new ArrayList<>();
        String query = buildQuery(adapter, args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object arg = args.get(i);
            selectionArgs[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        List<T> list = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Whether the query finds a row; a COUNT query finds one when its count is above 0.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        List<Object> args = new ArrayList<>();
        String query = buildQuery(adapter, args);
        if (!from.getSelect().isCount()) {
            query = "SELECT COUNT(*) FROM (" + query + ")";
        }
        DatabaseStatement statement = wrapper.compileStatement(query);
        try {
            for (int i = 0; i < args.size(); i++) {
                bind(statement, i + 1, args.get(i));
            }
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private static void bind(DatabaseStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else {
            statement.bindStringOrNull(index, String.valueOf(value));
        }
    }
}
