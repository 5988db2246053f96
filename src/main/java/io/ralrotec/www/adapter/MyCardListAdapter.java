/*
 * Lists coupons in one of three looks, picked for the whole list by the typeId given at
 * construction. "0" shows the green usable style with a use-now button. "1" shows the gray used
 * style with a used stamp. Any other value shows the gray expired style with an expired stamp. All
 * three style methods fill the same text fields, then call show, which switches between the
 * discount and cash layouts by coupon kind.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.CardListBean;

import java.util.List;

public class MyCardListAdapter extends RecyclerView.Adapter<MyCardListAdapter.MyViewHolder> {

    private Context context;
    private List<CardListBean.DataBean> dataBeanList;
    /**
     * Fixed for the adapter's life, so every row uses the same style branch.
     */
    private String typeId;
    /**
     * Receives use-now taps. It is only wired up in the usable style.
     */
    private OnItemUseClickListener mOnItemUseClickListener;

    public void setOnItemUseClickListener(OnItemUseClickListener onItemUseClickListener) {
        this.mOnItemUseClickListener = onItemUseClickListener;
    }

    public MyCardListAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView. The caller refreshes the
     * view.
     */
    public void setData(List<CardListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        CardListBean.DataBean bean = dataBeanList.get(position);
        // typeId is compared with equals on the literal, so a null typeId falls through to the
        // expired style.
        if ("0".equals(typeId)) {
            holder.normalGreenShow(holder, bean);
            //可以使用
            holder.tv_use_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured when the row was bound is passed back, so the owner
                    // can look up the matching coupon.
                    mOnItemUseClickListener.onUseClick(view, position);
                }
            });
        } else if ("1".equals(typeId)) {
            holder.haveUseShow(holder, bean);
        } else {
            holder.outOfDataShow(holder, bean);
        }

    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Each style method sets the use button and both stamp images every time, so a recycled holder
     * never keeps the state of a previous row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView iv_bg;
        TextView tv_unuse_icon;
        TextView tv_zhe;
        TextView tv_price;
        LinearLayout ll_up;
        TextView tv_ntroductions;
        TextView tv_use_now;
        TextView tv_card_flag;
        TextView tv_card_info;
        TextView tv_card_time;
        TextView tv_who_use;
        ImageView iv_haveuse_flag;
        ImageView iv_outdata_flag;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_bg = view.findViewById(R.id.iv_bg);
            tv_unuse_icon = view.findViewById(R.id.tv_unuse_icon);
            tv_zhe = view.findViewById(R.id.tv_zhe);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
            tv_ntroductions = view.findViewById(R.id.tv_ntroductions);
            tv_use_now = view.findViewById(R.id.tv_use_now);
            tv_card_flag = view.findViewById(R.id.tv_card_flag);
            tv_card_info = view.findViewById(R.id.tv_card_info);
            tv_card_time = view.findViewById(R.id.tv_card_time);
            tv_who_use = view.findViewById(R.id.tv_who_use);
            iv_haveuse_flag = view.findViewById(R.id.iv_haveuse_flag);
            iv_outdata_flag = view.findViewById(R.id.iv_outdata_flag);

        }

        /**
         * 普通绿色的显示方式
         */
        private void normalGreenShow(MyViewHolder holder, CardListBean.DataBean bean) {
            iv_bg.setBackgroundResource(R.mipmap.ic_card_bg_green);
            tv_card_flag.setBackgroundResource(R.drawable.shap_green_round_conner_bg_1dp_4ecbc2);
            tv_use_now.setVisibility(View.VISIBLE);
            iv_haveuse_flag.setVisibility(View.GONE);
            iv_outdata_flag.setVisibility(View.GONE);

            // The validity period is shown as the start and end values joined by a dash.
            tv_card_time.setText(bean.getStartingTime() + "-" + bean.getFinalTime());
            tv_card_info.setText(bean.getDiscountName());
            tv_card_flag.setText(bean.getDiscountkindName());
            tv_who_use.setText(bean.getApplicationRangeName());
            // The introduction text repeats the coupon kind name that is also shown on the flag.
            tv_ntroductions.setText(bean.getDiscountkindName());
            show(bean);
        }

        /**
         * 已经过期
         */
        private void outOfDataShow(MyViewHolder holder, CardListBean.DataBean bean) {
            iv_bg.setBackgroundResource(R.drawable.shap_gray_bg_e4e4e4);
            tv_card_flag.setBackgroundResource(R.drawable.shap_gray_round_conner_bg_1dp_e4e4e4);
            tv_use_now.setVisibility(View.GONE);
            iv_haveuse_flag.setVisibility(View.GONE);
            iv_outdata_flag.setVisibility(View.VISIBLE);

            tv_card_time.setText(bean.getStartingTime() + "-" + bean.getFinalTime());
            tv_card_info.setText(bean.getDiscountName());
            tv_card_flag.setText(bean.getDiscountkindName());
            tv_who_use.setText(bean.getApplicationRangeName());
            tv_ntroductions.setText(bean.getDiscountkindName());
            show(bean);

        }

        /**
         * 已经使用
         */
        private void haveUseShow(MyViewHolder holder, CardListBean.DataBean bean) {
            iv_bg.setBackgroundResource(R.drawable.shap_gray_bg_e4e4e4);
            tv_card_flag.setBackgroundResource(R.drawable.shap_gray_round_conner_bg_1dp_e4e4e4);
            tv_use_now.setVisibility(View.GONE);
            iv_haveuse_flag.setVisibility(View.VISIBLE);
            iv_outdata_flag.setVisibility(View.GONE);

            tv_card_time.setText(bean.getStartingTime() + "-" + bean.getFinalTime());
            tv_card_info.setText(bean.getDiscountName());
            tv_card_flag.setText(bean.getDiscountkindName());
            tv_who_use.setText(bean.getApplicationRangeName());
            tv_ntroductions.setText(bean.getDiscountkindName());
            show(bean);
        }

        /**
         * Kind "0" shows the discount marker and the discount value. Kind "1" shows the cash icon
         * and the money amount. Any other kind leaves these views as they were last bound.
         */
        private void show(CardListBean.DataBean bean) {
            // 优惠券类型 0=折扣券，1=现金券
            if ("0".equals(bean.getDiscountkindId())) {
                tv_unuse_icon.setVisibility(View.GONE);
                tv_zhe.setVisibility(View.VISIBLE);
                tv_price.setText(bean.getDiscount());
            } else if ("1".equals(bean.getDiscountkindId())) {
                tv_unuse_icon.setVisibility(View.VISIBLE);
                tv_zhe.setVisibility(View.GONE);
                // Adding "" makes the String overload of setText receive the value.
                tv_price.setText(bean.getMoney() + "");
            }
        }


    }

    /**
     * Implemented by the owner to act when a usable coupon's use-now button is tapped.
     */
    public interface OnItemUseClickListener {
        void onUseClick(View view, int position);
    }
}
