/*
 * Fills search-result rows for crowdfunded screenings. Each bean supplies a poster, film name,
 * screening time, a time-left label, cinema name, distance and sign-up counts, and tapping a row
 * opens a detail web page with that bean. setData replaces the list and addData appends to it, but
 * neither refreshes the view, so callers must notify the adapter afterwards. onBindViewHolder
 * looks up the bean by position and passes it to fillData, which does all the formatting.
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
import io.ralrotec.www.activity.WebViewActivityForDetail;
import io.ralrotec.www.bean.SearchZhongChouListBean;
import io.ralrotec.www.utils.DateUtil;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchResultZhongChouListAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list so addData works before setData; after setData(null), getItemCount
     * returns 0 and addData would throw.
     */
    private List<SearchZhongChouListBean.DataBean> queryData = new ArrayList<>();
    private Context context;

    public SearchResultZhongChouListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchZhongChouListBean.DataBean> beanList) {
        // Keeps the caller's list reference, so later changes to that list appear on the next
        // rebind.
        this.queryData = beanList;
    }

    public void addData(List<SearchZhongChouListBean.DataBean> list) {
        queryData.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_zhongchou_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillData((MyViewHolder) holder, queryData.get(position));
    }

    private void fillData(MyViewHolder holder, SearchZhongChouListBean.DataBean listBean) {
        ImageLoadUtils.loadImage(context, listBean.getFilm().getPosterUrl(), holder.iv_big_img);
        holder.tv_name.setText(listBean.getFilm().getFilmName());

        //时分秒
        String timeOfHour = listBean.getWatchTime().substring(11, listBean.getWatchTime().length());
        // watchTime is expected as yyyy-MM-dd HH:mm:ss. Dropping the first 11 characters leaves
        // HH:mm:ss, and the first five of those give HH:mm, so 18:30:00 becomes 18:30; a shorter
        // string throws here.
        String substringHM = timeOfHour.substring(0, 5);
        LogUtils.e("截取时间时分秒  substringHM==" + substringHM);

        // Parsed with the date-only pattern so DateUtil.date2MMddWeek can build the month, day and
        // weekday text; the full pattern is parsed separately below for the time-left label.
        Date date = DateUtil.string2Date(listBean.getWatchTime(), "yyyy-MM-dd");
        String dateStr = DateUtil.date2MMddWeek(date);
        //显示日期、星期和时分
        holder.tv_begin_time.setText(dateStr + " " + substringHM);


        //友好化显示剩余时间
        String isEnd = DateUtil.getIsEnd(DateUtil.string2Date(listBean.getWatchTime(), "yyyy-MM-dd HH:mm:ss"));
        // An empty result from getIsEnd hides the label, because a recycled row may still show
        // text from an earlier bean.
        if ("".equals(isEnd)) {
            holder.tv_one_day_left.setVisibility(View.GONE);
        } else {
            holder.tv_one_day_left.setVisibility(View.VISIBLE);
            holder.tv_one_day_left.setText(isEnd);
        }


        holder.tv_address.setText(listBean.getCinemaName());

        // The distance is divided by 1000 and then cut after the first decimal rather than
        // rounded: 2567 gives 2.567 and then 2.5.
        String dis = "" + (listBean.getDistance() / 1000.0); //k m
        dis = dis.substring(0, dis.indexOf(".") + 2); //转成km，保留一位小数

        holder.tv_distance.setText(dis + "km");

        // Shows sign-ups against the minimum target, for example 12人报名|目标30人.
        holder.tv_join_count.setText(listBean.getParticipantNumber() + "人报名" + "|" + "目标" + listBean.getMinimumNumber() + "人");

        // Each bind sets a fresh listener that captures this row's bean, so a recycled row opens
        // the bean it currently shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WebViewActivityForDetail().openActivity(context, "http://ys.film-site.example/zhongchou/#/film", listBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return queryData == null ? 0 : queryData.size();
    }

    /**
     * Looks up the child views once per inflated row, so each bind only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_big_img;
        TextView tv_name;
        TextView tv_begin_time;
        TextView tv_one_day_left;
        TextView tv_address;
        TextView tv_distance;
        TextView tv_join_count;
        TextView tv_click_view;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = view.findViewById(R.id.iv_big_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_address = view.findViewById(R.id.tv_address);
            tv_join_count = view.findViewById(R.id.tv_join_count);
            tv_begin_time = view.findViewById(R.id.tv_begin_time);
            tv_one_day_left = view.findViewById(R.id.tv_one_day_left);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_click_view = view.findViewById(R.id.tv_click_view);
        }
    }
}
