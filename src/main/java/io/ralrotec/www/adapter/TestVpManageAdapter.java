/*
 * Lists managed products with a selectable edit mode. The state string decides whether check icons
 * show, tapping a row flips the bean's checked flag and redraws the list, and setDel turns the
 * checked flags into positions and reports the result over the event bus. Selection is stored in
 * the beans themselves, so it follows the data passed to setData rather than the rows on screen.
 * setState and row taps refresh the whole list; setData and addData do not, so callers must notify
 * after them.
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
import io.ralrotec.www.bean.TestManageListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class TestVpManageAdapter extends RecyclerView.Adapter<TestVpManageAdapter.MyViewHolder> {

    private List<TestManageListBean.DataBean.ListBean> dataBeanList;
    private String typeId;
    private Context context;
    private OnItemPayClickListener mOnItemPayClickListener;
    private OnItemUseClickListener mOnItemUseClickListener;
    /**
     * The default value 管理 is browse mode with check icons hidden; any other value shows them.
     */
    private String state = "管理";
    /**
     * Holds the checked positions as strings and is rebuilt on each setDel call.
     */
    private List<String> delPosition = new ArrayList<>();

    public TestVpManageAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    public void setState(String mystr) {
        this.state = mystr;
        this.notifyDataSetChanged();
    }

    /**
     * 收集选中条目的位置并发送删除事件
     */
    public void setDel() {
        // Cleared first so positions from an earlier call are not reported again.
        delPosition.clear();
        if (dataBeanList != null) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (dataBeanList.get(i).isChecked()) {
                    delPosition.add("" + i);
                }
            }

            // With nothing checked, only event code 10053 is posted; otherwise event code 10052
            // goes out with the text 管理. A null list posts nothing at all.
            if (delPosition.size() == 0) {
                EventBusUtils.post(new MessageEvent<>(10053));
            } else {
                LogUtils.d("删除数据==" + delPosition.toString());
                EventBusUtils.post(new MessageEvent<>(10052, "管理"));
            }
        }
    }

    public void setOnItemPayClickListener(OnItemPayClickListener mOnItemPayClickListener) {
        this.mOnItemPayClickListener = mOnItemPayClickListener;
    }

    public void setOnItemUseClickListener(OnItemUseClickListener mOnItemUseClickListener) {
        this.mOnItemUseClickListener = mOnItemUseClickListener;
    }

    public void setData(List<TestManageListBean.DataBean.ListBean> beanList) {
        this.dataBeanList = beanList;
    }

    public void addData(List<TestManageListBean.DataBean.ListBean> list) {
        // Needs a non-null, growable list from setData first, since dataBeanList starts null.
        dataBeanList.addAll(list);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_vp_manage_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TestManageListBean.DataBean.ListBean listBean = dataBeanList.get(position);

        if ("管理".equals(state)) {
            holder.iv_check_state.setVisibility(View.GONE);
        } else {
            holder.iv_check_state.setVisibility(View.VISIBLE);
        }

        LogUtils.d("state改变刷新数据state==" + state);

        // The icon image is set on every bind, even while hidden, so a recycled row never keeps
        // the previous bean's icon.
        if (listBean.isChecked()) {
            holder.iv_check_state.setImageResource(R.mipmap.ic_checked_red);
        } else {
            holder.iv_check_state.setImageResource(R.mipmap.ic_uncheck_gray);
        }

        // The product image value is appended to BaseConfig.IMG_SERVICE to form the address passed
        // to the loader.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getProductImg(), holder.iv_big_img);
        holder.tv_name.setText(listBean.getProductName());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips even in 管理 mode, where the icon is hidden, so a flag set there
                // still counts in the next setDel.
                if (listBean.isChecked()) { //状态反转
                    listBean.setChecked(false);
                } else {
                    listBean.setChecked(true);
                }
                // A full refresh rebinds this row so its new icon shows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_big_img;
        ImageView iv_check_state;
        TextView tv_name;
        TextView tv_info;
        LinearLayout ll_up;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = view.findViewById(R.id.iv_big_img);
            iv_check_state = view.findViewById(R.id.iv_check_state);
            tv_name = view.findViewById(R.id.tv_name);
            tv_info = view.findViewById(R.id.tv_info);
            ll_up = view.findViewById(R.id.ll_up);
        }
    }

    public interface OnItemPayClickListener {
        void onPayClick(View mView, int position);
    }

    public interface OnItemUseClickListener {
        void onUseClick(View mView, int position);
    }
}
