/*
 * Lists payment options in a vertical RecyclerView and tracks which one the user picked. The inner
 * adapter reads the outer beanList and choosePosition fields directly. A tap on a row's clickable
 * area copies that bean's pay type, card number and cinema id into the outer fields, then rebinds
 * every row so only the chosen one shows the checked icon. setAdapterData swaps in a new list and
 * resets the selection to row 0. Callers read the pick through getPayType, getCardNumber and
 * getCinemaId, and can show or hide the title and the whole chooser.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.PayChooseBean;
import io.ralrotec.www.utils.LogUtils;

import java.util.List;

public class CustomPayChooseView extends LinearLayout {
    private RecyclerView rv;
    private TextView tv_title;
    private LinearLayout ll_pay_choose;
    private View view_title_line;
    private PayChooseAdapter mPayChooseAdapter;
    /**
     * Shared with the adapter, which keeps no copy; replacing it goes through setAdapterData so
     * the list is refreshed.
     */
    private List<PayChooseBean> beanList;
    //支付方式，目前只有三种，若多出来另外一种，得重新编辑判断
    private int mPayType = 0;//微信0，阿里1，影城卡2
    /**
     * Index into beanList of the row drawn with the checked icon.
     */
    private int choosePosition = 0;//选中的位置
    private Context context;
    /**
     * Like mCinemaId, set only by a row tap and never cleared, so it keeps the last tapped row's
     * value across setAdapterData.
     */
    private String mCardNumber;//如果是影城支付，需要影城卡卡号
    private String mCinemaId;//如果是影城支付，需要在那个影城进行支付。

    public CustomPayChooseView(@NonNull Context context) {
        this(context, null);
    }


    public CustomPayChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPayChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }

    private void initView() {
        //把布局填充到父view中
        View view = inflate(getContext(), R.layout.view_pay_choose, null);
        ll_pay_choose = view.findViewById(R.id.ll_pay_choose);
        tv_title = view.findViewById(R.id.tv_title);
        view_title_line = view.findViewById(R.id.view_title_line);
        rv = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        mPayChooseAdapter = new PayChooseAdapter(context);
        rv.setAdapter(mPayChooseAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the inflated content ahead of any XML-declared children.
        addView(view, 0, params);
    }

    public void hiddenPayTilte() {
        tv_title.setVisibility(GONE);
        view_title_line.setVisibility(GONE);
    }

    public void showPayTitle() {
        tv_title.setVisibility(VISIBLE);
        view_title_line.setVisibility(VISIBLE);
    }

    public void hiddenPayChoose() {
        ll_pay_choose.setVisibility(GONE);
    }

    public void showPayChoose() {
        ll_pay_choose.setVisibility(VISIBLE);
    }

    public int getPayChooseShowState() {
        // Reflects showPayChoose and hiddenPayChoose, so compare the result with View.VISIBLE or
        // View.GONE.
        return ll_pay_choose.getVisibility();
    }

    /**
     * beanList must not be null, because the log call below reads its size.
     */
    public void setAdapterData(List<PayChooseBean> beanList) {
        this.beanList = beanList;
        // The reset keeps the old selection index from pointing past the end of a shorter new
        // list.
        choosePosition = 0;
        mPayType = 0;
        mPayChooseAdapter.notifyDataSetChanged();
        LogUtils.e("beanList==" + beanList.size());

    }

    public int getPayType() {
        return mPayType;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCinemaId() {
        return mCinemaId;
    }


    private class PayChooseAdapter extends RecyclerView.Adapter<PayChooseAdapter.MyViewHolder> {
        private Context context;

        public PayChooseAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public PayChooseAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pay_choose, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final PayChooseBean payChooseBean = beanList.get(position);

            // A card row can be chosen only when the amount due does not exceed the balance.
            // With 50 due and 40 left, it shows "not enough" and hides the clickable area.
            if (payChooseBean.getPayType() == 2) {
                if (payChooseBean.getNeedMoney() <= payChooseBean.getLeftMoney()) {
                    holder.tv_left_price_not_enough.setVisibility(GONE);
                    holder.ll_checked.setVisibility(VISIBLE);
                } else {
                    holder.tv_left_price_not_enough.setVisibility(VISIBLE);
                    holder.ll_checked.setVisibility(GONE);
                }
            } else {
                holder.tv_left_price_not_enough.setVisibility(GONE);
                holder.ll_checked.setVisibility(VISIBLE);
            }
            // Types other than 0, 1 and 2 leave a recycled holder showing the icon from its
            // previous row.
            if (payChooseBean.getPayType() == 2) {
                holder.iv_icon.setImageResource(R.mipmap.ic_member_card_pay);
            } else if (payChooseBean.getPayType() == 1) {
                holder.iv_icon.setImageResource(R.mipmap.ic_alipay);
            } else if (payChooseBean.getPayType() == 0) {
                holder.iv_icon.setImageResource(R.mipmap.ic_wechat);
            }
            if (choosePosition == position) {
                holder.iv_checked_state.setImageResource(R.mipmap.ic_checked_red);
            } else {
                holder.iv_checked_state.setImageResource(R.mipmap.ic_uncheck_gray);
            }
            holder.tv_name.setText(payChooseBean.getPayName());

            // The listener captures this bean and position at bind time; each tap ends in a full
            // refresh that rebinds all rows, so the captured values stay current.
            holder.ll_checked.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayType = payChooseBean.getPayType();
                    mCardNumber = payChooseBean.getCardNumber();
                    mCinemaId = payChooseBean.getCinemaId();
                    choosePosition = position;
                    // A full refresh is needed so the previously checked row is redrawn with the
                    // gray icon.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (beanList != null) {
                LogUtils.e("beanList==" + beanList.size());
            }
            // With no list yet, the adapter reports zero rows, so onBindViewHolder never reads a
            // null beanList.
            return beanList == null ? 0 : beanList.size();
        }

        /**
         * Looks up the row's child views once, so binding does not search the item layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView iv_icon;
            TextView tv_name;
            TextView tv_left_price_not_enough;
            ImageView iv_checked_state;
            LinearLayout ll_checked;

            MyViewHolder(View view) {
                super(view);
                this.view = view;
                iv_icon = view.findViewById(R.id.iv_icon);
                tv_name = view.findViewById(R.id.tv_name);
                tv_left_price_not_enough = view.findViewById(R.id.tv_left_price_not_enough);
                iv_checked_state = view.findViewById(R.id.iv_checked_state);
                ll_checked = view.findViewById(R.id.ll_checked);

            }
        }
    }
}
