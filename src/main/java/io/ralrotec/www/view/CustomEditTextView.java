/*
 * Wraps an edit box in a frame together with two labels: one shows how many characters the box
 * currently holds, the other shows "/limit". A text watcher attached in init refreshes the count
 * after every change and then hands the Editable to an optional listener.
 * setRightBottomNumberLimit sets the limit label and caps input length. All other methods act on
 * the inflated children, so they work only after a constructor has run init.
 */
package io.ralrotec.www.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

public class CustomEditTextView extends FrameLayout {
    private EditText et_content;
    private TextView tv_num_can_change, tv_text_number;
    private CustomEditTextViewChangeListener mTextViewChangeListener;
    private final int TEXT_LENGTHS_LIMIT = 10;
    private String mText;
    /**
     * Holds the limit last given to setRightBottomNumberLimit; until that call no LengthFilter is
     * set from this value, so the 30 alone caps nothing.
     */
    private int number = 30;

    public void setTextChangeListener(CustomEditTextViewChangeListener textViewChangeListener) {
        this.mTextViewChangeListener = textViewChangeListener;
    }

    public CustomEditTextView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_edit_show_number, this);
        et_content = (EditText) this.findViewById(R.id.et_content);
        tv_num_can_change = (TextView) this.findViewById(R.id.tv_num_can_change);
        tv_text_number = (TextView) this.findViewById(R.id.tv_text_number);
        // The watcher sees every change, including setText and clearEditText, not only typing.
        et_content.addTextChangedListener(mEditText);
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * watcher already exists when init attaches it.
     */
    TextWatcher mEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable editable) {
            // The count is the raw length including spaces, while getText trims: for "ab " the
            // label shows 3 but getText returns "ab".
            tv_num_can_change.setText(editable.length() + "");
            if (mTextViewChangeListener != null)
                mTextViewChangeListener.afterTextChanged(editable);
        }
    };

    public String getText() {
        return et_content.getText().toString().trim();
    }

    public void setHintText(String hintText) {
        et_content.setHint(hintText);
    }

    @SuppressLint("SetTextI18n")
    public void setRightBottomNumberLimit(int number) {
        this.number = number;//设置该输入框最大字数
        tv_text_number.setText("/" + number);
        tv_num_can_change.setText("0");
        // For a limit of 200 the label reads "/200" and the counter is reset to "0"; setFilters
        // replaces the box's whole filter array with this one LengthFilter.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
    }

    public void clearEditText() {
        // Goes through the watcher, so the counter drops to 0 and the listener receives an empty
        // Editable.
        et_content.setText("");
    }

    public void setText(String commentContent) {
        et_content.setText(commentContent);
    }


    /**
     * Called after each edit with the box's live Editable, after the counter label has been
     * updated.
     */
    public interface CustomEditTextViewChangeListener {
        void afterTextChanged(Editable editable);
    }
}
