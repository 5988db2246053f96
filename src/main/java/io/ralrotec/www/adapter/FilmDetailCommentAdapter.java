/*
 * Lists comments on a film, showing each author's round avatar, name, time, text and like count.
 * Each list item wraps its content in a model object that binding unwraps. The list is installed
 * with setData, and the caller refreshes the view. The holder looks up several more child views
 * than binding fills, and no click handlers are attached.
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
import io.ralrotec.www.bean.CommentListBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;

import java.util.List;

public class FilmDetailCommentAdapter extends RecyclerView.Adapter<FilmDetailCommentAdapter.MyViewHolder> {

    private Context context;

    public FilmDetailCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Package-private backing list; null means no rows.
     */
    List<CommentListBean.DataBean.ListBean> list;

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setData(List<CommentListBean.DataBean.ListBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_comment_two, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Each item's model is read directly, so every item must carry a non-null model.
        CommentListBean.DataBean.ListBean.ModelBean model = list.get(i).getModel();
        // The avatar value is passed through unchanged, with no BaseConfig.IMG_SERVICE prefix, and
        // the same default drawable is used for both fallbacks.
        ImageLoadUtils.loadCircleImage(context, model.getFormUserImg(), R.mipmap.ic_empty_defalt,
                R.mipmap.ic_empty_defalt, myViewHolder.circle_imageview);

        myViewHolder.tv_username.setText(model.getFormUserName());
        myViewHolder.tv_time.setText(model.getCreateTime());
        myViewHolder.tv_comment_content.setText(model.getContents());
        // Joining with "" turns the count into text. If it is numeric, this keeps setText from
        // treating it as a string resource id.
        myViewHolder.tv_zan_count.setText(model.getLikeNum() + "");

    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set.
        return list == null ? 0 : list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView circle_imageview;
        TextView tv_username;
        TextView tv_zan_count;
        ImageView iv_more_comment;
        LinearLayout ll_click_zan;
        TextView tv_time;
        TextView tv_comment_content;
        LinearLayout linearLayout1;
        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            circle_imageview = itemView.findViewById(R.id.circle_imageview);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_zan_count = itemView.findViewById(R.id.tv_zan_count);
            iv_more_comment = itemView.findViewById(R.id.iv_more_comment);
            ll_click_zan = itemView.findViewById(R.id.ll_click_zan);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            linearLayout1 = itemView.findViewById(R.id.linearLayout1);
        }
    }
}
