package com.zenvalix.recycling.beans;

/**
 * One style of call buttons: its answer art (img1), its reject art (img2) and the mark telling
 * whether it is the style in use (useimg).
 */
public class CallImage {
    private int id;
    private int img1;
    private int img2;
    private int useimg;

    public CallImage(int id, int img1, int img2, int useimg) {
        this.id = id;
        this.img1 = img1;
        this.img2 = img2;
        this.useimg = useimg;
    }

    public int getId() {
        return id;
    }

    public int getImg1() {
        return img1;
    }

    public int getImg2() {
        return img2;
    }

    public int getUseimg() {
        return useimg;
    }
}
