/*
 * Shows exchange records, each with a product image, the product name and the exchange time. The
 * list is installed with setData and extended with addData. Neither method notifies the
 * RecyclerView, so the caller refreshes it. Rows have no click handling.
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
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class ExchangeRecordListAdapter extends RecyclerView.Adapter<ExchangeRecordListAdapter.MyViewHolder> {

    private Context context;
    private List<OrderListBean.DataBean.ListBean> beanList;

    public ExchangeRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the backing list; a null list counts as empty.
     */
    public void setData(List<OrderListBean.DataBean.ListBean> beanList) {
        this.beanList = beanList;
    }

    public void addData(List<OrderListBean.DataBean.ListBean> beanList) {
        // Appends into the list passed to setData, so setData must already have been called with a
        // non-null list that supports addAll.
        this.beanList.addAll(beanList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_exchange_record_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final OrderListBean.DataBean.ListBean bean = beanList.get(i);
        myViewHolder.tv_name.setText(bean.getProductName());
        // The order time is shown after a fixed label.
        myViewHolder.tv_time.setText("兑换时间: " + bean.getOrderTime());
        // The product image value is passed to the loader as is, with no BaseConfig.IMG_SERVICE
        // prefix.
        ImageLoadUtils.loadImage(context, bean.getProductImg(), myViewHolder.iv_big_img);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set.
        return beanList == null ? 0 : beanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_big_img;
        TextView tv_name;
        TextView tv_time;
        TextView tv_use;
        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            iv_big_img = itemView.findViewById(R.id.iv_big_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_use = itemView.findViewById(R.id.tv_use);

        }
    }
}
