package io.ralrotec.www.utils.video;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import io.ralrotec.www.config.BaseConfig;

import java.util.Map;

/**
 * S3 access for the video upload, built from the upload settings the server gave
 * (BaseConfig.video_*), and the row data of one upload.
 */
public class Util {

    private TransferUtility mTransferUtility;

    /**
     * TransferUtility on the configured endpoint, uploading into the configured bucket.
     */
    public TransferUtility getTransferUtility(Context context) {
        if (mTransferUtility == null) {
            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(
                    orEmpty(BaseConfig.video_AccessKeyId), orEmpty(BaseConfig.video_AccessKeySecret)));
            if (BaseConfig.video_EndPoint != null && !BaseConfig.video_EndPoint.isEmpty()) {
                s3Client.setEndpoint(BaseConfig.video_EndPoint);
            }
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            mTransferUtility = TransferUtility.builder()
                    .s3Client(s3Client)
                    .context(context.getApplicationContext())
                    .defaultBucket(orEmpty(BaseConfig.video_Bucket))
                    .build();
        }
        return mTransferUtility;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Fills an upload row: id, key, fileName, checked, progress (0-100), percentage ("n%") and
     * state.
     */
    public void fillMap(Map<String, Object> map, TransferObserver observer, boolean checked) {
        long total = observer.getBytesTotal();
        int progress = total <= 0 ? 0 : (int) (observer.getBytesTransferred() * 100 / total);
        map.put("id", observer.getId());
        map.put("key", observer.getKey());
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("checked", checked);
        map.put("progress", progress);
        map.put("percentage", progress + "%");
        map.put("state", observer.getState());
    }
}
