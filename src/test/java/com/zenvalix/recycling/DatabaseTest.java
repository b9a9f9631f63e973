/*
 * Robolectric tests of ShowModel persistence: save inserts a row and gives the object its id, a
 * second save of the same object updates that row instead of adding one, and an unordered select
 * returns the rows in insertion order. Both tests expect an empty table at the start.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenvalix.recycling.data.ShowModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Table ShowModel as the call show screens use it: save() then SQLite.select()...queryList().
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Fills every field except id and select, so select keeps its default of 0.
     */
    private static ShowModel favourite() {
        ShowModel model = new ShowModel();
        model.setName("樱花");
        model.setCover_url("https://img.example/a.jpg");
        model.setFavourite_count("12");
        model.setSource_id(42);
        model.setCollect(1);
        return model;
    }

    @Test
    public void savedModelComesBackWithItsId() {
        ShowModel model = favourite();
        model.save();

        List<ShowModel> rows = SQLite.select().from(ShowModel.class).queryList();
        assertEquals(1, rows.size());
        ShowModel row = rows.get(0);
        // The id is set on the object by save, so it is positive and matches the stored row.
        assertTrue(model.getId() > 0);
        assertEquals(model.getId(), row.getId());
        assertEquals("樱花", row.getName());
        assertEquals("https://img.example/a.jpg", row.getCover_url());
        assertEquals("12", row.getFavourite_count());
        assertEquals(42, row.getSource_id());
        assertEquals(1, row.getCollect());
        assertEquals(0, row.getSelect());
    }

    @Test
    public void savingAgainUpdatesTheRow() {
        ShowModel model = favourite();
        model.save();
        int id = model.getId();
        model.setSelect(1);
        model.setName("晚霞");
        // Same object, same id, so this save rewrites the first row.
        model.save();
        // A blank model inserts a second row, so the count becomes 2, not 3.
        new ShowModel().save();

        List<ShowModel> rows = SQLite.select().from(ShowModel.class).queryList();
        assertEquals(2, rows.size());
        ShowModel row = rows.get(0);
        assertEquals(id, row.getId());
        assertEquals("晚霞", row.getName());
        assertEquals(1, row.getSelect());
        assertEquals(id, model.getId());
        // The second row's id follows the first's, for example 1 then 2.
        assertEquals(id + 1, rows.get(1).getId());
    }
}
