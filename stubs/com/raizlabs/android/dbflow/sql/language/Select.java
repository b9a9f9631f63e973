// Stand-in for DBFlow (com.raizlabs.android.dbflow): the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    String getColumns() {
        return columns;
    }

    boolean isCount() {
        return "COUNT(*)".equals(columns);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(this, table);
    }
}
