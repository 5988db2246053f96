/*
 * Lets the user pick one coupon from a list passed in by the starting screen and returns that
 * choice as an activity result. The list and an optional preselected position arrive as intent
 * extras. initRV shows them through CouponListAdapter and keeps the chosen coupon's record id,
 * amount and name in fields, updated on each item tap. Confirm packs those fields into a result
 * with code 10028 and then goes back; cancel only goes back.
 */
package io.ralrotec.www.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.CouponListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.CouponListBean;

import java.util.List;

public class CouponListSelectActivity extends BaseActivity implements View.OnClickListener  {

    private List<CouponListBean.DataBean> mDataBeanList;
    private RecyclerView                  mRv;

    /**
     * -1 means nothing is selected, and it is sent back unchanged if confirm runs before any
     * selection.
     */
    private int          choosePosition = -1;
    private double       mCalculatedAmount;
    private String       mDiscountName;
    public static final int request_Code = 1920;
    private String mSendDiscountRecordId;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_coupon_selection);
        initView();
    }

    public void initView(){
        View view = findViewById(R.id.view);
        mRv = findViewById(R.id.rv);
        setStateBraTransparentAndTextColorBlack(view);

        // The list must arrive as a Serializable extra under "mDataBeanList". The cast is
        // unchecked, so its elements are assumed to be CouponListBean.DataBean.
        mDataBeanList = (List<CouponListBean.DataBean>) getIntent().getSerializableExtra("mDataBeanList");
        choosePosition = getIntent().getIntExtra("mChoosePosition", -1);
        initRV();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    private void initRV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);
        // The adapter gets the same starting position, so it can mark the preselected row.
        final CouponListAdapter couponListAdapter = new CouponListAdapter(getContext(), mDataBeanList, choosePosition);
        mRv.setAdapter(couponListAdapter);

        // The preselected coupon is loaded only when a position was passed and the list is not
        // empty. Otherwise confirm returns defaults until an item is tapped.
        if (choosePosition != -1 && mDataBeanList.size() > 0) {
            mSendDiscountRecordId = mDataBeanList.get(choosePosition).getSendDiscountRecordId();
            mCalculatedAmount = mDataBeanList.get(choosePosition).getCalculatedAmount();
            mDiscountName = mDataBeanList.get(choosePosition).getDiscountName();
        }

        couponListAdapter.setOnItemClickListener(new CouponListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap overwrites all four selection fields together, so the result always
                // describes a single coupon. Example: start at position 2, tap 0, and confirm
                // returns item 0's id, amount and name with choosePosition 0.
                if (mDataBeanList.size() > 0) {
                    mSendDiscountRecordId = mDataBeanList.get(position).getSendDiscountRecordId();
                    mCalculatedAmount = mDataBeanList.get(position).getCalculatedAmount();
                    mDiscountName = mDataBeanList.get(position).getDiscountName();
                    choosePosition = position;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                confirm();
                break;
            case R.id.cancel_button:
                onBackPressed();
                break;
        }
    }

    private void confirm() {
        Intent intent = new Intent();
        intent.putExtra("mCalculatedAmount", mCalculatedAmount);
        intent.putExtra("coupon", mDiscountName);
        intent.putExtra("choosePosition", choosePosition);
        intent.putExtra("mSendDiscountRecordId", mSendDiscountRecordId);
        // The caller must look for result code 10028. With no selection, the extras carry an
        // amount of 0.0, null coupon and record id, and position -1.
        setResult(10028, intent);
        onBackPressed();
    }
}
