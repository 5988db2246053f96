package io.ralrotec.www.view.address_index;

import android.content.Context;

import io.ralrotec.www.R;

import java.util.List;

/**
 * The city rows of the picker; the row layout shows the name in tvName.
 */
public class MeituanAdapter extends CommonAdapter<MeiTuanBean> {

    public MeituanAdapter(Context context, int layoutId, List<MeiTuanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, MeiTuanBean meiTuanBean) {
        holder.setText(R.id.tvName, meiTuanBean.getCity());
    }
}
