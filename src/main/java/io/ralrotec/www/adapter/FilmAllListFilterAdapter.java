/*
 * Draws a stack of filter rows, each holding its own horizontal RecyclerView of labels. The outer
 * adapter receives the label groups through addData. For each row it passes the matching group and
 * the row index to a FilmFilterTopInnerAdapter that lives in that row's holder.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.FilterLableListBean;

import java.util.List;

//第一级别的
public class FilmAllListFilterAdapter extends RecyclerView.Adapter<FilmAllListFilterAdapter.MyViewHolder> {

    private Context context;

    public FilmAllListFilterAdapter(Context context) {
        this.context = context;
    }

    private List<FilterLableListBean.DataBean.SpanlistBean> spanlist;

    /**
     * Despite its name, this replaces the list rather than appending to it, and it does not notify
     * the RecyclerView.
     */
    public void addData(List<FilterLableListBean.DataBean.SpanlistBean> spanlist) {
        this.spanlist = spanlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_inner_rv, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        FilterLableListBean.DataBean.SpanlistBean spanlistBean = spanlist.get(i);
        // The row index goes along with the data so the inner adapter knows which filter row it
        // serves. The inner list is then refreshed, because a recycled holder may still show
        // another row's labels.
        myViewHolder.filmFilterTopInnerAdapter.setData(spanlistBean, i);
        myViewHolder.filmFilterTopInnerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return spanlist == null ? 0 : spanlist.size();
    }

    /**
     * Non-static so it can reach the outer context. The inner RecyclerView, its horizontal layout
     * manager and its adapter are created once per holder and reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        RecyclerView rv_inner;
        FilmFilterTopInnerAdapter filmFilterTopInnerAdapter;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            rv_inner = itemView.findViewById(R.id.rv_inner);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rv_inner.setLayoutManager(layoutManager2);

            filmFilterTopInnerAdapter = new FilmFilterTopInnerAdapter(context);
            rv_inner.setAdapter(filmFilterTopInnerAdapter);
        }
    }
}
