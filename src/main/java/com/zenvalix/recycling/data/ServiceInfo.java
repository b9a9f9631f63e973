/*
 * A mutable record of two ints (id, app_id) and a string key/value pair, with one getter and
 * setter per field and no validation; values start as 0 or null until set.
 */
package com.zenvalix.recycling.data;

public class ServiceInfo {
    private int id;
    private String app_func_key;
    private String app_func_val;
    private int app_id;

    public String getApp_func_key() {
        return app_func_key;
    }

    public void setApp_func_key(String app_func_key) {
        this.app_func_key = app_func_key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApp_func_val() {
        return app_func_val;
    }

    public void setApp_func_val(String app_func_val) {
        this.app_func_val = app_func_val;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
