// Stand-in for DBFlow (com.raizlabs.android.dbflow): the FROM part of a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {
    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    Select getSelect() {
        return select;
    }

    Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<T>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
