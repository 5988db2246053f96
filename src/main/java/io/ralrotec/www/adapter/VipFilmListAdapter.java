/*
 * Shows the VIP film page as a vertical list of package-type groups. Each row pairs a gold title
 * bar with a nested three-column grid of that group's films. The caller supplies data through
 * setData or addData and must refresh the adapter itself. Each bind builds a fresh
 * VipFilmListInnerAdapter over the group's list. Tapping the title opens the filtered list for
 * that package type.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.FilmFilterVipListActivity;
import io.ralrotec.www.bean.VipFilmListBean;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.GroupTitleView;

import java.util.List;

/**
 * vip影片列表
 */
public class VipFilmListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<VipFilmListBean.DataBean> dataBeanList;

    public VipFilmListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<VipFilmListBean.DataBean> dataBeanList) {
        // Only swaps the reference and makes no notify call, so the caller must refresh the
        // adapter afterwards; a null list shows no rows.
        this.dataBeanList = dataBeanList;
    }

    public void addData(List<VipFilmListBean.DataBean> list) {
        // Appends to the list given to setData, so setData must have been called first with a list
        // that supports addAll; nothing is notified here either.
        dataBeanList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_film_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final NormalViewHolder holder = (NormalViewHolder) viewHolder;
        final VipFilmListBean.DataBean dataBean = dataBeanList.get(position);
        List<VipFilmListBean.DataBean.ListBean> list = dataBean.getList();

        holder.group_title.setLeftTitleTextColor(mContext.getResources().getColor(R.color.gold_color));
        holder.group_title.setLeftTitleText(dataBean.getPackageTypeName());
        holder.group_title.setRightMoreText("更多精彩 >");
        // The title click opens the filter list with the group's type value and a title built by
        // prefixing the group name with VIP.
        holder.group_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new FilmFilterVipListActivity().startActivity(
                        mContext
                        , dataBean.getPackageTypeValue()
                        , "VIP"+dataBean.getPackageTypeName()
                );
            }
        });
        // A new inner adapter is built on every bind, so a recycled row always shows the films of
        // the group now at this position.
        VipFilmListInnerAdapter adapter = new VipFilmListInnerAdapter(mContext, position, list);
        holder.rv.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rv;
        View view;
        GroupTitleView group_title;

        NormalViewHolder(View view) {
            super(view);
            this.view = view;
            group_title = view.findViewById(R.id.group_title);
            rv = view.findViewById(R.id.rv);
            // The layout manager and divider are set once per holder here; doing it in
            // onBindViewHolder would stack another divider on the grid at every rebind.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            Divider divider = Divider.builder()
                    .color(Color.WHITE)
                    .width(2)
                    .height(5)
                    .build();
            rv.addItemDecoration(divider);
            rv.setLayoutManager(manager);

        }
    }
}
