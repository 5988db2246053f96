/*
 * Caps the text of an EditText at maxLen characters and reports to an optional listener. On each
 * change, onTextChanged reads the field's own text and, if it is longer, cuts it to the first
 * maxLen characters with the cursor kept no further than the new end. It then calls onSucces(type)
 * when the length equals maxLen and forwards the change arguments to the listener.
 */
package io.ralrotec.www.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;
    /**
     * Opaque value handed back unchanged to onSucces.
     */
    private final int type;

    public MaxLengthWatcher(int maxLen, EditText editText, int type) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        Editable editable = editText.getText();
        int len = editable.length();

        // Example: maxLen 11 and a paste leaves 13 characters with the cursor at 13, so the text
        // becomes the first 11 and the cursor moves to 11. maxLen must not be negative, or
        // substring throws.
        if (len > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            editText.setText(newStr);
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }
        // len is the length read before any cut, so a pass that truncated does not fire onSucces.
        if (len == maxLen && numListener != null) {
            numListener.onSucces(type);
        }
        if (numListener != null) {
            numListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public  void afterTextChanged(Editable s) {

    }
    public OnEditNumListener numListener;

    public void setNumListener(OnEditNumListener numListener) {
        this.numListener = numListener;
    }

    public interface OnEditNumListener {
        void onSucces(int type);

        void onTextChanged(CharSequence s, int start, int before,int count);
    }
}
