package com.zenvalix.recycling.view;

import android.os.Environment;

public class MainConst {
    /**
     * The folder Constants.getMusicpath() writes to, shown to the user after a join.
     */
    public static final String MUSIC_FILE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/Music";
}
