/*
 * Maps ShowModel objects to and from the ShowModel SQLite table for DBFlow. It declares one typed
 * Property per column, binds model fields to insert, update and delete statements, reads rows back
 * from a cursor, and supplies the SQL text each binding must match. Placeholder positions in the
 * bind methods line up one-to-one with the query strings, so adding or reordering a column means
 * changing the property list, every bind method, loadFromCursor and every query together. id is an
 * autoincrement key that SQLite assigns on insert and that is then written back into the model.
 */
package com.zenvalix.recycling.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify. Any modifications will be lost if the file is
 * regenerated.
 */
public final class ShowModel_Table extends ModelAdapter<ShowModel> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(ShowModel.class, "id");

  public static final Property<String> name = new Property<String>(ShowModel.class, "name");

  public static final Property<String> cover_url = new Property<String>(ShowModel.class, "cover_url");

  public static final Property<String> favourite_count = new Property<String>(ShowModel.class, "favourite_count");

  public static final Property<Integer> source_id = new Property<Integer>(ShowModel.class, "source_id");

  public static final Property<Integer> collect = new Property<Integer>(ShowModel.class, "collect");

  public static final Property<Integer> select = new Property<Integer>(ShowModel.class, "select");

  /**
   * The order matches the column order of getCompiledStatementQuery and of the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,cover_url,favourite_count,source_id,collect,select};

  public ShowModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ShowModel> getModelClass() {
    return ShowModel.class;
  }

  @Override
  public final ShowModel newInstance() {
    return new ShowModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Adds backticks when needed, so "name" and "`name`" both match; any other name, including a
    // column from another table, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":{
        return id;
      }
      case "`name`":{
        // Qualified with the class name because the method parameter called name hides the static
        // field.
        return ShowModel_Table.name;
      }
      case "`cover_url`":{
        return cover_url;
      }
      case "`favourite_count`":{
        return favourite_count;
      }
      case "`source_id`":{
        return source_id;
      }
      case "`collect`":{
        return collect;
      }
      case "`select`":{
        return select;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ShowModel model, Number id) {
    // Copies the key SQLite assigned after an insert back into the model, narrowing it to int.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(ShowModel model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<ShowModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<ShowModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ShowModel model) {
    // The keys carry backticks to match the quoted column names; id is left out so that SQLite
    // assigns it.
    values.put("`name`", model.getName());
    values.put("`cover_url`", model.getCover_url());
    values.put("`favourite_count`", model.getFavourite_count());
    values.put("`source_id`", model.getSource_id());
    values.put("`collect`", model.getCollect());
    values.put("`select`", model.getSelect());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ShowModel model) {
    // Puts id first, then reuses the insert values for the other six columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ShowModel model, int start) {
    // start shifts every index: with start 0 the six values fill placeholders 1 to 6 of
    // getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.getName());
    statement.bindStringOrNull(2 + start, model.getCover_url());
    statement.bindStringOrNull(3 + start, model.getFavourite_count());
    statement.bindLong(4 + start, model.getSource_id());
    statement.bindLong(5 + start, model.getCollect());
    statement.bindLong(6 + start, model.getSelect());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ShowModel model) {
    statement.bindLong(1, model.getId());
    // id takes placeholder 1, and passing start 1 moves the six fields to 2 to 7, matching the
    // seven placeholders of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ShowModel model) {
    // Binds eight placeholders: 1 is id in the SET list, 2 to 7 are the other columns, and 8 is id
    // in the WHERE clause. Both id bindings use the same value, so the key itself never changes.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getCover_url());
    statement.bindStringOrNull(4, model.getFavourite_count());
    statement.bindLong(5, model.getSource_id());
    statement.bindLong(6, model.getCollect());
    statement.bindLong(7, model.getSelect());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ShowModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ShowModel model) {
    // Each OrDefault read falls back to a default value when the column is absent or null, so a
    // partial projection still loads.
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCover_url(cursor.getStringOrDefault("cover_url"));
    model.setFavourite_count(cursor.getStringOrDefault("favourite_count"));
    model.setSource_id(cursor.getIntOrDefault("source_id"));
    model.setCollect(cursor.getIntOrDefault("collect"));
    model.setSelect(cursor.getIntOrDefault("select"));
  }

  @Override
  public final boolean exists(ShowModel model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as unsaved and skips the query; otherwise the row exists only if
    // a count of rows with the same id finds data.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(ShowModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ShowModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getUpdateStatementQuery() {
    // select is an SQL keyword, which is why every column name is backtick-quoted in this and the
    // other queries.
    return "UPDATE `ShowModel` SET `id`=?,`name`=?,`cover_url`=?,`favourite_count`=?,`source_id`=?,`collect`=?,`select`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ShowModel`(`name`,`cover_url`,`favourite_count`,`source_id`,`collect`,`select`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ShowModel`(`id`,`name`,`cover_url`,`favourite_count`,`source_id`,`collect`,`select`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // favourite_count is stored as TEXT while source_id, collect and select are INTEGER, matching
    // the string and long bindings above.
    return "CREATE TABLE IF NOT EXISTS `ShowModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `cover_url` TEXT, `favourite_count` TEXT, `source_id` INTEGER, `collect` INTEGER, `select` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`ShowModel`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ShowModel` WHERE `id`=?";
  }
}
