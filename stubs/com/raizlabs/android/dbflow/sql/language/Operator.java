// Stand-in for DBFlow (com.raizlabs.android.dbflow): one "column op ?" condition.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // An = against a null value gives IS NULL here, while DBFlow writes the null into the SQL
        // text as =NULL, which matches no row.
        if (value == null && "=".equals(operation)) {
            query.append(column).append(" IS NULL");
            return;
        }
        query.append(column).append(operation).append('?');
        args.add(value);
    }
}
