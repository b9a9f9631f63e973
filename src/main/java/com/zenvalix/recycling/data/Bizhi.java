package com.zenvalix.recycling.data;

/**
 * One video of the 动态 tab: its title and the address of its .mp4.
 */
public class Bizhi {
    private String name;
    private String url;

    public Bizhi() {
    }

    public Bizhi(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
