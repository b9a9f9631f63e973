/*
 * Builds file-system paths for photos, videos, audio, album exports and fonts under external
 * storage, and holds the app and ad position ID strings. It also reads screen sizes and shows a
 * shared prompt dialog. Every path helper follows the same steps: pick a folder, create it with
 * mkdirs only when it is missing, and return null if that fails. Otherwise it returns either the
 * folder or a file name inside it. The dialog's confirm button reads Share.OPEN to choose between
 * opening an app-market page and calling pushWeb.
 */
package com.zenvalix.recycling.data;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.MarketUtils;
import com.zenvalix.recycling.util.PropertiesUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class Constants {
    /**
     * Shared by all callers; each showMyDialog call replaces it, so it always holds the most
     * recent dialog and the activity it was built with.
     */
    public static PromptDialog promptDialog;

    public static final String APPID = "YOUR_APP_ID";

    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID"; // 横幅广告 ID
    public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";
    /**
     * Holds the same string as APPWallPosID, so both names resolve to one position.
     */
    public static final String GridAppWallPosID = "YOUR_APP_WALL_POS_ID";
    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID"; //原生视频广告位id
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";

    /**
     * Both start at 0 and no method here assigns them; getScreenWidth and getScreenHeight return
     * the size without storing it.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    /**
     * Reads the default display's width in pixels through the activity's window manager on every
     * call, with no caching.
     */
    public static int getScreenWidth(Activity mActivity) {
        return mActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Activity mActivity) {
        return mActivity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * 创建一个文件用来保存图片
     */
    public static String getOutputMediaFile() {
        // The folder is DCIM/Camera on public external storage; File joins the leading-slash child
        // as an ordinary subpath under DCIM.
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),

                "/Camera");
        // The directory tree is created only when missing; if mkdirs fails the caller gets null
        // instead of a path, so every caller must null-check the result.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINESE).format(new Date());
        // Returns a name of the form OUT_ plus eight date digits, an underscore, six time digits
        // and .jpg. Only the path is built and no file is created, so two calls within the same
        // second return the same path.
        return mediaStorageDir.getPath() + "/OUT_" + timeStamp + ".jpg";

    }

    /**
     * 创建一个文件夹路径
     */
    public static String getOutputMediaFilePath() {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),

                "/Camera");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Uses the same folder as getOutputMediaFile but returns the folder itself, with no
        // trailing separator.
        return mediaStorageDir.getPath();

    }

    /**
     * 创建一个文件用来保存视频
     */
    public static String getOutputVideopath() {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),

                "/Camera");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINESE).format(new Date());
        // Uses the photo naming scheme with a Video_ prefix and a .mp4 extension.
        return mediaStorageDir.getPath() + "/Video_" + timeStamp + ".mp4";

    }


    /**
     * 获取视频输出文件夹路径
     */
    public static String getOutputpath() {
        // Points to a nested aijianji/video folder under DCIM; a single mkdirs call creates both
        // levels.
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),

                "aijianji/video");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        return mediaStorageDir.getPath();

    }


    /**
     * 获取音频缓存 MP3文件
     */
    public static String getMusicpath() {
        // Unlike the DCIM helpers, this one builds on the root of external storage plus /Music.
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory() + "/Music");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINESE).format(new Date());
        // This timestamp has no underscore (fourteen digits, then .mp3). It shares its folder with
        // getM4apath, so names from the two helpers in the same second differ only by extension.
        return mediaStorageDir.getPath() + "/" + timeStamp + ".mp3";

    }


    /**
     * 获取音频缓存M4a文件
     */
    public static String getM4apath() {
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory() + "/Music");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINESE).format(new Date());
        return mediaStorageDir.getPath() + "/" + timeStamp + ".m4a";

    }


    /**
     * 获取音频缓存MP3文件
     */
    public static String getMp3path(String albumname) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),

                "MusicAlbum/mp3");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // albumname is inserted unchanged, so the same album name always maps to the same path,
        // for example "a" gives .../MusicAlbum/mp3/a.mp3.
        return mediaStorageDir.getPath() + "/" + albumname + ".mp3";

    }


    /**
     * 获取相册MP4文件路径
     */
    public static String getMp4path(String albumname) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "MusicAlbum/mp4");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Works like getMp3path, but in the sibling MusicAlbum/mp4 folder.
        return mediaStorageDir.getPath() + "/" + albumname + ".mp4";

    }

    /**
     * 获取字体的路径
     */
    public static String getTtfpath(String filename) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , "aijianji/ziti");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // The caller passes the name without an extension and .ttf is appended, so "abc" becomes
        // .../aijianji/ziti/abc.ttf.
        return mediaStorageDir.getPath() + "/" + filename + ".ttf";

    }

    /**
     * 获取输出字体文件路径
     */
    public static String getoutTtfpath() {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , "aijianji/ziti");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Always returns the fixed name ziti.ttf in the same folder as getTtfpath, so
        // getTtfpath("ziti") yields this exact path.
        return mediaStorageDir.getPath() + "/" + "ziti" + ".ttf";

    }

    /**
     * 创建一个文件用来保存图片
     */
    public static String getOutputPicpath() {
        // Uses the Pictures folder at the storage root, so OUT_ names can appear both here and in
        // DCIM/Camera.
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory() + "/Pictures");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINESE).format(new Date());
        return mediaStorageDir.getPath() + "/OUT_" + timeStamp + ".jpg";

    }
    public static void showMyDialog(final Activity context,int type) {
        promptDialog = new PromptDialog(context);

            promptDialog.showWarnAlert(Share.MSG2, new PromptButton(Share.MSG3, new PromptButtonListener() {
                @Override
                public void onClick(PromptButton button) {
                    // Share.OPEN selects the confirm action: 1 opens the app-market detail page, 2
                    // calls pushWeb, and any other value does nothing.
                    if(Share.OPEN == 1) {
                        pushApp(context);
                    }else if(Share.OPEN == 2) {
                        pushWeb(context);
                    }
                }
            }),new PromptButton(Share.MSG4, new PromptButtonListener() {
                // The second button's listener takes no action of its own.
                @Override
                public void onClick(PromptButton button) {
                }
            }));

    }
    /**
     * 跳转各大应用市场详情
     * @param context
     */
    public static void pushApp(Activity context) {
        // Looks up a market name from properties under the key Share.MARKET, then asks MarketUtils
        // to open the detail page of Share.PACKAGENAME in that market.
        String m = PropertiesUtils.getMarketName(context, Share.MARKET);
        MarketUtils.launchAppDetail(context, Share.PACKAGENAME, m);
    }

    public static void pushWeb(Activity context) {
    }

}
