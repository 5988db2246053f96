package io.ralrotec.www.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder around an item view, for adapters that find their views themselves.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
