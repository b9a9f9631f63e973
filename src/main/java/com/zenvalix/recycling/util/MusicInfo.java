/*
 * A mutable bean with no logic of its own. AudioPlayer reads filePath, trimIn and trimOut and
 * writes play, and the music list flips m_select between 0 and 1. Because it is Serializable,
 * every field, play and m_select included, travels with it in an Intent.
 */
package com.zenvalix.recycling.util;

import java.io.Serializable;

/**
 * One audio or video file of the media store, passed between screens in Intents. duration,
 * trimIn and trimOut are in microseconds; m_select is 1 while the row is selected.
 */
public class MusicInfo implements Serializable {
    private String title;
    private String artist;
    private String filePath;
    private long size;
    private long duration;
    /**
     * AudioPlayer divides trimIn and trimOut by 1000 to seek in milliseconds, and a trimIn of 0
     * means play from the start.
     */
    private long trimIn;
    private long trimOut;
    private int mimeType;
    private int m_select;
    /**
     * Set true once AudioPlayer starts this item, and false when it stops or fails to prepare.
     */
    private boolean play;
    private boolean prepare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public int getM_select() {
        return m_select;
    }

    public void setM_select(int m_select) {
        this.m_select = m_select;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isPrepare() {
        return prepare;
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }
}
