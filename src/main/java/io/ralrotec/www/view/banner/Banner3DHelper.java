/*
 * Wires a RecyclerView as an overlapping banner: installs the custom layout manager, then a
 * listener that snaps pages to center.
 */
package io.ralrotec.www.view.banner;

import android.support.v7.widget.RecyclerView;

public class Banner3DHelper {

    public static void initLayoutManager(RecyclerView rv, float moveSpeed, int spaceSize){
        rv.setLayoutManager(new OverFlyingLayoutManager(moveSpeed,spaceSize,0));
        rv.addOnScrollListener(new CenterScrollListener());
    }


}
