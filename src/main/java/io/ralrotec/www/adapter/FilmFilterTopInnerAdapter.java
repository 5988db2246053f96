/*
 * Shows one filter group as a list of selectable labels. Row 0 is the group's own name and the
 * rows after it are the group's children. Two fields track the single selection, one for the group
 * row and one for child rows. Clicking a row sets its field and puts 1000 in the other, which
 * matches no row. The click then redraws every row and posts an event naming the group index and
 * the picked item. setData must run before the first layout.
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
import io.ralrotec.www.bean.FilterLableListBean;
import io.ralrotec.www.bean.PositionBean;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.MessageEvent;

import java.util.List;

class FilmFilterTopInnerAdapter extends RecyclerView.Adapter<FilmFilterTopInnerAdapter.MyViewHolder> {
    private Context context;


    private List<FilterLableListBean.DataBean.SpanlistBean.ChildlistBean> childlist;

    /**
     * 0 selects the group row, so a freshly made adapter shows the group entry as chosen. 1000
     * means it is not selected.
     */
    private int checkedPosition = 0;
    /**
     * Holds an index into childlist, not an adapter position. 1000 means no child is chosen.
     */
    private int checkedPositionItem = 1000;
    private FilterLableListBean.DataBean.SpanlistBean spanlistBean;
    private int groupPosition;

    public FilmFilterTopInnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * spanlistBean must not be null. The current selection is not reset here, so it carries over
     * to new data.
     */
    public void setData(FilterLableListBean.DataBean.SpanlistBean spanlistBean, int groupPosition) {
        this.childlist = spanlistBean.getChildlist();
        this.spanlistBean = spanlistBean;
        this.groupPosition = groupPosition;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Position 0 is the group's own entry; the rest map to childlist[position - 1]
        if (position == 0) {
            if (checkedPosition == position) {
                setCheckedBg(holder);
            } else {
                setUnCheckedBg(holder);
            }
            holder.mTextView.setText(spanlistBean.getF_ItemName());

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedPosition = position;
                    // Clearing the child selection keeps exactly one highlighted row.
                    checkedPositionItem = 1000;
                    notifyDataSetChanged();

                    PositionBean bean = new PositionBean();
                    bean.groupPosition = groupPosition;
                    bean.itemPosition = 0;

                    // Event 10018 marks a pick of the group row and always carries itemPosition 0.
                    EventBusUtils.post(new MessageEvent<PositionBean>(10018, bean));
                }
            });
        } else {
            if (checkedPositionItem == position - 1) {
                setCheckedBg(holder);
            } else {
                setUnCheckedBg(holder);
            }
            holder.mTextView.setText(childlist.get(position - 1).getF_ItemName());

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping adapter position 3 stores 2 here, puts 1000 in checkedPosition, and
                    // posts event 10019 with itemPosition 2.
                    checkedPositionItem = position - 1;
                    checkedPosition = 1000;
                    // Every row is rebound so the previously highlighted row loses its checked
                    // style.
                    notifyDataSetChanged();

                    PositionBean bean = new PositionBean();
                    bean.groupPosition = groupPosition;
                    bean.itemPosition = position - 1;

                    EventBusUtils.post(new MessageEvent<PositionBean>(10019, bean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the group row at position 0. A null childlist yields no rows, not even
        // the group row.
        return childlist == null ? 0 : childlist.size() + 1;
    }

    /**
     * Both style methods set the background and the text colour together, so a recycled row never
     * keeps the other state's look.
     */
    private void setUnCheckedBg(@NonNull MyViewHolder holder) {
        holder.mTextView.setBackgroundResource(R.drawable.shap_null_round_conner_bg_5dp);
        holder.mTextView.setTextColor(context.getResources().getColor(R.color.black_333333));
    }

    private void setCheckedBg(@NonNull MyViewHolder holder) {
        holder.mTextView.setBackgroundResource(R.drawable.shap_gray_round_conner_bg_12dp_f5f5f5);
        holder.mTextView.setTextColor(context.getResources().getColor(R.color.red_B60019));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTextView = view.findViewById(R.id.tv);
        }
    }
}
