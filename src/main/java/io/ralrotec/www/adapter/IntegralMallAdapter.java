/*
 * Builds the points-mall screen as one list. Position 0 is a header, and each later position shows
 * one product category from dataBeanList. The header reads the saved login flag and member
 * integral through SPUtils to choose its text and where its taps lead. Each category row nests a
 * two-column grid backed by IntegralMallInnerAdapter. setData only swaps the list reference and
 * makes no notify call, so the caller has to refresh the RecyclerView afterwards.
 */
package io.ralrotec.www.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.ExchangeRecordListActivity;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.bean.GoodsListBean;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.view.GroupTitleView;

import java.util.List;

public class IntegralMallAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Only their
     * difference matters.
     */
    private int HEADER = 11;
    private int NORMAL = 12;
    /**
     * One entry per category row. It may be null before setData, in which case only the header is
     * shown.
     */
    private List<GoodsListBean.DataBean> dataBeanList;

    public IntegralMallAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GoodsListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header. Every other row is a category.
        if (position == 0) {
            return HEADER;
        } else {
            return NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (HEADER == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_mall_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_mall_normal, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides which binding runs.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tv_click_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login flag defaults to false when nothing is stored, so a fresh install
                    // sends the user to LoginActivity.
                    if ((Boolean) SPUtils.get(mContext, "isLogin", false)) {
                        new ExchangeRecordListActivity().startActivity(mContext);
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            headerViewHolder.ll_jump_other_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the companion app is installed, its launcher activity is started through
                    // an explicit component. If not, a web page is opened with ACTION_VIEW so the
                    // user can get the app.
                    if (SystemUtils.isAvilible(mContext, "com.kokozu.ralrotec")) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName("com.kokozu.ralrotec", "com.leying365.custom.ui.activity.LauncherActivity");
                        intent.setComponent(cn);
                        mContext.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse("http://www.cinema-app.example/app");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(i);
                    }
                }
            });

            headerViewHolder.tv_current_integral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When logged in, tapping the integral does nothing. It only redirects to
                    // login when the user is logged out.
                    if (!(Boolean) SPUtils.get(mContext, "isLogin", false)) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            // A logged-in user sees the stored MemberIntegral string, with an empty default.
            // Otherwise a log-in prompt takes its place.
            if ((Boolean) SPUtils.get(mContext, "isLogin", false)) {
                headerViewHolder.tv_current_integral.setText((String) SPUtils.get(mContext, "MemberIntegral", ""));
            } else {
                headerViewHolder.tv_current_integral.setText("登陆后查看");
            }

        }
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // The header takes position 0, so category rows are shifted by one. For example,
            // position 3 reads dataBeanList index 2.
            GoodsListBean.DataBean dataBean = dataBeanList.get(position - 1);
            List<GoodsListBean.DataBean.ListBean> list = dataBean.getList();
            normalViewHolder.group_title.setLeftTitleText(dataBean.getProductTypeName());
            normalViewHolder.group_title.setRightMoreText("");
            // An empty listener, which keeps the title's own click handling from doing anything
            // here.
            normalViewHolder.group_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            // A new grid manager and inner adapter are built on every bind, so a recycled row
            // always shows the current category's goods.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            normalViewHolder.rv.setLayoutManager(manager);
            IntegralMallInnerAdapter adapter = new IntegralMallInnerAdapter(mContext, position, list);
            normalViewHolder.rv.setAdapter(adapter);
        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the number of categories, for the header. A null list gives 1, and
        // 4 categories give 5.
        return dataBeanList != null ? dataBeanList.size() + 1 : 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_current_integral;
        LinearLayout ll_click_integral;
        TextView tv_click_record;
        LinearLayout ll_jump_other_app;

        HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            tv_current_integral = (TextView) view.findViewById(R.id.tv_current_integral);
            ll_click_integral = (LinearLayout) view.findViewById(R.id.ll_click_integral);
            tv_click_record = (TextView) view.findViewById(R.id.tv_click_record);
            ll_jump_other_app = (LinearLayout) view.findViewById(R.id.ll_jump_other_app);
        }
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {

        View view;
        GroupTitleView group_title;
        RecyclerView rv;

        NormalViewHolder(View view) {
            super(view);
            this.view = view;
            group_title = (GroupTitleView) view.findViewById(R.id.group_title);
            rv = (RecyclerView) view.findViewById(R.id.rv);
        }
    }


}
