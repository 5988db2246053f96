/*
 * Starts S3 uploads from intents and keeps the service running while any of them is in progress.
 * Each valid start command increments mRunning and attaches a listener that decrements it once, on
 * the first terminal state. When the count reaches zero the service stops itself. Invalid commands
 * start nothing and stop the service only if no upload is running.
 */
package io.ralrotec.www.utils.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;

/**
 * Uploads a file to S3 in the background. Extras: "key" (object key), "transferOperation"
 * ("upload") and "file" (java.io.File). Stops itself when no upload it started is running.
 */
public class MyService extends Service {

    private static final String TAG = "MyService";
    private TransferUtility mTransferUtility;
    /**
     * Uploads started and not yet finished; changed in onStartCommand and in the listeners.
     */
    private int mRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        // onStartCommand relies on this being set before any upload starts.
        mTransferUtility = new Util().getTransferUtility(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String key = intent == null ? null : intent.getStringExtra("key");
        File file = intent == null ? null : (File) intent.getSerializableExtra("file");
        if (intent == null || !"upload".equals(intent.getStringExtra("transferOperation")) || key == null || file == null) {
            // stopSelf(startId) stops only if no later start command has arrived, so an invalid
            // intent does not end a service that has uploads pending.
            if (mRunning == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        mRunning++;
        mTransferUtility.upload(key, file, CannedAccessControlList.PublicRead).setTransferListener(new TransferListener() {
            // Guards against more than one terminal callback for a transfer, which would otherwise
            // decrement mRunning more than once.
            private boolean finished;

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (!finished && (state == TransferState.COMPLETED || state == TransferState.FAILED
                        || state == TransferState.CANCELED)) {
                    finished = true;
                    if (--mRunning == 0) {
                        stopSelf();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Only logs; mRunning is changed only in onStateChanged.
                Log.e(TAG, "upload " + id + " failed", ex);
            }
        });
        // Not sticky: a killed service is not recreated to redeliver the intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
