package io.ralrotec.www.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The download progress dialog. A cancel (back key or outside tap, when allowed) is reported to
 * the OnOkAndCancelListener with a null view.
 */
public class CustomProgressDialog extends ProgressDialog {
    private OnOkAndCancelListener mListener;

    public CustomProgressDialog(Context context) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel(null);
                }
            }
        });
    }

    public void setOnOkAndCancelListener(OnOkAndCancelListener listener) {
        mListener = listener;
    }

    public interface OnOkAndCancelListener {
        void onCancel(android.view.View v);
    }
}
