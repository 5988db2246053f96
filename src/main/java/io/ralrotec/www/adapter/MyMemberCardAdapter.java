/*
 * Shows member cards in a RecyclerView, one row per item, filling in the balance, card number and
 * validity period. The caller supplies the items through setData and then has to notify the
 * adapter itself. With no list set, the adapter reports no rows. The holder only looks up the
 * row's views, and binding writes three of them from the item at the given position.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MyMemberCardListBean;
import io.ralrotec.www.utils.TextViewUtils;

import java.util.List;

public class MyMemberCardAdapter extends RecyclerView.Adapter<MyMemberCardAdapter.MyViewHolder> {

    private Context context;
    private List<MyMemberCardListBean.DataBean> dataBeanList;

    public MyMemberCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference without notifying the adapter, so the caller must trigger
     * the redraw.
     */
    public void setData(List<MyMemberCardListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_member_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyMemberCardListBean.DataBean bean = dataBeanList.get(position);
        // Balance and period are joined to their labels by string concatenation, so a null getter
        // result appears as the text null.
        holder.tv_card_left_price.setText("余额: " + bean.getTiedCardBalance());
        String cardNum = bean.getCardNumber();
        // The raw card number is passed to TextViewUtils.splitString with a single space as
        // separator before display.
        holder.tv_card_num.setText(TextViewUtils.splitString(cardNum, " "));
        holder.tv_can_use_time.setText("有效期: " + bean.getTiedCardPeriod());
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_card_name;
        TextView tv_card_left_price;
        LinearLayout ll_unuse;
        TextView tv_card_num;
        TextView tv_can_use_time;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            //卡的名称
            tv_card_name = view.findViewById(R.id.tv_card_name);
            //卡内的余额
            tv_card_left_price = view.findViewById(R.id.tv_card_left_price);
            //未绑影院的布局
            ll_unuse = view.findViewById(R.id.ll_unuse);
            //卡号
            tv_card_num = view.findViewById(R.id.tv_card_num);
            //有效期
            tv_can_use_time = view.findViewById(R.id.tv_can_use_time);
        }
    }


}
