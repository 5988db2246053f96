/*
 * Fills the two-column grid inside one points-mall category row. Each cell shows the cash price,
 * the points price, a thumbnail and the name of one goods entry. A tap opens GoodDetialActivity
 * with that entry's bean. IntegralMallAdapter creates a new instance each time it binds a category
 * row.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.GoodDetialActivity;
import io.ralrotec.www.bean.GoodsListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

class IntegralMallInnerAdapter extends RecyclerView.Adapter<IntegralMallInnerAdapter.MyViewHolder> {

    private Context context;
    private List<GoodsListBean.DataBean.ListBean> dataBeanList;
    private int groupPosition;

    public IntegralMallInnerAdapter(Context context, int groupPosition, List<GoodsListBean.DataBean.ListBean> dataBeanList) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.dataBeanList = dataBeanList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inner_integral_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final GoodsListBean.DataBean.ListBean listBean = dataBeanList.get(position);
        // The price is built by string concatenation after a "￥" sign, so a null getter result
        // would show as "null".
        holder.tv_price.setText("￥" + listBean.getCrashPrice());
        // Appends the points unit after the score price.
        holder.tv_integral.setText(listBean.getScorePrice() + "积分");
        // Thumbnail paths are relative and are joined with BaseConfig.IMG_SERVICE before loading.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getThumbnail(), holder.iv_big_img);
        holder.tv_title.setText(listBean.getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole bean is handed to the detail screen, not just an id.
                new GoodDetialActivity().openActivity(context, listBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null goods list gives an empty grid instead of failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView iv_big_img;
        TextView tv_title;
        TextView tv_price;
        TextView tv_integral;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_integral = view.findViewById(R.id.tv_integral);
        }
    }

}
