/*
 * Plain data holder: nine fields, each with a getter and a setter and no checks or logic, so
 * values come back exactly as they were set. ShowAdapter reads name, favourite_count and cover_url
 * from it to build each card. ShowModel repeats several of the same fields for the database.
 */
package com.zenvalix.recycling.beans;

/**
 * One call-show picture of the bundled data files (data1.json … data8.json).
 */
public class ShowBean {
    private int category;
    private String cover_url;
    private String hs_description;
    /**
     * Held as text rather than a number, and ShowAdapter passes it straight to setText.
     */
    private String favourite_count;
    private String name;
    private String preview_url;
    /**
     * An int here, matching the int source_id column of ShowModel.
     */
    private int source_id;
    private String source_url;
    private int type;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getHs_description() {
        return hs_description;
    }

    public void setHs_description(String hs_description) {
        this.hs_description = hs_description;
    }

    public String getFavourite_count() {
        return favourite_count;
    }

    public void setFavourite_count(String favourite_count) {
        this.favourite_count = favourite_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
