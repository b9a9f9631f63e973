/*
 * Maps a tab position 0 to 3 onto a new MusicFragment, Fragment2, DynamicFragment or
 * CategoryFragment. createForNoExpand builds each one through newInstance with empty strings, and
 * createForExpand through the plain constructors. Any other position returns null from both.
 */
package com.zenvalix.recycling.fragment;

import androidx.fragment.app.Fragment;

public class FragmentFactory {

    public static Fragment createForNoExpand(int position) {
        Fragment fragment=null;
        switch (position){
            case 0:
                fragment=MusicFragment.newInstance("");
                break;
            case 1:
                fragment=Fragment2.newInstance("");
                break;
            case 2:
                fragment= DynamicFragment.newInstance("","");
                break;
            // Case 3 has no break, but it falls only into an empty default, so the result is the
            // same as with one.
            case 3:
                fragment=CategoryFragment.newInstance("");
            default:
                break;
        }
        return fragment;
    }

    /**
     * Uses the no-arg constructors, so no arguments are attached. In Fragment2 and CategoryFragment,
     * onCreate then leaves mContentText null.
     */
    public static Fragment createForExpand(int position) {
        Fragment fragment=null;
        switch (position) {
            case 0:
                fragment = new MusicFragment();
                break;
            case 1:
                fragment = new Fragment2();
                break;
            case 2:
                fragment = new DynamicFragment();
                break;
            case 3:
                fragment = new CategoryFragment();
                break;
        }

        return fragment;
    }

}
