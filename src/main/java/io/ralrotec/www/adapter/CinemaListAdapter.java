/*
 * RecyclerView adapter listing cinemas. Each row shows the cinema name and puts the cinema number
 * in the address view. A row tap goes, with its position, to an optional OnItemClickListener. The
 * list comes from setData by reference, and the caller must notify the adapter for the rows to
 * redraw.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.CinemaListBean;

import java.util.List;

public class CinemaListAdapter extends RecyclerView.Adapter<CinemaListAdapter.MyViewHolder> {
    private List<CinemaListBean.DataBean> dataBeanList;
    private Context context;

    public CinemaListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CinemaListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cinmea_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // Reads the row from the list set by setData; getItemCount keeps this from running while
        // that list is null.
        final CinemaListBean.DataBean dataBean = dataBeanList.get(position);
        myViewHolder.tv_cinema_name.setText(dataBean.getCinemaName());
        myViewHolder.tv_address.setText(dataBean.getCinemaNumber());

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cinema_name;
        TextView tv_address;
        TextView tv_distance;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tv_cinema_name = itemView.findViewById(R.id.tv_cinema_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
    /**
     * Optional listener; rows bound before it is set still use it, because the click handler reads
     * this field when tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
