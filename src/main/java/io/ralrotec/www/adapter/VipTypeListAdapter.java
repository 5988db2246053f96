/*
 * Lists member card options as selectable rows and keeps at most one highlighted, tracked by
 * selectPosition, which starts at the first row. A tap reports the row to the registered listener,
 * moves the selection and redraws every row so the old highlight clears. Data arrives through
 * setData, which does not notify, so the caller must refresh the adapter afterwards.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MemberCardListBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.view.SimpleButton;

import java.util.List;

/**
 * vip影片--》分类--》列表adapter
 */
public class VipTypeListAdapter extends RecyclerView.Adapter<VipTypeListAdapter.MyViewHolder> {
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private List<MemberCardListBean.DataBean.ListBean> dataBeanList;
    private String typeId;

    public VipTypeListAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    /**
     * 点击事件
     */
    public void setOnItemUseClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * item点击监听器
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }


    /**
     * Index of the highlighted row. The value 0 means the first card is selected before any tap,
     * and an index beyond the list simply highlights nothing.
     */
    private int selectPosition = 0;

    public void setData(List<MemberCardListBean.DataBean.ListBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_type_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final MemberCardListBean.DataBean.ListBean bean = dataBeanList.get(position);
        // Selected rows get the dark background, gold text and a checked button. All other rows
        // get the gray background, a black name, a gray price and an unchecked button. Both
        // branches set every one of these properties, so a recycled view never keeps the other
        // state.
        if (selectPosition == position) {
            holder.view.setBackgroundResource(R.drawable.shap_black_round_conner_bg_4dp);

            holder.tv_type.setTextColor(Color.parseColor("#E8C280"));
            holder.tv_price.setTextColor(Color.parseColor("#E8C280"));
            holder.sbtn.setChecked(true);
        } else {
            holder.view.setBackgroundResource(R.drawable.shap_gray_round_conner_bg_5dp);
            holder.tv_type.setTextColor(Color.parseColor("#000000"));
            holder.tv_price.setTextColor(Color.parseColor("#666666"));
            holder.sbtn.setChecked(false);
        }
            holder.tv_type.setText(bean.getName());
            // Concatenating with an empty string makes the price always reach setText as a string.
            holder.tv_price.setText(bean.getPrice()+"");
            holder.sbtn.setText(bean.getDescription());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection only moves when a listener is registered, and the listener is told
                // before the highlight changes. The position is the one captured at bind time.
                // notifyDataSetChanged rebinds all rows so both the old and the new row repaint.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, position);
                    selectPosition = position;
                    notifyDataSetChanged();
                    LogUtils.i("selectPosition=="+selectPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_price;
        SimpleButton sbtn;
        View view;


        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_type = view.findViewById(R.id.tv_type);
            tv_price = view.findViewById(R.id.tv_price);
            sbtn= view.findViewById(R.id.sbtn);

        }
    }
}
