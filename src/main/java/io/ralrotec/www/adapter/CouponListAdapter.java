/*
 * Lists coupons as selectable rows, one of which carries a checked ring. The selected index starts
 * as the value passed to the constructor. A tap first reports the row to an optional
 * OnItemClickListener, then moves the selection and redraws every row. The first row is treated
 * differently from the rest: it shows only the coupon name. The selection state lives only in
 * choosePosition, which binding compares against each position.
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
import io.ralrotec.www.bean.CouponListBean;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.MyViewHolder> {

    private Context context;
    private List<CouponListBean.DataBean> dataBeanList;
    /**
     * Index of the ringed row; a value outside 0..count-1 leaves every row with the gray unchecked
     * icon.
     */
    private int choosePosition;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The list is used as given, and later changes to it show up on the next refresh.
     */
    public CouponListAdapter(Context context, List<CouponListBean.DataBean> dataBeanList, int choosePosition) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.choosePosition = choosePosition;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        final CouponListBean.DataBean bean = dataBeanList.get(position);

        // Both branches set the icon, so a recycled holder never keeps the previous row's check
        // state.
        if (choosePosition == position) {
            myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_checked_ring);
        } else {
            myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_uncheck_gray);
        }

        // Row 0 hides the description and expiry lines and shows only the name. Every other row
        // shows all three, and the else branch restores them on recycled holders.
        if (position == 0) {
            myViewHolder.tv_coupon_name.setVisibility(View.VISIBLE);
            myViewHolder.tv_coupon_instruction.setVisibility(View.GONE);
            myViewHolder.tv_coupon_use_time.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_coupon_name.setVisibility(View.VISIBLE);
            myViewHolder.tv_coupon_instruction.setVisibility(View.VISIBLE);
            myViewHolder.tv_coupon_use_time.setVisibility(View.VISIBLE);
        }

        myViewHolder.tv_coupon_name.setText(bean.getDiscountName());
        myViewHolder.tv_coupon_instruction.setText(bean.getDiscountkindName());
        // The expiry time is shown after a fixed label.
        myViewHolder.tv_coupon_use_time.setText("有效期至：" + bean.getFinalTime());

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener is told before the selection moves, and a null listener is
                    // skipped.
                    mOnItemClickListener.onItemClick(v, position);
                }
                choosePosition = position;
                // A full refresh is needed because two rows change. For example, with
                // choosePosition 2 and a tap on row 4, row 4 gets the ring and row 2 goes back to
                // gray.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_coupon_name;
        TextView tv_coupon_instruction;
        TextView tv_coupon_use_time;
        ImageView iv_check_state;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_instruction = itemView.findViewById(R.id.tv_coupon_instruction);
            tv_coupon_use_time = itemView.findViewById(R.id.tv_coupon_use_time);
            iv_check_state = itemView.findViewById(R.id.iv_check_state);
        }
    }

    /**
     * Callback for row taps, receiving the tapped item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
