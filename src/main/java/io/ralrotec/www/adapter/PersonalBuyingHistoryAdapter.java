/*
 * Shows purchase-history orders as rows with a product image and name, and opens the film detail
 * screen for the tapped product. The owner passes the order list through setData; until then the
 * list is null and getItemCount reports zero. Image paths from each order are joined to
 * BaseConfig.IMG_SERVICE before loading.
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
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class PersonalBuyingHistoryAdapter extends RecyclerView.Adapter<PersonalBuyingHistoryAdapter.MyViewHolder> {
    private Context context;
    private List<OrderListBean.DataBean.ListBean> listBeans;

    public void setData(List<OrderListBean.DataBean.ListBean> listBeans) {
        // Stores the caller's list reference without notifying the RecyclerView, so the caller
        // must refresh the list after this call.
        this.listBeans = listBeans;
    }

    public PersonalBuyingHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //绑定Layout文件
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_personal_buying_history, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        final OrderListBean.DataBean.ListBean listBean = listBeans.get(position);
        // The base and the product image path are joined as plain strings, with nothing inserted
        // between them.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getProductImg(), myViewHolder.iv_big_img);
        myViewHolder.tv_title.setText(listBean.getProductName());
        // The title and info lines both show the product name.
        myViewHolder.tv_info.setText(listBean.getProductName());

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An activity object is built only to call its startActivity helper with the
                // context, the product id and an empty third argument.
                FilmDetailActivity activity = new FilmDetailActivity();
                activity.startActivity(context, listBean.getProductId(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_big_img;
        TextView tv_num;

        TextView tv_title;
        TextView tv_info;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }
}
