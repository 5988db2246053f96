/*
 * Binds uploaded-video entries to RecyclerView rows that show a cover, title, upload time and
 * length, with an optional check mark for single selection. The caller fills the list through
 * setData or addData and switches the marks on or off with setIsShowChecked. None of these three
 * calls redraws the list, so the caller must notify the adapter afterwards. A row tap first passes
 * the row view and position to the registered listener. It then stores that position in
 * currentPosition and rebinds every row, so only the tapped row shows the red mark.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MyVideoBeanCopy;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.MyViewHolder> {
    private Context context;
    private boolean isshowChecked;  //是否显示选中的一个点的布尔值
    private List<MyVideoBeanCopy.DataBean.TmpListBean> beanList;
    /**
     * Index of the one selected row, or -1 for none. A click sets it, and any bind while marks are
     * hidden clears it.
     */
    private int currentPosition = -1;

    public MyVideoListAdapter(Context context) {
        this.context = context;
    }

    //首先我们先定义一个布尔类型的变量，是全局的，然后当整个页面中某个地方发生点击状态的改变的时候我们将这个变量进行改变
    //然后重绘整个条目，给这个控件进行显示或者隐藏，条目中的逻辑是这样的，我们将布尔类型的变量传递进来，在绘制条目的时候我们先对这个布局控件进行显示，只用我们的布尔类型的变量是true的时候，这个控件才显示否则将是隐藏的布局状态
    public void setIsShowChecked(boolean isshowChecked) {
        this.isshowChecked = isshowChecked;
    }

    //当前条目点击的时候的监听事件
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //设置初始数据
    public void setData(List<MyVideoBeanCopy.DataBean.TmpListBean> beanList) {
        // Keeps the caller's list reference itself, so later changes to that list, addData
        // included, change what the rows show.
        this.beanList = beanList;
    }

    //添加数据
    public void addData(List<MyVideoBeanCopy.DataBean.TmpListBean> beanList) {
        // Appends to the list given to setData, so setData must have been called first with a list
        // that accepts addAll.
        this.beanList.addAll(beanList);
    }

    private OnItemClickListener mOnItemClickListener;


    /**
     * Receives the tapped row view and the adapter position that row had when it was bound.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //绑定Layout文件
        View inflate = LayoutInflater.from(context).inflate(R.layout.upload_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // position indexes beanList directly, so it must stay below getItemCount.
        final MyVideoBeanCopy.DataBean.TmpListBean bean = beanList.get(position);
        if (isshowChecked) {
            myViewHolder.iv_check_state.setVisibility(View.VISIBLE);
            //变量currentPosition的初始值给的是-1，但是条目的选中状态和currentPosition相等时，这个位置应该是显示红色，否则全是显示灰色
            if (currentPosition == position) {
                myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_checked_red);
            } else {
                myViewHolder.iv_check_state.setImageResource(R.mipmap.ic_uncheck_gray);
            }
        } else {
            //当状态是false的时候，整个控件是隐藏的状态
            myViewHolder.iv_check_state.setVisibility(View.GONE);
            // Hiding the marks drops the selection, so turning them back on starts with every row
            // gray.
            currentPosition = -1;
        }

        // Upload status and percentage are hidden on every bind, because this adapter never fills
        // them in.
        myViewHolder.tv_upload_state.setVisibility(View.GONE);
        myViewHolder.textPercentage.setVisibility(View.GONE);

        myViewHolder.textFileName.setText(bean.getMediaTitle());
        myViewHolder.tv_upload_time.setText("上传时间: " + bean.getMediaUploadedTime());
        myViewHolder.tv_fime_time.setText(bean.getMediaTimeLength());
        ImageLoadUtils.loadVideoImage(context, bean.getCoverUrl(), myViewHolder.iv_big_img);

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener is optional; without one, a click still updates the selection
                    // and redraws.
                    mOnItemClickListener.onClick(v, position);
                }
                //记录选中的条目位置
                currentPosition = position;
                //刷新列表，重新绑定后选中的位置显示红色，其余显示灰色
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Looks up each child view once per inflated row so that binds can reuse it.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView iv_check_state;
        ImageView iv_big_img;

        TextView textPercentage;
        TextView tv_fime_time;
        ProgressBar progressBar1;

        RelativeLayout rl_big_img;
        TextView tv_upload_state;
        TextView textFileName;
        TextView tv_upload_time;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            iv_check_state = (ImageView) view.findViewById(R.id.iv_check_state);
            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            textPercentage = (TextView) view.findViewById(R.id.textPercentage);
            tv_fime_time = (TextView) view.findViewById(R.id.tv_fime_time);
            progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
            rl_big_img = (RelativeLayout) view.findViewById(R.id.rl_big_img);
            tv_upload_state = (TextView) view.findViewById(R.id.tv_upload_state);
            textFileName = (TextView) view.findViewById(R.id.textFileName);
            tv_upload_time = (TextView) view.findViewById(R.id.tv_upload_time);

            // Hidden once when the holder is created; onBindViewHolder never changes it, so it
            // stays hidden on recycled rows too.
            progressBar1.setVisibility(View.GONE);
        }
    }
}
