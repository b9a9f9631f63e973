package com.zenvalix.recycling.data;

/**
 * An app pushed by the settings server (Share.parsePushApp).
 */
public class PushApp {
    private String name;
    private String pakegename;
    private int market;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setPakegename(String pakegename) {
        this.pakegename = pakegename;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
