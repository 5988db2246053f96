package io.ralrotec.www.view.recycler.divider;

import android.content.Context;

/**
 * The support library's list divider (the theme's listDivider drawable) under this package's
 * name.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
