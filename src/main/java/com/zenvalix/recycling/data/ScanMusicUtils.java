/*
 * Queries MediaStore for audio and video rows on external storage and turns each row into a
 * MusicInfo with path, artist, size, duration, title and a trim range covering the whole duration.
 * It also formats durations and byte sizes as text. Both scanners share the same flow: query with
 * a sort order, walk the cursor, read tags through one MediaMetadataRetriever reused for every
 * row, close the cursor, then release the retriever. The audio scan keeps only paths containing
 * ".mp3", while the video scan keeps every row. A null cursor yields an empty list.
 */
package com.zenvalix.recycling.data;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.zenvalix.recycling.util.MusicInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanMusicUtils {
    /**
     * Static field written by getMusicData whenever a path contains a space and never cleared, so
     * it holds the space-stripped form of the last such path seen, for example "/a/b c.mp3"
     * becomes "/a/bc.mp3".
     */
    public static String pathWithoutSpaces;

    /**
     * @param context
     * @return 获取本地音乐列表信息
     */
    public static List<MusicInfo> getMusicData(Context context) {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // Sorted by TITLE_KEY, so the list follows title order rather than file name.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicInfo mi = new MusicInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // which ends the whole scan with that exception.
                String musicPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                if(musicPath.contains(" ")){
                    pathWithoutSpaces = musicPath.replaceAll(" ", "");
                }
                String artistName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // A failing setDataSource, such as on an unreadable file, is caught and printed,
                // and the row is still processed. A missing or empty artist tag becomes the
                // literal string "null".
                try {
                    retr.setDataSource(musicPath);
                    artistName = retr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    if (artistName == null || artistName.isEmpty()) {
                        artistName = "null";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mi.setArtist(artistName);


                mi.setFilePath(musicPath);
                long size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                mi.setSize(size);
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                mi.setDuration(duration * 1000);
                String artist = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                mi.setArtist(artist);
                mi.setMimeType(1);
                mi.setTrimIn(0L);
                // The trim range spans the whole clip: in is 0 and out equals the stored duration.
                mi.setTrimOut(mi.getDuration());

                String name = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                 size = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                mi.setSize(size);
                // Only files larger than 800000 bytes are shortened at the first '-'. For example,
                // "Song-Band.mp3" at 900000 bytes gets the title "Song", while the same name at
                // 500000 bytes keeps "Song-Band.mp3". Names without '-' are always used whole.
                if(size>800000) {
                    if (name.contains("-")) {
                        String[] arr = name.split("-");
                        name = arr[0];
                        mi.setTitle(name);
                    } else {
                        mi.setTitle(name);
                    }
                }else{
                    mi.setTitle(name);
                }
                mi.setTrimIn(0L);
                // The match is case-sensitive and may fall anywhere in the path, so "x.MP3" is
                // dropped while "a.mp3.bak" is kept.
                if (mi.getFilePath().contains(".mp3")) {
                    // 添加信息到list
                    list.add(mi);

                }
            }
            // 关闭游标
            cursor.close();

        }
        // Release runs even when the cursor was null; an IOException here is only printed and the
        // list is still returned.
        try {
            retr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 转换各类时间格式，歌曲时间的转换
     */
    public static String formatTime(int duration) {
        // Truncates to whole seconds and does not cap minutes, so 125999 gives "2:05" and 3700000
        // gives "61:40".
        int time = duration / 1000;
        int minute = time / 60;
        int second = time % 60;
        if (second < 10) {
            return minute + ":0" + second;
        } else {
            return minute + ":" + second;
        }
    }

    /**
     * 转换文件大小格式
     */

    public static String formatSize(long mi) {
        // Stays null for a size of 0 or below, so callers receive null rather than "0KB".
        String strsize = null;
        System.out.println("size======" + mi);
        if (mi > 0) {
            // Uses integer division, so MB is chosen only when mi is at least 1049600. Exactly
            // 1048576 gives "1024.00KB" and 2000000 gives "1.91MB". The format uses the default
            // locale, so the decimal separator can be a comma.
            if (mi / 1024 > 1024) {
                strsize = String.format("%.2f", mi / 1024.0 / 1024.0) + "MB";
            } else {
                strsize = String.format("%.2f", mi / 1024.0) + "KB";
            }
        }
        return strsize;
    }
    /*****************
     * 扫描视频******************
     ******************/
    public static List<MusicInfo> getVideoData(Context context) {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // Sorted by TITLE; unlike the audio scan, no size-based check or extension filter applies
        // before rows are added.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.TITLE);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicInfo mi = new MusicInfo();


                String musicPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String artistName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    retr.setDataSource(musicPath);
                    artistName = retr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    if (artistName == null || artistName.isEmpty()) {
                        artistName = "null";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mi.setArtist(artistName);


                mi.setFilePath(musicPath);

                long duration = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                duration = duration * 1000;
                mi.setDuration(duration);
                String artist = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                mi.setArtist(artist);
                mi.setMimeType(1);
                mi.setTrimIn(0L);
                mi.setTrimOut(mi.getDuration());

                String name = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                long size = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                mi.setSize(size);
                // Applies the same 800000-byte rule for cutting the title at the first '-' as the
                // audio scan.
                if(size>800000) {
                    if (name.contains("-")) {
                        String[] arr = name.split("-");
                        name = arr[0];
                        mi.setTitle(name);
                    } else {
                        mi.setTitle(name);
                    }
                }else{
                    mi.setTitle(name);
                }
                mi.setTrimIn(0L);
                // 添加信息到list
                list.add(mi);

            }
            // 关闭游标
            cursor.close();
        }
        // As in getMusicData, the retriever is released after the loop whether or not any rows
        // were read.
        try {
            retr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
