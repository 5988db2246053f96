/*
 * Shows a list of comments, each with a round avatar, user name, time, text and like count. The
 * caller hands over a list through setData, which getItemCount and onBindViewHolder then read.
 * Each row's holder looks up its views once and sets the name, time and text to white. Binding
 * copies one comment's model fields into those views.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.CommentListBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;

import java.util.List;

/**
 * Comment list with white text, for use over a blurred background.
 */
public class FilmDetailCommentAdapterBlurBg extends RecyclerView.Adapter<FilmDetailCommentAdapterBlurBg.MyViewHolder> {


    private Context context;
    /**
     * Stays null until setData is called, and getItemCount reports 0 in that state.
     */
    List<CommentListBean.DataBean.ListBean> list;

    public FilmDetailCommentAdapterBlurBg(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list reference as given. Nothing here asks the RecyclerView to redraw.
     */
    public void setData(List<CommentListBean.DataBean.ListBean> beanList) {
        this.list = beanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_two, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position comes from the RecyclerView and lies within 0 to getItemCount() - 1, so list is
        // non-null here.
        CommentListBean.DataBean.ListBean.ModelBean modelBean = list.get(position).getModel();

        // The same drawable serves as both the placeholder and the error image.
        ImageLoadUtils.loadCircleImage(context, modelBean.getFormUserImg(), R.mipmap.ic_empty_defalt, R.mipmap.ic_empty_defalt, holder.circle_imageview);

        holder.tv_username.setText(modelBean.getFormUserName());
        holder.tv_time.setText(modelBean.getCreateTime());
        holder.tv_comment_content.setText(modelBean.getContents());
        // Appending "" makes the count a String, so setText receives text rather than an int that
        // TextView would treat as a string resource id.
        holder.tv_zan_count.setText(modelBean.getLikeNum() + "");

    }

    @Override
    public int getItemCount() {
        // A null list means no rows, which avoids a NullPointerException before setData runs.
        return list == null ? 0 : list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        CircleImageView circle_imageview;
        TextView tv_username;
        TextView tv_zan_count;
        ImageView iv_more_comment;
        LinearLayout ll_click_zan;
        TextView tv_time;
        TextView tv_comment_content;

        LinearLayout linearLayout1;


        MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            circle_imageview = view.findViewById(R.id.circle_imageview);
            tv_username = view.findViewById(R.id.tv_username);
            tv_zan_count = view.findViewById(R.id.tv_zan_count);
            iv_more_comment = view.findViewById(R.id.iv_more_comment);
            ll_click_zan = view.findViewById(R.id.ll_click_zan);
            tv_time = view.findViewById(R.id.tv_time);
            tv_comment_content = view.findViewById(R.id.tv_comment_content);
            linearLayout1 = view.findViewById(R.id.linearLayout1);

            // White text is set once, when the holder is created, and overrides whatever colour
            // the layout gives. The like count keeps the layout's colour.
            tv_username.setTextColor(Color.parseColor("#ffffff"));
            tv_time.setTextColor(Color.parseColor("#ffffff"));
            tv_comment_content.setTextColor(Color.parseColor("#ffffff"));
        }
    }

}
