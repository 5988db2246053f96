/*
 * Lets the user write a comment on a film in a small input page, then either post it or keep it as
 * a local draft. The draft lives in SPUtils under one key. initData loads it into the box, and
 * each of the three shown ways of closing without posting writes the trimmed text back: hiding the
 * keyboard, tapping view_click, and back. Posting builds a JSON body from the movie id and the
 * first asset id of the passed FlimDetailBean.DataBean. On success the draft is cleared, result
 * 10014 is set for the caller that opened the page with request 10013, and the page closes.
 */
package io.ralrotec.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.listener.KeyboardChangeListener;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论提示页面
 */

public class CommentToastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comment input box; its text is both the draft saved on close and the Contents field sent
     * when posting.
     */
    private EditText et_context;

    /**
     * Both ids come from the passed DataBean in initData and stay null if it is missing. A null
     * value given to JSONObject.put removes the key, so a null id is left out of the request body.
     */
    private String mMovieId;
    private String mAssetId;

    /**
     * Instance method, so it needs an existing CommentToastActivity object. The caller's
     * onActivityResult sees request code 10013, with result code 10014 only after a successful
     * post.
     */
    public void openActivityForResult(Activity activity, FlimDetailBean.DataBean dataBean) {
        Intent intent = new Intent(activity, CommentToastActivity.class);
        intent.putExtra("dataBean", dataBean);
        activity.startActivityForResult(intent, 10013);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_comment_toast);
        initView();
    }

    @Override
    public void initData() {
        // Restores the saved draft, or an empty string if none, and puts the cursor after its last
        // character.
        String inputCntent = (String) SPUtils.get(getContext(), "filmDetailInputCommentCntent", "");
        et_context.setText(inputCntent);
        et_context.setSelection(inputCntent.length());

        FlimDetailBean.DataBean dataBean = (FlimDetailBean.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null) {
            mMovieId = dataBean.getMovieId();
            // Only the first asset's id is used; with a null or empty asset list mAssetId keeps
            // null.
            if (dataBean.getAssetList() == null || dataBean.getAssetList().size() == 0) {
            } else {
                mAssetId = dataBean.getAssetList().get(0).getId();
            }
        }
    }

    @Override
    public void initEventListeners() {
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Hiding the keyboard closes the page, so the input box is only on screen while
                // typing. The back key first hides the keyboard, so the draft is saved here too,
                // unless the page is already closing after a post or a save.
                if (!isShow && !isFinishing()) {
                    SPUtils.put(getContext(), "filmDetailInputCommentCntent", et_context.getText().toString().trim());
                    finish();
                }
            }
        });
    }

    private void initView() {
        et_context = (EditText) findViewById(R.id.et_context);
        LinearLayout ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        View view_click = (View) findViewById(R.id.view_click);
        TextView tv_send = (TextView) findViewById(R.id.tv_send);

        ll_comment.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        view_click.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener set in initView makes this panel take its own taps, which do nothing
            // here.
            case R.id.ll_comment:
                break;
            case R.id.tv_send:
                String commentText = et_context.getText().toString();
                // The check uses the untrimmed text, so input of only spaces is posted, while
                // every saved draft is trimmed.
                if ("".equals(commentText)) {
                    showCustomToast("评论内容不能为空");
                } else {
                    requestsSendComment();
                }
                break;
            // Closes without posting but keeps the trimmed text as the draft for the next open.
            case R.id.view_click:
                String etContextCntent = et_context.getText().toString().trim();
                SPUtils.put(getContext(), "filmDetailInputCommentCntent", etContextCntent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The draft is saved after the default back handling, reading the text the box still
        // holds.
        super.onBackPressed();

        String etContextCntent = et_context.getText().toString().trim();
        SPUtils.put(getContext(), "filmDetailInputCommentCntent", etContextCntent);

        finish();
    }


    // 评论发送网络请求
    private void requestsSendComment() {
        // The body is {data: comment fields, loginMark, token}. UserName is filled from
        // getUserMobile, and IsTop and IsHot go as the string "0". A JSONException only prints a
        // trace; the request is still sent with whatever fields were added.
        JSONObject jsonobj = new JSONObject();
        JSONObject json = new JSONObject();
        String url = "/api/Comment/Content";
        try {
            json.put("MovieId", mMovieId);
            json.put("AssetId", mAssetId);
            json.put("Contents", et_context.getText().toString());
            json.put("UserId", getUserId_2());
            json.put("UserImg", getUserImg());
            json.put("UserName", getUserMobile());
            json.put("IsTop", "0");
            json.put("IsHot", "0");

            jsonobj.put("data", json);
            jsonobj.put("loginMark", getDeviceId_2());
            jsonobj.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onError is empty, so on failure the page stays open and the draft key is unchanged.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String obj) {
                        LogUtils.i("S==" + obj);
                        Intent intent = new Intent(getContext(), FilmDetailActivity.class);
                        // The intent carries no extras; the caller can tell only from code 10014
                        // that a comment was posted.
                        setResult(10014, intent);
                        // Clearing the draft means the next open starts with an empty box.
                        SPUtils.put(getContext(), "filmDetailInputCommentCntent", "");
                        showCustomToast("评论成功");
                        CommentToastActivity.this.finish();
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError() {

                    }

                })
                .postRequest(getContext(), url, jsonobj.toString());
    }

}
