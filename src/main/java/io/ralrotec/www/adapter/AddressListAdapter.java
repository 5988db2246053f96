/*
 * RecyclerView adapter for saved delivery addresses. Each row shows the consignee, the province,
 * city and street joined together, and the phone number. A row whose default mark equals "1" gets
 * a checked icon and an orange label; every other row gets a gray unchecked look. Delete, edit and
 * whole-row clicks go to three optional listener interfaces along with the row position. The
 * caller supplies the list through setData and the listeners through their setters.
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
import io.ralrotec.www.bean.AddressListBean;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

    /**
     * List kept by reference from setData; null means the adapter shows no rows.
     */
    private List<AddressListBean.DataBean> dataBeanList;
    private Context context;

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.mOnClickDeleteListener = onClickDeleteListener;
    }

    private OnClickDeleteListener mOnClickDeleteListener;

    public void setOnClickEditListener(OnClickEditListener onClickEditListener) {
        this.mOnClickEditListener = onClickEditListener;
    }

    private OnClickEditListener mOnClickEditListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    private OnClickItemListener mOnClickItemListener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference. The caller has to notify the adapter afterwards for the rows to
     * redraw.
     */
    public void setData(List<AddressListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        fillData(myViewHolder, position);
    }

    /**
     * Each bind installs fresh click listeners on the recycled views, so a holder always reports
     * the position it was last bound to.
     */
    private void fillData(@NonNull final MyViewHolder myViewHolder, final int position) {
        final AddressListBean.DataBean dataBean = dataBeanList.get(position);

        myViewHolder.tv_name.setText("收货人: " + dataBean.getConsignee());
        myViewHolder.tv_address.setText(dataBean.getProvinceName() + dataBean.getCityName() + dataBean.getAddress());
        myViewHolder.tv_phone.setText(dataBean.getPhoneNum());

        // Calling equals on the literal means a null default mark goes to the unchecked branch
        // instead of throwing.
        if ("1".equals(dataBean.getDefaultMark())) {
            myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_checked_orange);
            myViewHolder.tv_default.setTextColor(context.getResources().getColor(R.color.orange_FD744F));

        } else {
            myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_unchecked_gray);
            myViewHolder.tv_default.setTextColor(context.getResources().getColor(R.color.gray_666666));
        }


        //删除
        myViewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // gets the click; with none set, the click is ignored.
                if (mOnClickDeleteListener != null) {
                    // The view passed on is the delete area that was tapped, not the whole row;
                    // the edit click likewise passes the edit area.
                    mOnClickDeleteListener.onDeleteListener(view, position);
                }
            }
        });

        //编辑
        myViewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickEditListener != null) {
                    mOnClickEditListener.mOnClickEditListener(view, position);
                }
            }
        });


        //条目点击
        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.mOnClickItemListener(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // With no list set yet the adapter reports zero rows, so binding never reads from a null
        // list.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Looks up the row's views once when the holder is created; view keeps the whole row so it can
     * take the item click.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        TextView tv_default;
        ImageView iv_check_state;

        LinearLayout ll_check;
        LinearLayout ll_edit;
        LinearLayout ll_delete;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_default = itemView.findViewById(R.id.tv_default);
            iv_check_state = itemView.findViewById(R.id.iv_check_state);
            ll_check = itemView.findViewById(R.id.ll_check);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll_delete = itemView.findViewById(R.id.ll_delete);

        }
    }

    /**
     * 条目点击监听
     */
    public interface OnClickItemListener {
        void mOnClickItemListener(View itemView, int position);
    }

    /**
     * 编辑地址
     */
    public interface OnClickEditListener {
        void mOnClickEditListener(View itemView, int position);
    }

    /**
     * 删除地址
     */
    public interface OnClickDeleteListener {
        void onDeleteListener(View itemView, int position);
    }
}
