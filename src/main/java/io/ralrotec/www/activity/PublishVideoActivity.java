/*
 * Shows the chosen video as a looping preview beside a title and description form, then passes
 * everything on to the upload screen. openActivity writes the path, duration and thumbnail as
 * intent extras, and initData reads them back and starts playback. Typing a title sets canJump and
 * the button's checked state together. A click checks canJump and, when not on WiFi, asks for
 * confirmation before opening the upload screen. Lifecycle callbacks pause, restart and stop the
 * preview, and an event bus message with code 10034 closes the screen.
 */
package io.ralrotec.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.utils.video.UploadVideoActivity;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomEditTextView;
import io.ralrotec.www.view.SimpleButton;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

/**
 * 发布视频
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
    private CommonTitle common_title;
    private VideoView videoView;
    /**
     * True only while the title field holds at least one character; the title watcher keeps it in
     * step with the button's checked state, and onClick checks it again.
     */
    private boolean canJump = false;
    private SimpleButton simpleBtn;
    private CustomEditTextView cus_et_title;
    private EditText et_info;
    /**
     * These three fields are copied from the intent extras in initData and passed unchanged to the
     * upload screen; mDuration is 0 when its extra is missing.
     */
    private int mDuration;
    private String mPath;
    private String mThumbPath;

    /**
     * This is an instance method, so callers create an instance just to call it; the extra keys
     * must match those read in initData.
     */
    public void openActivity(Context context, String videoPath, int mDuration, String mThumbPath) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("mDuration", mDuration);
        intent.putExtra("mThumbPath", mThumbPath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_publish_video);
        initView();
    }

    @Override
    public void onEventBusReceive(MessageEvent message) {
        super.onEventBusReceive(message);
        if (message.getCode() == 10034) {
            finish();
        }
    }

    /**
     * Looks up the views that every later method uses, so it runs first, from onCreate; the submit
     * button starts unchecked until a title is typed.
     */
    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        videoView = (VideoView) findViewById(R.id.videoView);
        simpleBtn = (SimpleButton) findViewById(R.id.simpleBtn);
        cus_et_title = (CustomEditTextView) findViewById(R.id.cus_et_title);
        et_info = (EditText) findViewById(R.id.et_info);
        simpleBtn.setChecked(false); // 按钮不可点击状态

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        simpleBtn.setOnClickListener(this);
        // Only the title field gates submission; the description is read at click time and may be
        // empty.
        cus_et_title.setTextChangeListener(new CustomEditTextView.CustomEditTextViewChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {  // 当输入的内容不为空
                    canJump = true;
                    simpleBtn.setChecked(true);
                } else {
                    canJump = false;
                    simpleBtn.setChecked(false);  // 按钮不可点击状态
                }
            }
        });
    }

    @Override
    public void initData() {
        mPath = getIntent().getStringExtra("videoPath");
        mDuration = getIntent().getIntExtra("mDuration", 0);
        mThumbPath = getIntent().getStringExtra("mThumbPath");
        initVideoView(mPath);
    }

    private void initVideoView(String videoPath) {
        Uri uri = Uri.parse(videoPath);//设置视频路径
        // The listener is set before the URI, so even the first completion restarts playback and
        // the preview loops.
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(uri);
        videoView.start();//开始播放视频
    }

    /**
     * Restarts the same video each time it ends, so the preview loops until the screen stops or is
     * destroyed.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.simpleBtn:
                // A click while no title is entered does nothing, and no message is shown.
                if (canJump) {
                    if (!NetWatchdogUtils.isWifi(this)) {
                        // On a non-WiFi connection the upload screen opens only after the user
                        // confirms; cancelling leaves the form as it is.
                        new CustomAlertDialog(this).builder().setTitle("提示").
                                setMsg("即将进入上传页面,当前为非wifi状态,将产生流量费用").
                                setCancleButton("取消", 0, "", "", view1 -> {

                                }).setOkButton("土豪请继续", 0, "", "", view1 -> {
                            // Uses the same arguments as the WiFi branch; the title comes from the
                            // custom view and the description from the plain field.
                            new UploadVideoActivity().openActivity(getContext(),mPath, cus_et_title.getText(), et_info.getText().toString(),mDuration,mThumbPath);
                        })
                                .show();
                    } else {
                        new UploadVideoActivity().openActivity(getContext(),mPath, cus_et_title.getText(), et_info.getText().toString(),mDuration,mThumbPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here, and resuming then starting in onResume, silences the preview while it is
        // hidden and plays it again once it is visible.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player when the screen is destroyed.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
