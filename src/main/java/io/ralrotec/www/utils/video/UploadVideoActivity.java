/*
 * Starts an S3 upload of a local video through TransferUtility, shows the newest upload transfer
 * as a single list row, and posts the video's metadata to the server once an event with code 10021
 * arrives. onCreate reads the intent extras, creates the TransferUtility, starts the upload and
 * builds the adapter; onResume then calls getData, which turns the last UPLOAD observer into the
 * row and attaches an UploadListener whose callbacks refresh that row through updateList. The
 * transfer list, row maps, selection list and adapter are static so the static listener can reach
 * them. getData needs the adapter, which initRV creates in onCreate before the first onResume.
 */
package io.ralrotec.www.utils.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.MyUpLoadSuccessVideoListActivity;
import io.ralrotec.www.adapter.UploadListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.FileUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {

    /**
     * Tag for the log calls in UploadListener.
     */
    private static final String TAG = "UploadActivity";
    private static final int UPLOAD_REQUEST_CODE = 0;
    private static final int UPLOAD_IN_BACKGROUND_REQUEST_CODE = 1;
    private static final int INDEX_NOT_CHECKED = -1;
    private RecyclerView rv;
    /**
     * Static so getData, updateList and the static listener can notify it; onDestroy sets it back
     * to null.
     */
    private static UploadListAdapter mUploadListAdapter;
    private CommonTitle common_title;
    private TextView tv_cancle_click;
    private TextView tv_upload_count;
    /**
     * Holds adapter positions as strings, so remove("" + position) removes by equal value rather
     * than by index.
     */
    private static ArrayList<String> positionList = new ArrayList<String>();
    private static int checkedPosition;
    private boolean isshowCheckedIcon = false;
    /**
     * Row data for the adapter; getData leaves at most one map in it, so index 0 is the only row.
     */
    static ArrayList<HashMap<String, Object>> transferRecordMaps;
    static TransferUtility transferUtility;
    static Util util;

    /**
     * All UPLOAD transfers as returned by getTransfersWithType, re-read on each getData; the shown
     * row always comes from the last element.
     */
    static List<TransferObserver> observers;


    private String mVideoTitle;
    private String mVideoInfo;
    /**
     * Static because the static getData passes it to the adapter along with the rows.
     */
    private static String mUrl;
    private String mThumbPath;
    private int mDuration;

    /**
     * The videoInfo extra carries the mSwitchSelected argument; the receiving screen reads it into
     * mVideoInfo.
     */
    public void openActivity(Context mContext, String mUrl, String mVideoTitle, String mSwitchSelected, int mDuration, String imgUrl) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(mContext, UploadVideoActivity.class);
        intent.putExtra("videoUrl", mUrl);
        intent.putExtra("videoTitle", mVideoTitle);
        intent.putExtra("videoInfo", mSwitchSelected);
        intent.putExtra("mDuration", mDuration);
        intent.putExtra("mThumbPath", imgUrl);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_upload);

        Intent rawIntent = getIntent();
        mUrl = rawIntent.getStringExtra("videoUrl");
        mVideoTitle = rawIntent.getStringExtra("videoTitle");
        mVideoInfo = rawIntent.getStringExtra("videoInfo");
        // Defaults to 0 when the extra is missing.
        mDuration = rawIntent.getIntExtra("mDuration", 0);
        mThumbPath = rawIntent.getStringExtra("mThumbPath");


        // Both util and transferUtility must be set before beginUpload and before getData or
        // updateList use them.
        util = new Util();
        transferUtility = util.getTransferUtility(this);

        transferRecordMaps = new ArrayList<>();

        // Begin upload operation.
        beginUpload(mUrl, mVideoTitle);
        // Runs after the upload is queued; it creates the adapter that getData in onResume
        // requires.
        initUI();
    }

    @Override
    public void onEventBusReceive(MessageEvent message) {
        super.onEventBusReceive(message);
        // save casts the event data to a HashMap and reads its "key" entry, so events with this
        // code must carry such a map.
        if (message.getCode() == 10021) {
            //上传成功，下一步保存到服务器
            save(message);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEventListeners() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back rebuilds the row and reattaches the listener that
        // onPause removed.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
         * When the task is backgrounded, this can be used to remove TransferListeners.
         */
        if (observers != null && !observers.isEmpty()) {
            // Clears listeners on every observer, including ones that never had one, so no
            // callback reaches this screen while it is paused.
            for (TransferObserver observer : observers) {
                observer.cleanTransferListener();
            }
        }
    }

    /**
     * Rebuilds the list from scratch: with three upload observers only index 2 becomes a row,
     * stored at index 0; with none, the adapter gets an empty list.
     */
    static void getData() {
        transferRecordMaps.clear();
        positionList.clear();
        // Use TransferUtility to get all upload transfers.
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        // One listener instance is shared by whatever observer gets one here.
        TransferListener listener = new UploadListener();
        for (int i = 0; i < observers.size(); i++) {
            //只操作最后一个也就是刚上传的
            if (i == observers.size() - 1) {
                TransferObserver observer = observers.get(i);
                HashMap<String, Object> map = new HashMap<>();
                // Passes false as the flag that updateList instead takes from positionList, so a
                // rebuilt row starts unchecked.
                util.fillMap(map, observer, false);
                transferRecordMaps.add(map);

                // Sets listeners to in progress transfers
                if (TransferState.WAITING.equals(observer.getState())
                        || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                        || TransferState.IN_PROGRESS.equals(observer.getState())) {
                    // Only waiting or running transfers get a listener; completed, failed, paused
                    // or canceled ones are shown once without live updates.
                    observer.setTransferListener(listener);
                }
            }
        }
        // mUrl is handed to the adapter together with the rows.
        mUploadListAdapter.setData(transferRecordMaps, mUrl);
        mUploadListAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        final SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Refresh and load-more are both turned off, so the layout only wraps the list.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        common_title.setOnTitleClickListener(this);

        tv_upload_count = (TextView) findViewById(R.id.tv_upload_count);
        tv_cancle_click = (TextView) findViewById(R.id.tv_cancle_click);
        // Hidden at start; the onClick branch for this view toggles selection mode.
        tv_cancle_click.setVisibility(View.GONE);
        rv = (RecyclerView) findViewById(R.id.rv);
        initRV();
    }

    /**
     * 加载数据
     */
    private void initRV() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Row separator drawn in the split line color with width 0 and height 2.
        Divider divider = Divider.builder()
                .color(getResources().getColor(R.color.split_line_color))
                .width(0)
                .height(2)
                .build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(manager);
        // The adapter gets the title, thumbnail path and duration once here; its rows arrive later
        // from getData.
        mUploadListAdapter = new UploadListAdapter(this, mVideoTitle, mThumbPath, mDuration);
        rv.setAdapter(mUploadListAdapter);

        mUploadListAdapter.setOnItemClickListener(new UploadListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // In selection mode a tap flips the row's "checked" value and mirrors it in
                // positionList: tapping row 0 twice adds "0" and then removes it.
                if (isshowCheckedIcon) {
                    if ((Boolean) transferRecordMaps.get(position).get("checked")) {
                        transferRecordMaps.get(position).put("checked", false);
                        if (positionList.size() > 0) {
                            positionList.remove("" + position);
                        }
                    } else {
                        transferRecordMaps.get(position).put("checked", true);
                        positionList.add("" + position);
                    }
                    checkedPosition = position;
                    mUploadListAdapter.notifyDataSetChanged();
                } else {
                    // Outside selection mode a tap tries to resume the transfer behind the row.
                    checkedPosition = position;
                    ToastUtils.showShort(UploadVideoActivity.this, "点击重试");
                    // The shown rows are the last observers, so the adapter position is mapped onto
                    // that tail of observers and bounds-checked before use.
                    int observerIndex = observers.size() - transferRecordMaps.size() + checkedPosition;
                    // With three observers and one row, tapping position 0 gives 3 - 1 + 0 = 2,
                    // the newest transfer; any out-of-range index returns without resuming.
                    if (checkedPosition < 0 || observerIndex < 0 || observerIndex >= observers.size()) {
                        return;
                    }
                    TransferObserver resumedObserver = transferUtility.resume(observers.get(observerIndex).getId());
                    TransferListener listener = new UploadListener();
                    // A fresh listener is attached whether or not resume succeeded; a null result
                    // only adds the toast.
                    observers.get(observerIndex).setTransferListener(listener);
                    if (resumedObserver == null) {
                        ToastUtils.showShort(UploadVideoActivity.this, "Cannot resume transfer.  You can only resume transfers in a PAUSED state.");
                    }
                }
            }
        });
    }

    /*
     * A TransferListener class that can listen to a upload task and be notified
     * when the status changes.
     */
    static class UploadListener implements TransferListener {

        // Simply updates the UI list when notified.
        @Override
        public void onError(int id, Exception e) {
            // Errors are logged and then handled like any other callback, by refreshing the row.
            Log.e(TAG, "Error during upload: " + id, e);
            updateList();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Each progress report refreshes the whole list through updateList.
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                    id, total, current));
            updateList();
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            updateList();
        }
    }

    /*
     * Update the list according to the current observers.
     */
    static void updateList() {
        // Updates the existing map at index 0 in place instead of rebuilding, so getData must
        // already have created that row.
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                //只操作最后一个也就是刚上传的
                if (i == observers.size() - 1) {
                    TransferObserver observer = observers.get(i);
                    HashMap<String, Object> map = transferRecordMaps.get(0);
                    // The checked flag is looked up by observer index: with three observers it
                    // checks whether "2" is in positionList.
                    util.fillMap(map, observer, positionList.contains("" + i));
                }
            }
        }
        // Cleared in onDestroy, while the transfer may still report.
        if (mUploadListAdapter != null) {
            mUploadListAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Begins to upload the file specified by the file path.
     */
    private void beginUpload(String filePath, String title) {
        // Without a path no transfer starts; getData then shows whatever upload transfer was last
        // recorded.
        if (filePath == null) {
            ToastUtils.showShort(this, "Could not find the filepath of the selected file");
            return;
        }
        //生成要上传的key
        File file = new File(filePath);
        // The key is five RandomUtils.getRundom segments of lengths 8, 4, 4, 4 and 12 joined by
        // hyphens, followed by the original file's extension.
        final StringBuilder sb = new StringBuilder();
        sb.append(RandomUtils.getRundom(8) + "-");
        sb.append(RandomUtils.getRundom(4) + "-");
        sb.append(RandomUtils.getRundom(4) + "-");
        sb.append(RandomUtils.getRundom(4) + "-");
        sb.append(RandomUtils.getRundom(12) + "." + FileUtils.getExtensionName(file.getName()));
        LogUtils.i("==" + sb.toString());
        // The returned observer is not kept; getData fetches it later from transferUtility as the
        // last UPLOAD transfer.
        transferUtility.upload(sb.toString(), file, CannedAccessControlList.PublicRead);
    }

    /*
     * Begins to upload the file specified by the file path in the background.
     */
    private void beginUploadInBackground(String filePath) {
        if (filePath == null) {
            ToastUtils.showShort(this, "Could not find the filepath of the selected file");
            return;
        }

        final File file = new File(filePath);
        // Hand the upload request to the background service.
        final Context context = getApplicationContext();
        // MyService gets the file name as the key, the operation name "upload" and the File
        // itself, which travels as a Serializable extra.
        final Intent intent = new Intent(context, MyService.class);
        intent.putExtra("key", file.getName());
        intent.putExtra("transferOperation", "upload");
        intent.putExtra("file", file);
        context.startService(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the manage/cancel label is handled: it toggles selection mode and its label, and
        // leaving the mode clears positionList but not the "checked" values in the row maps.
        switch (v.getId()) {
            case R.id.tv_cancle_click:
                if (isshowCheckedIcon) {
                    tv_cancle_click.setText("管理");
                    isshowCheckedIcon = false;
                    mUploadListAdapter.setIsShowChecked(isshowCheckedIcon);
                    positionList.clear();
                } else {
                    tv_cancle_click.setText("取消");
                    isshowCheckedIcon = true;
                    mUploadListAdapter.setIsShowChecked(isshowCheckedIcon);
                }
                mUploadListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 保存这个文件到服务器
     */
    private void save(MessageEvent message) {
        // The stored key still carries the extension given in beginUpload.
        String key = (String) ((HashMap) (message.getData())).get("key");
        String title = mVideoTitle;
        // Strips the dot and extension: a key ending in ".mp4" loses that ending; replace removes
        // every occurrence of the string.
        key = key.replace("." + FileUtils.getExtensionName(key), "");
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("SynozaId", key);
            data.put("MediaTitle", title);
            // The extension is sent as mp4 whatever the uploaded file's extension was.
            data.put("MediaFileExtension", "mp4");
            data.put("MediaPrice", "0");
            data.put("MediaRemark", mVideoInfo);
            data.put("MediaUploadedMemberId", getUserId_2());
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the upload list screen opens, event 10034 is posted and this screen finishes;
        // the other callbacks are empty, so a failed save leaves the screen open with no message.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("s==" + s);
                startActivity(MyUpLoadSuccessVideoListActivity.class);
                EventBusUtils.post(new MessageEvent(10034));
                UploadVideoActivity.this.finish();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        }).postRequest(this, "/api/weMedia/SaveVideo", result.toString());
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the confirmation dialog.
        showHint();
    }

    @Override
    public void onLeftClick() {
        showHint();
    }

    /**
     * The back key and the title's left button both go through this dialog. Confirming cancels
     * the shown (newest) upload transfer and finishes the activity.
     */
    private void showHint() {
        new CustomAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("视频上传中是否终止上传")
                .setCancleButton("取消", 0, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                    }
                })
                .setOkButton("确定", 0, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认
                        if (observers != null && !observers.isEmpty()) {
                            // Cancels the last observer, the same transfer the row shows; with no
                            // observers the screen just finishes.
                            transferUtility.cancel(observers.get(observers.size() - 1).getId());
                        }
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static adapter is cleared only while it is still the one on this screen's list, so
        // an adapter installed by a newer instance stays; updateList checks for null.
        if (rv != null && rv.getAdapter() == mUploadListAdapter) {
            mUploadListAdapter = null;
        }
    }

    /**
     * Empty handlers required by CommonTitle.TitleOnClickListener; only the left button has an
     * action.
     */
    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightClick() {

    }
}
