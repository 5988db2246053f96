/*
 * Account screen that shows the stored user name, the mobile number passed through
 * Utils.dealNumbers, and the avatar. It reloads them in onResume, so changes made on
 * EditUserInfoActivity appear on return. Tapping the avatar or the account row opens that editor,
 * while the phone and password rows have listeners but do nothing.
 */
package io.ralrotec.www.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;
import io.ralrotec.www.view.CommonTitle;

public class UserSafeAndAccountActivity extends BasePermissionActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
	private CommonTitle commontitle;
	private CircleImageView iv_user_icon;
	private TextView tv_username;
	private LinearLayout ll_account;
	private LinearLayout ll_phone;
	private LinearLayout ll_account_password;
	private TextView tv_phone;

	@Override
	public void onCreate() {
		super.onCreate();
		// The layout is inflated before initView so that findViewById can locate the views.
		setContentView(R.layout.activity_user_save_and_account);
		initView();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null checks skip text updates if the views have not been assigned; onCreate normally
		// assigns them before onResume.
		if (tv_username != null)
			tv_username.setText(getUserName());
		if (tv_phone != null)
			tv_phone.setText(Utils.dealNumbers(getUserMobile()));
		// The app logo is passed for both fallback image arguments of the avatar load.
		ImageLoadUtils.loadCircleImage(getContext(), getUserImg(), R.mipmap.ic_app_logo, R.mipmap.ic_app_logo, iv_user_icon);
	}

	/**
	 * Each clickable view is given this activity as its listener right after it is found.
	 */
	private void initView() {
		commontitle = (CommonTitle) findViewById(R.id.commontitle);
		commontitle.setOnTitleClickListener(this);
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
		iv_user_icon.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		ll_account.setOnClickListener(this);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		ll_phone.setOnClickListener(this);
		ll_account_password = (LinearLayout) findViewById(R.id.ll_account_password);
		ll_account_password.setOnClickListener(this);
		setStateBraTransparent(commontitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// No break here: an avatar tap falls through to the account case, so both open
			// EditUserInfoActivity.
			case R.id.iv_user_icon:
			case R.id.ll_account://个人信息页面
				startActivity(new Intent(this, EditUserInfoActivity.class));
				break;
			// The phone and password rows are registered for clicks, but their cases only break.
			case R.id.ll_phone:
				break;
			case R.id.ll_account_password:
				break;
		}
	}


	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onRightTvClick() {

	}
}
