/*
 * A mutable holder of six string fields and one int field, market, each exposed through a getter
 * and setter that store and return the value unchanged. The no-argument constructor sets nothing,
 * so the strings start as null and market as 0 until they are set. Nothing checks the values or
 * links the fields to each other.
 */
package com.zenvalix.recycling.data;

public class PushInfo {
    private String name;
    private String title;
    private String ok;
    private String cancel;
    private String packageName;
    private int market;
    private String url;

    public PushInfo() {

    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getMarket() {
        return market;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
