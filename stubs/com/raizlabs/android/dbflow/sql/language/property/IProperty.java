// Stand-in for DBFlow (com.raizlabs.android.dbflow): a column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** @return the quoted column name as it goes into a query */
    String getQuery();
}
