/*
 * DBFlow maps each @Column field to a column of the ShowModel table in AppDatabase. BaseModel
 * supplies the save, update and delete calls. Plain getters and setters give DBFlow access to the
 * private fields. collect and select are ints used as 0/1 flags, so one row can be a favourite,
 * the current call show, or both.
 */
package com.zenvalix.recycling.data;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A call show the user favourited (collect == 1) or set (select == 1); one row of table ShowModel.
 */
@Table(database = AppDatabase.class)
public class ShowModel extends BaseModel {
    /**
     * Autoincrement primary key: the database assigns the id when a new row is inserted.
     */
    @PrimaryKey(autoincrement = true)
    @Column
    private int id;
    @Column
    private String name;
    @Column
    private String cover_url;
    @Column
    private String favourite_count;
    @Column
    private int source_id;
    /**
     * Holds 1 when the show is favourited.
     */
    @Column
    private int collect;
    /**
     * Holds 1 when the show is the one in use.
     */
    @Column
    private int select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getFavourite_count() {
        return favourite_count;
    }

    public void setFavourite_count(String favourite_count) {
        this.favourite_count = favourite_count;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
