/*
 * Renders the personal-page menu as RecyclerView items of icon and title, and routes each tap to a
 * screen. Every click first reads the isLogin flag through SPUtils, and a missing flag counts as
 * false, which sends the user to the login screen. Taps from a logged-in user are dispatched on
 * the row position, not on the bean's content. The order of the list given to the constructor must
 * therefore match the chain in onClick, and positions above six do nothing.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.IntegralMallActivity;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.activity.MyCardPackageActivity;
import io.ralrotec.www.activity.MyChangeCardActivity;
import io.ralrotec.www.activity.MyMemberCardActivity;
import io.ralrotec.www.activity.MyOrderActivity;
import io.ralrotec.www.activity.MyUpLoadSuccessVideoListActivity;
import io.ralrotec.www.activity.WebViewActivity;
import io.ralrotec.www.bean.PersonalMenuBean;
import io.ralrotec.www.utils.SPUtils;

import java.util.List;

public class PersonalRvAdapter extends RecyclerView.Adapter<PersonalRvAdapter.ImgInfoViewHolder> {
    private Context mContext;
    private List<PersonalMenuBean> menuBeans;

    public PersonalRvAdapter(Context context, List<PersonalMenuBean> beans) {
        mContext = context;
        menuBeans = beans;
    }

    @Override
    @NonNull
    public ImgInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //绑定Layout文件
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_personal_menu, viewGroup, false);
        return new ImgInfoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ImgInfoViewHolder viewHolder, final int position) {
        PersonalMenuBean bean = menuBeans.get(position);
        int image = bean.getDrawable();
        String title = bean.getTitle();

        viewHolder.mImage.setImageResource(image);
        viewHolder.mTitle.setText(title);

        //点击事件
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.判断一下，登录状态
                boolean isLogin = (boolean) SPUtils.get(mContext, "isLogin", false);
                if (!isLogin) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // For example, a logged-in tap on the fourth item (position 3) opens
                    // MyUpLoadSuccessVideoListActivity whatever title that row shows. Reordering
                    // menuBeans without changing this chain opens the wrong screens.
                    if (position == 0) {
                        mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                    } else if (position == 1) {
                        mContext.startActivity(new Intent(mContext, MyCardPackageActivity.class));
                    } else if (position == 2) {
                        mContext.startActivity(new Intent(mContext, IntegralMallActivity.class));
                    } else if (position == 3) {
                        mContext.startActivity(new Intent(mContext, MyUpLoadSuccessVideoListActivity.class));
                    } else if (position == 4) {
                        // The stored userId, or an empty string if none is stored, is appended as
                        // is as the memberId query value.
                        String memberId = (String) SPUtils.get(mContext, "userId", "");
                        String url = "http://ys.cinema.example/myzhongchou/#/home?memberId=" + memberId;
                        // An activity object is built only to call openActivity with the context,
                        // the URL and the page title.
                        WebViewActivity activity = new WebViewActivity();
                        activity.openActivity(mContext, url, "我的众筹");
                    } else if (position == 5) {
                        mContext.startActivity(new Intent(mContext, MyMemberCardActivity.class));
                    } else if (position == 6) {
                        mContext.startActivity(new Intent(mContext, MyChangeCardActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuBeans == null ? 0 : menuBeans.size();
    }

    class ImgInfoViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mImage;
        TextView mTitle;

        /**
         * Looks up the icon and title once per inflated item, and keeps the whole item view as the
         * click target.
         */
        ImgInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            //获取布局元素
            this.view = itemView;
            mImage = (ImageView) view.findViewById(R.id.id_item_personal_menu_image);
            mTitle = (TextView) view.findViewById(R.id.id_item_personal_menu_title);
        }
    }
}
