/*
 * Persists single app settings, each in its own private SharedPreferences file holding one entry.
 * Every setter writes with commit, so the value is on disk when the call returns. Every getter
 * reads the same file and key, with a default when nothing is stored: false for booleans and 0 for
 * getimg. Most pairs use the key "type", while the flash and img pairs use a key equal to the file
 * name. A setter and its getter see each other's values only while they share the file name and
 * the key.
 */
package com.zenvalix.recycling.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static void setAD(Context context, boolean isAD) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.putBoolean("type", isAD).commit();
    }

    public static boolean getAD(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        // Returns false until setAD has been called at least once.
        return sharedPreferences.getBoolean("type", false);
    }
    /**
     * Open1, Open2 and Open3 are three independent flags, each stored in its own file and touched
     * only by its own pair.
     */
    public static void setOpen1(Context context, boolean isOpen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", isOpen).commit();
    }

    public static boolean getOpen1(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    public static void setOpen2(Context context, boolean isOpen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", isOpen).commit();
    }

    public static boolean getOpen2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open2", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    public static void setOpen3(Context context, boolean isOpen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", isOpen).commit();
    }

    public static boolean getOpen3(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Open3", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    public static void setCallshow(Context context, String text) {
        // The file name is spelled "Cllashow" here and in getCallshow. Both must keep the same
        // spelling, or the stored value will not be found.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Cllashow", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", text).commit();
    }



    public static String getCallshow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Cllashow", Context.MODE_PRIVATE);
        // This URL is returned when nothing is stored; putString with null removes the key, so
        // setCallshow(null) brings the default back.
        return sharedPreferences.getString("type", "https://dl-cmshow.cmcm.com/callshow_ios/sources/dm4.jpg");
    }


    public static void setLock(Context context, boolean open) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Lock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("type", open).commit();
    }

    public static boolean getLock(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Lock", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("type", false);
    }
    /**
     * The flag arrives as a Boolean object and is unboxed for putBoolean, so passing null throws
     * NullPointerException.
     */
    public static void setflash(Context context, Boolean open) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("flash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("flash", open).commit();
    }

    public static boolean getflash(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("flash", Context.MODE_PRIVATE);
        // The key here is "flash", matching setflash, not the "type" used by the other pairs.
        return sharedPreferences.getBoolean("flash", false);
    }
    public static void setimg(Context context, int img) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("img", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("img", img).commit();
    }

    public static int getimg(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("img", Context.MODE_PRIVATE);
        // Returns 0 when setimg has never been called.
        return sharedPreferences.getInt("img", 0);
    }
}
