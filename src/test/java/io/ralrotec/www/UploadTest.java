/*
 * Tests the video upload flow and the "my uploads" list against the test server. Local videos are
 * made visible by writing a file and registering an in-memory MediaStore provider that lists it.
 * The upload runs through TransferService, which the test starts by hand from the intents the app
 * queued. The result is checked in the uploaded bytes on the server, the list screen and the
 * server's video list API. Other tests cover the rules that stop the flow: no pick, no title, no
 * consent off wifi, and confirmation before leaving an upload.
 */
package io.ralrotec.www;

import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.ralrotec.www.activity.MyUpLoadSuccessVideoListActivity;
import io.ralrotec.www.activity.MyVideoLocalActivity;
import io.ralrotec.www.activity.PublishVideoActivity;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.video.UploadVideoActivity;
import io.ralrotec.www.utils.video.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload a video, my uploads. */
public class UploadTest extends AppTestBase {

    @Test
    public void pickedVideoIsUploadedToS3SavedAndListed() throws Exception {
        // Uploads a 4000 ms clip through the whole flow. The bytes stored on the server and the
        // saved description must match what was entered.
        login("13700000044");
        byte[] bytes = "a small clip".getBytes("UTF-8");
        File clip = placeVideo("clip.mp4", bytes, 4000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uploading needs the bucket fetched after login, so the test waits for it before going
        // on.
        waitFor(() -> BaseConfig.video_Bucket != null && !BaseConfig.video_Bucket.isEmpty());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        // Selects the tab whose title matches; tab order is not assumed.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("自媒体".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        waitFor(() -> true);
        main.findViewById(R.id.iv_upload).performClick();
        MyVideoLocalActivity local = next(main, MyVideoLocalActivity.class);

        RecyclerView grid = local.findViewById(R.id.rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        // 4000 ms shows as "00:04" in the grid.
        assertTrue(shownTexts(grid).contains("00:04"));
        grid.getChildAt(0).performClick();
        local.findViewById(R.id.simpleBtn).performClick();
        PublishVideoActivity publish = next(local, PublishVideoActivity.class);
        // Publishing stays disabled until the text fields are filled.
        assertFalse(publish.findViewById(R.id.simpleBtn).isEnabled());
        ((EditText) publish.findViewById(R.id.et_content)).setText("我的短片");
        ((EditText) publish.findViewById(R.id.et_info)).setText("轮渡靠岸时的晚霞");
        assertTrue(publish.findViewById(R.id.simpleBtn).isEnabled());
        publish.findViewById(R.id.simpleBtn).performClick();
        // The test has no wifi, so a consent dialog appears and is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        UploadVideoActivity upload = next(publish, UploadVideoActivity.class);

        // `reduce((a, b) -> b)` keeps the last upload transfer, which is the one just queued. Its
        // key must look like a UUID with an ".mp4" suffix.
        String key = new Util().getTransferUtility(upload).getTransfersWithType(TransferType.UPLOAD).stream()
                .reduce((a, b) -> b).get().getKey();
        assertTrue(key.matches("\\w{8}-\\w{4}-\\w{4}-\\w{4}-\\w{12}\\.mp4"));
        // The app only starts the service, so the test runs its queued commands itself before the
        // upload can finish.
        runStartedTransferService();
        waitFor(upload::isFinishing);
        assertTrue(shownTexts(upload.findViewById(R.id.rv)).contains("上传完成"));
        assertEquals(100, ((ProgressBar) upload.findViewById(R.id.progressBar1)).getProgress());

        MyUpLoadSuccessVideoListActivity mine = next(upload, MyUpLoadSuccessVideoListActivity.class);
        // Finishing the upload also closes the local picker and the publish screen, leaving the
        // uploads list on top.
        assertTrue(local.isFinishing() && publish.isFinishing());
        TextView count = mine.findViewById(R.id.tv_upload_count);
        waitFor(() -> count.getText().toString().startsWith("我的上传 (1)"));
        waitFor(() -> shownTexts(mine.findViewById(R.id.rv)).size() > 0);
        assertEquals("我的短片", shownTexts(mine.findViewById(R.id.rv)).get(0));
        // The server stores the file under bucket and key, so fetching that path must return the
        // original bytes.
        assertArrayEquals(bytes, fetch(server.base() + "/s3/" + BaseConfig.video_Bucket + "/" + key));
        // Reads the member's first page of videos from the API. The first entry must carry the
        // description entered at publish time.
        String saved = call("/api/weMedia/GetMyVideoList?", new org.json.JSONObject().put("MemberId",
                io.ralrotec.www.utils.SPUtils.get(upload, "userId", "")).put("page", 1).put("rows", 10));
        assertEquals("轮渡靠岸时的晚霞", new org.json.JSONObject(saved).getJSONObject("data").getJSONArray("tmpList")
                .getJSONObject(0).getString("MediaRemark"));
    }

    @Test
    public void myUploadsCountAndDeleteTheSelectedOne() {
        login("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        waitFor(() -> true);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shownTexts(menu.getChildAt(i)).contains("我的视频")) {
                menu.getChildAt(i).performClick();
            }
        }
        MyUpLoadSuccessVideoListActivity mine = next(main, MyUpLoadSuccessVideoListActivity.class);
        // Built now, while the video still exists, so this screen holds a row the server will no
        // longer have.
        MyUpLoadSuccessVideoListActivity stale = Robolectric.buildActivity(MyUpLoadSuccessVideoListActivity.class).setup().get();
        TextView count = mine.findViewById(R.id.tv_upload_count);
        // The count text ends with a trailing space, so it is compared in full.
        waitFor(() -> "我的上传 (1) ".contentEquals(count.getText()));
        RecyclerView rv = mine.findViewById(R.id.rv);
        waitFor(() -> shownTexts(rv).contains("西湖的清晨"));

        // The manage toggle turns on selection, a row is picked, then the delete button is
        // pressed.
        mine.findViewById(R.id.tv_cancle_click).performClick();
        rv.getChildAt(0).performClick();
        mine.findViewById(R.id.tv_click_del).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals("我的上传 (0) ", count.getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
        // the server dropped it: deleting it again from a screen opened before fails and keeps the row
        RecyclerView staleRv = stale.findViewById(R.id.rv);
        waitFor(() -> staleRv.getChildCount() == 1);
        stale.findViewById(R.id.tv_cancle_click).performClick();
        staleRv.getChildAt(0).performClick();
        stale.findViewById(R.id.tv_click_del).performClick();
        // A failed delete keeps the row and turns the toggle back to its manage label.
        waitFor(() -> "删除失败".equals(lastToast()));
        assertEquals(1, staleRv.getAdapter().getItemCount());
        assertEquals("管理", ((TextView) stale.findViewById(R.id.tv_cancle_click)).getText().toString());
        // and a fresh list shows the empty state
        MyUpLoadSuccessVideoListActivity again = Robolectric.buildActivity(MyUpLoadSuccessVideoListActivity.class).setup().get();
        waitFor(() -> shownTexts(again.getWindow().getDecorView()).contains(again.getEmptyStrirng()));
        // With no videos the manage toggle is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.tv_cancle_click).getVisibility());
    }

    @Test
    public void nothingGoesOnWithoutAPickATitleAndConsentOffWifi() throws Exception {
        File clip = placeVideo("b.mp4", new byte[]{1, 2, 3}, 1000);
        MyVideoLocalActivity local = Robolectric.buildActivity(MyVideoLocalActivity.class).setup().get();
        // No video is selected, so the button starts nothing.
        local.findViewById(R.id.simpleBtn).performClick();
        assertNull(shadowOf(local).getNextStartedActivity());

        Intent picked = new Intent(local, PublishVideoActivity.class).putExtra("videoPath", clip.getPath());
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class, picked).setup().get();
        EditText title = publish.findViewById(R.id.et_content);
        title.setText("片名");
        // Setting and then clearing the title checks that the button turns off again once the text
        // is removed.
        title.setText("");
        assertFalse(publish.findViewById(R.id.simpleBtn).isEnabled());
        publish.findViewById(R.id.simpleBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(publish).getNextStartedActivity());

        title.setText("片名");
        publish.findViewById(R.id.simpleBtn).performClick();
        // Without wifi a consent dialog appears, and declining it starts nothing.
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("即将进入上传页面,当前为非wifi状态,将产生流量费用"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg).performClick();
        assertNull(shadowOf(publish).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Resets the shadow so a dialog left from earlier can't satisfy the next null check.
        ShadowDialog.reset();
        publish.findViewById(R.id.simpleBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // On wifi no dialog is shown. The upload screen starts directly and receives the title and
        // the path from the publish screen's intent.
        Intent upload = shadowOf(publish).getNextStartedActivity();
        assertEquals(UploadVideoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("片名", upload.getStringExtra("videoTitle"));
        assertEquals(clip.getPath(), upload.getStringExtra("videoUrl"));
    }

    @Test
    public void leavingTheUploadAsksFirst() throws Exception {
        File clip = placeVideo("c.mp4", new byte[]{1}, 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class)
                .putExtra("videoUrl", clip.getPath()).putExtra("videoTitle", "t");
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        upload.onBackPressed();
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("视频上传中是否终止上传"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg).performClick();
        assertFalse(upload.isFinishing());
        upload.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        assertTrue(upload.isFinishing());
    }

    /** A real file on the device, inserted into the MediaStore video table (a provider kept in memory). */
    private static File placeVideo(String name, byte[] bytes, int durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file goes in the app's external files dir, so the stored path points to a readable
        // file.
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        List<ContentValues> rows = new ArrayList<>();
        // Each call registers a new provider with its own row list, so only the video from the
        // latest call is listed.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Only the external video table answers; any other URI gets null.
                if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                    return null;
                }
                // Builds each row in the caller's projection order. A column the row lacks reads
                // as null.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (ContentValues row : rows) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
                return cursor;
            }

            public Uri insert(Uri uri, ContentValues values) {
                // Ids start at 1. The returned URI ends with the same number, because the size
                // after adding equals the id.
                values.put(MediaStore.Video.Media._ID, rows.size() + 1);
                rows.add(values);
                return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            }

            public String getType(Uri uri) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        video.put(MediaStore.Video.Media.DURATION, durationMs);
        // Inserts through the content resolver, which reaches the provider registered above.
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        return file;
    }

    /** The system's part: the TransferService started once, then handed every intent sent to it, in order. */
    private static void runStartedTransferService() {
        TransferService service = null;
        int startId = 0;
        // Reads every started-service intent in order, skipping those not addressed to
        // TransferService.
        for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (TransferService.class.getName().equals(sent.getComponent().getClassName())) {
                // Creates the service only from the first matching intent; later intents reuse it,
                // as the system would.
                if (service == null) {
                    service = Robolectric.buildService(TransferService.class, sent).create().get();
                }
                // Start ids count up from 1 for each command delivered.
                service.onStartCommand(sent, 0, ++startId);
            }
        }
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // `read` returns -1 at end of stream, which ends the loop. The buffer is never empty,
            // so 0 does not occur.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
