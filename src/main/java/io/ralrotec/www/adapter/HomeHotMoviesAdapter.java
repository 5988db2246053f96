/*
 * Lists hot movies on top of ViewHolderRecyclerAdapter, showing at most six rows, each inflated
 * from item_home_hot. Position 0 reports its own BANNER view type and the rest keep the base
 * class's type. buildConvertView inflates the same layout whatever the type.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.ralrotec.www.R;
import io.ralrotec.www.base.adapter.ViewHolderRecyclerAdapter;
import io.ralrotec.www.base.viewholder.ViewHolder;

import java.util.List;

public class HomeHotMoviesAdapter extends ViewHolderRecyclerAdapter<String> {
    private Context context;
    private List<String> listData;
    private static final int BANNER = 10;
    private static final int RV_SIX = 11;
    private static final int VP_BANNER = 12;
    private static final int ONE_BGI_THREE_SMALL = 13;

    public HomeHotMoviesAdapter(Context context, List<String> listData) {
        super(context, listData);
        this.context = context;
        this.listData = listData;
    }

    /**
     * Only position 0 gets its own type, value 10; every other position keeps the base class's
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return BANNER;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Caps the row count at six: a list of 10 gives 6, a list of 4 gives 4, and null gives 0.
     */
    @Override
    public int getItemCount() {

        if (this.listData == null) {
            return 0;
        } else if (this.listData.size() > 6) {
            return 6;
        } else {
            return this.listData != null ? this.listData.size() : 0;
        }

    }

    @Override
    public void bindViewDatas(ViewHolder holder, String item, int position) {

    }

    /**
     * viewType is not consulted, so position 0 and the other rows inflate the same layout.
     */
    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View view;

        view = inflater.inflate(R.layout.item_home_hot, parent, false);

        return view;
    }


}
