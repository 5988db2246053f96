/*
 * Renders the same cast and crew rows as the plain actors adapter, with the same layout, binding
 * and toast on tap. The difference is that both text lines are drawn in white, which the holder
 * sets once at creation. Data comes from setData, and the caller refreshes the RecyclerView
 * itself.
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
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;

import java.util.List;

//导演编剧
public class FilmDetailActrosAdapterBlurBg extends RecyclerView.Adapter<FilmDetailActrosAdapterBlurBg.MyViewHolder> {

    private Context context;
    private List<FlimDetailBean.DataBean.ActorBean> worker;

    public FilmDetailActrosAdapterBlurBg(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying; a null list gives zero rows.
     */
    public void setData(List<FlimDetailBean.DataBean.ActorBean> worker) {
        this.worker = worker;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_film_detal_actros, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        FlimDetailBean.DataBean.ActorBean actorBean = worker.get(position);
        myViewHolder.tv_name.setText(actorBean.getName());
        // An empty role string hides the role line. A null role is not equal to "", so it leaves
        // the line visible with null text. Both branches set visibility so recycled rows are
        // reset.
        if ("".equals(actorBean.getActName())) {
            myViewHolder.tv_role.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_role.setVisibility(View.VISIBLE);
            myViewHolder.tv_role.setText(actorBean.getActName());
        }

        // The picture path is prefixed with BaseConfig.IMG_SERVICE, and one default drawable fills
        // both fallback arguments.
        ImageLoadUtils.loadCircleImage(context, BaseConfig.IMG_SERVICE + actorBean.getPicUrl(), R.mipmap.ic_empty_defalt,
                R.mipmap.ic_empty_defalt, myViewHolder.civ_icon);

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bound position as text, for example "0" for the first row.
                ToastUtils.showShort(context, "" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set.
        return worker == null ? 0 : worker.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civ_icon;
        TextView tv_name;
        TextView tv_role;
        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            civ_icon = itemView.findViewById(R.id.civ_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_role = itemView.findViewById(R.id.tv_role);
            // The colour is applied here rather than in onBindViewHolder because it never changes
            // per row, so each holder needs it only once.
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            tv_role.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
