/*
 * Plays audio files bundled in the app's assets through one MediaPlayer held by a lazily created
 * singleton. setContext must be called before any play method, because playMusic and playSingle
 * open the asset through the stored Context. Each play call first releases the previous
 * MediaPlayer and builds a new one, so only one sound plays at a time. pausePlayMusic stores the
 * position and continuePlay seeks back to it. playMusic loops its track, while playSingle plays
 * its track once.
 */
package com.zenvalix.recycling.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class Player {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static Player player;
    private Activity mActivity;
    private static String[] fileArray;
    private static String[] singleArray;
    private MediaPlayer mediaPlayer;
    private AssetFileDescriptor fileDescriptor;
    /**
     * Millisecond position captured by pausePlayMusic and restored by continuePlay. It stays 0
     * until the first pause.
     */
    private int playPosition;
    //正在播放歌曲的文件位置(-1为没有播放)
    public int currentFilePosition;
    public boolean playState = true;
    /**
     * playMusic returns the entry at index 2, "play".
     */
    private String[] playStatus = new String[]{"end of music list", "top of music list", "play"};

    private Context mContext;

    private Player() {
        mediaPlayer = null;
        playPosition = 0;
        currentFilePosition = -1;
    }

    public static Player getInstance() {
        if (player == null) {
            player = new Player();
        }
        return player;
    }

    public void setContext(Context context, Activity mActivity) {
        this.mContext = context;
        this.mActivity = mActivity;
    }
    //开始播放
    public String startPlayVideo(final String song) throws Exception {
        currentFilePosition = 0;
        System.out.println("song===========" + song);
        return playMusic(song);

    }

    public void setArray(String[] fileArray,String[] singleArray) {
        this.fileArray = fileArray;
        this.singleArray=singleArray;
    }

    /**
     * 开始播放本地音乐
     *
     * @throws Exception
     */
    public String playMusic(final String song) throws Exception {

        // The previous player is released before a new one replaces the field, so two players
        // never hold audio at once.
        releaseMedia();
        mediaPlayer = new MediaPlayer();

        // openFd works only for uncompressed assets and throws for a missing or compressed file;
        // the exception reaches the caller.
        fileDescriptor = mContext.getAssets().openFd(song);
        System.out.println("song========" + song);
        mediaPlayer.setDataSource(
                fileDescriptor.getFileDescriptor(),
                fileDescriptor.getStartOffset(),
                fileDescriptor.getLength());
        fileDescriptor.close();
        // prepare is synchronous and blocks the calling thread until the asset is ready to play.
        mediaPlayer.prepare();
        mediaPlayer.start();
        // Looping is switched on after start, so the same track repeats until a pause, a stop or
        // the next play call.
        mediaPlayer.setLooping(true);
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            playNextMusic(song);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return playStatus[2];
    }

    //开始播放
    public void playSingle(final String song) throws Exception {
        // A null or empty name returns at once and leaves the current player untouched, so
        // whatever is playing keeps playing.
        if(song==null|| song.isEmpty()){
            return;
        }
        releaseMedia();
        mediaPlayer = new MediaPlayer();

        try {

            fileDescriptor = mContext.getAssets().openFd(song);


        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then passed on to the caller.
            throw e;
        }

        // No looping is set on this path, so the track plays once.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                fileDescriptor.getStartOffset(),
                fileDescriptor.getLength());
        fileDescriptor.close();
        mediaPlayer.prepare();
        mediaPlayer.start();



    }

    /**
     * 播放下一首音乐(重新播放指定的歌曲)
     *
     * @throws Exception
     */
    public String playNextMusic(String song) throws Exception {
        // Replays the given song by running playMusic again from scratch.
        return playMusic(song);
    }

    /**
     * 播放上一首音乐
     *
     * @return 始终返回null
     * @throws Exception
     */
    public String playBackMusic(int position) throws Exception {
        return null;
    }

    /**
     * 暂停播放
     */
    public void pausePlayMusic() {
        if (mediaPlayer != null) {
            // The position is saved before pausing so that continuePlay can seek back to it.
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();

        }

    }

    /**
     * 继续播放
     */
    public void continuePlay() {

        if (mediaPlayer != null) {
            // Seeking before start resumes from the saved position. If there was never a pause,
            // the position is 0 and playback starts from the beginning.
            mediaPlayer.seekTo(playPosition);
            mediaPlayer.start();

        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer must be prepared again before it can start, so continuePlay
            // alone does not resume after stopPlay.
            mediaPlayer.stop();
        }
    }

    /**
     * 停止音乐, 释放MediaPlayer
     */
    public void releaseMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                // Setting the field to null makes the null checks in the pause, continue and stop
                // methods skip until the next play call.
                mediaPlayer = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
