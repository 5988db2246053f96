/*
 * An EditText limited to six characters that draws its own boxes instead of the usual text field.
 * onDraw lays out six equal boxes with an 8 dp gap and outlines the box at index text.length() in
 * a highlight colour while the view has focus. It draws each entered character, or a dot when the
 * transformation method is PasswordTransformationMethod, centred in its box. onSelectionChanged
 * keeps the caret at the end, so typing and deleting only happen at the end, which keeps the
 * highlighted box in step with the text length.
 */
package io.ralrotec.www.view.verificationcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-character code input drawn as six boxes, one character in each; the box for the next
 * character is outlined in red. With a password input type the characters show as dots.
 */
public class VerificationCodeEditText extends EditText {
    private static final int CODE_LENGTH = 6;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private final float mGap;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes that depend on density are scaled by hand: the gap is 8 dp and the stroke is 1 dp.
        mGap = 8 * density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Replaces any filters set from XML with a single length limit of CODE_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        // Removes the default background so only the drawn boxes frame the input.
        setBackground(null);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret or selection moved away from the end is put back at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so EditText's own text and cursor are not drawn;
        // everything visible comes from this loop.
        float density = getResources().getDisplayMetrics().density;
        // For example, a width of 600 px at density 2 gives a 16 px gap and boxes of (600 − 80) /
        // 6 ≈ 86.7 px.
        float boxWidth = (getWidth() - (CODE_LENGTH - 1) * mGap) / CODE_LENGTH;
        // The stroke width is subtracted from the height so the bottom stroke is not clipped.
        float boxHeight = getHeight() - mBoxPaint.getStrokeWidth();
        CharSequence text = getText() == null ? "" : getText();
        boolean masked = getTransformationMethod() instanceof PasswordTransformationMethod;
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (boxWidth + mGap);
            // Each side is inset by half the stroke so the whole line stays inside the box's slot.
            mBox.set(left + density / 2, density / 2, left + boxWidth - density / 2, boxHeight);
            // Once six characters are entered no index equals the length, so no box is
            // highlighted.
            mBoxPaint.setColor(i == text.length() && isFocused() ? Color.parseColor("#B60019") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(mBox, 4 * density, 4 * density, mBoxPaint);
            if (i < text.length()) {
                if (masked) {
                    canvas.drawCircle(mBox.centerX(), mBox.centerY(), 5 * density, mTextPaint);
                } else {
                    // Subtracting the average of descent and the negative ascent centres the
                    // glyphs vertically on the box.
                    float baseline = mBox.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                    canvas.drawText(text, i, i + 1, mBox.centerX(), baseline, mTextPaint);
                }
            }
        }
    }
}
