package com.zenvalix.recycling.util;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.beans.CallImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-button styles: images[i][0] is the answer art and images[i][1] the reject art of style i.
 * The style's index is its id, the one SharedPreferencesUtil.setimg saves.
 */
public class ChooseImages {
    public static int[][] images = {
            {R.drawable.call_accept_1, R.drawable.call_reject_1},
            {R.drawable.call_accept_2, R.drawable.call_reject_2},
            {R.drawable.call_accept_3, R.drawable.call_reject_3},
            {R.drawable.call_accept_4, R.drawable.call_reject_4},
    };

    /**
     * One CallImage a style, the one with selectedId marked as in use and the others as not.
     */
    public static List<CallImage> getImagesList(int selectedId) {
        List<CallImage> list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            list.add(new CallImage(i, images[i][0], images[i][1],
                    i == selectedId ? R.drawable.call_img_used : R.drawable.call_img_unused));
        }
        return list;
    }
}
