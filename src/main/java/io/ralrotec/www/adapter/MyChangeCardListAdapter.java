/*
 * Shows a list of viewing-code items in a RecyclerView, where one type id given at construction
 * decides the look and click action of every row. The caller hands in the list through setData.
 * onBindViewHolder reads one item by position, has the holder style the card as valid or expired,
 * and wires the matching button. Type "0" copies the code, and any other type shows a toast. The
 * two styling routines in the holder each set the visibility of both buttons, because holders are
 * reused for other items.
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
import io.ralrotec.www.bean.ChangeCodeBean;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.TextViewUtils;
import io.ralrotec.www.view.CustomToast;

import java.util.List;

public class MyChangeCardListAdapter extends RecyclerView.Adapter<MyChangeCardListAdapter.MyViewHolder> {

    private Context context;
    private List<ChangeCodeBean.DataBeanX.DataBean> dataBeanList;
    /**
     * Only compared with "0". That value gives the valid style, and every other value, null
     * included, gives the expired style to every row of this adapter.
     */
    private String typeId;

    /**
     * Keeps the caller's list object as it is and does not notify the adapter, so the caller must
     * ask for a redraw after calling it. Until a list is set, getItemCount reports zero rows and
     * nothing is bound.
     */
    public void setData(List<ChangeCodeBean.DataBeanX.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }


    public MyChangeCardListAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_card_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ChangeCodeBean.DataBeanX.DataBean dataBean = dataBeanList.get(position);

        if ("0".equals(typeId)) {

            holder.normalGreenShow(holder, dataBean);

            // The listener is attached again on every bind, so a reused holder copies the code of
            // the item it now shows. That item is captured through the final dataBean.
            holder.tv_click_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtils.doCopy(context, dataBean.getViewingCode());
                }
            });
        } else {

            holder.outOfDataShow(holder, dataBean);
            // The expired style hides the normal copy button, so only this second button can be
            // tapped, and it shows a toast instead of copying anything.
            holder.tv_click_copy_out_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomToast.show("此观影券已过期", 0);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_num;
        TextView tv_use_time;
        TextView tv_click_copy;
        TextView tv_click_copy_out_time;
        TextView tv_instruction_one;
        TextView tv_instruction_two;
        TextView tv_instruction_three;
        LinearLayout ll_bg;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            //背景
            ll_bg = view.findViewById(R.id.ll_bg);
            //券号
            tv_num = view.findViewById(R.id.tv_num);
            //有效期
            tv_use_time = view.findViewById(R.id.tv_use_time);
            //复制按钮
            tv_click_copy = view.findViewById(R.id.tv_click_copy);
            //过期的复制按钮
            tv_click_copy_out_time = view.findViewById(R.id.tv_click_copy_out_time);
            //说明1
            tv_instruction_one = view.findViewById(R.id.tv_instruction_one);
            //说明2
            tv_instruction_two = view.findViewById(R.id.tv_instruction_two);
            //说明3
            tv_instruction_three = view.findViewById(R.id.tv_instruction_three);
        }

        /**
         * Sets both buttons on every call, one visible and one gone, so a reused holder never
         * keeps the other style's button. The code is passed to splitString with " - " as
         * separator.
         */
        private void normalGreenShow(MyViewHolder holder, ChangeCodeBean.DataBeanX.DataBean bean) {
            holder.ll_bg.setBackgroundResource(R.mipmap.ic_bg_change_orange);
            holder.tv_click_copy.setVisibility(View.VISIBLE);
            holder.tv_click_copy_out_time.setVisibility(View.GONE);

            holder.tv_use_time.setText("有效期: " + bean.getEndDate());
            holder.tv_num.setText(TextViewUtils.splitString(bean.getViewingCode(), " - "));

        }

        /**
         * Mirrors normalGreenShow with the gray background and the opposite button visibility.
         * Here splitString gets "-" as separator, with no spaces.
         */
        private void outOfDataShow(MyViewHolder holder, ChangeCodeBean.DataBeanX.DataBean bean) {
            holder.ll_bg.setBackgroundResource(R.mipmap.ic_bg_change_gray);
            holder.tv_click_copy.setVisibility(View.GONE);
            holder.tv_click_copy_out_time.setVisibility(View.VISIBLE);

            holder.tv_use_time.setText("有效期: " + bean.getEndDate());
            holder.tv_num.setText(TextViewUtils.splitString(bean.getViewingCode(), "-"));
        }
    }

    // 用于使用观影券的回调
    public interface OnItemUseClickListener {
        void onUseClick(View view, int position);
    }

    private OnItemUseClickListener mOnItemUseClickListener;

    public void setOnItemUseClickListener(OnItemUseClickListener mOnItemUseClickListener) {
        this.mOnItemUseClickListener = mOnItemUseClickListener;
    }
}
