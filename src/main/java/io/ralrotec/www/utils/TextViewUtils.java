package io.ralrotec.www.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {
    /**
     * @param content 控件的内容
     * @param tv      控件
     * @param start   内容开始改变的光标
     * @param end     内容结束改变的光标
     * @param color   改变的颜色
     */
    public static void colorSpan(String content, TextView tv, int start, int end, int color) {
        // start and end must lie within 0..content.length() with start <= end, or setSpan throws.
        Spannable span = Spannable.Factory.getInstance().newSpannable(content);
        //ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(span);
    }

    /**
     * @param str   控件内容
     * @param tv    控件
     * @param start 要改变 内容 开始下标
     * @param end   要改变 内容 结束下标
     * @param color 要改变 内容 的颜色
     */
    public static void colorSpanInPutColorAndStyle(String str, TextView tv, int start, int end, int color) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(ss);
    }

    /**
     * @param color       字体颜色
     * @param content     字体内容
     * @param searchValue 搜索的关键字
     * @return CharSequence
     */
    public static CharSequence matcherSearchTextSign(int color, String content, String searchValue) {
        /*用于用户搜索时内容关键字变色*/
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Only the first case-sensitive occurrence is colored.
        int start = content.indexOf(searchValue);
        // An empty searchValue is found at 0 and would give a zero-length span, which
        // SpannableStringBuilder rejects for exclusive-exclusive flags, so it is skipped.
        if (start != -1 && !searchValue.isEmpty()) {
            style.setSpan(new ForegroundColorSpan(color), start, start + searchValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * 解析替换文字大小
     *
     * @param multiple 大小倍数
     * @param text     控件内容
     * @param regex    描述：正则表达式
     */
    public static SpannableString matcherTextChangeSize(float multiple, CharSequence text, String regex) {
        SpannableString ss = new SpannableString(text);
        // regex is compiled as given, so metacharacters act as pattern syntax and an invalid
        // pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new RelativeSizeSpan(multiple), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * @param color       字体颜色
     * @param content     字体内容
     * @param matcherText 搜索的关键字
     * @return 要显示的SpannableString
     */
    public static SpannableString matcherSearchText(int color, String content, String matcherText) {
        SpannableString spannableString = new SpannableString(content);
        // matcherText is matched as plain text, so a keyword with regex metacharacters is found as
        // typed. Every match gets its own color span.
        Pattern pattern = Pattern.compile(matcherText, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 传入字符串，把字符串分割成4位一组
     *
     * @param str   字符串
     * @param split 分割符
     */
    public static String splitString(String str, String split) {
        // Groups of four, for example "1234567890" with " " gives "1234 5678 90"; up to 4
        // characters stay as they are. Above 20 characters, everything from index 20 goes into the
        // last group.
        int length = str.length();
        String after;
        if (length > 8 && length <= 12) {
            String one = str.substring(0, 4);
            String two = str.substring(4, 8);
            String three = str.substring(8);
            after = one + split + two + split + three;
        } else if (length > 12 && length <= 16) {
            String one = str.substring(0, 4);
            String two = str.substring(4, 8);
            String three = str.substring(8, 12);
            String four = str.substring(12);
            after = one + split + two + split + three + split + four;
        } else if (length > 16 && length <= 20) {
            String one = str.substring(0, 4);
            String two = str.substring(4, 8);
            String there = str.substring(8, 12);
            String four = str.substring(12, 16);
            String five = str.substring(16);
            after = one + split + two + split + there + split + four + split + five;
        } else if (length <= 8) {
            after = length > 4 ? str.substring(0, 4) + split + str.substring(4) : str;
        } else {
            String one = str.substring(0, 4);
            String two = str.substring(4, 8);
            String three = str.substring(8, 12);
            String four = str.substring(12, 16);
            String five = str.substring(16, 20);
            String six = str.substring(20);
            after = one + split + two + split + three + split + four + split + five + split + six;
        }
        return after;
    }

    // 实现标题栏搜索关键字变色(不区分大小写)
    public static SpannableString matcherSearchTitle(int color, String string, String tag) {
        // Lowercasing both sides makes the match ignore case. Offsets found in the lowercased copy
        // are applied to the original, which relies on toLowerCase keeping the length.
        String searchText = string.toLowerCase();
        String text = tag.toLowerCase();

        // tag is matched as literal text.
        Pattern p = Pattern.compile(Pattern.quote(text));
        Matcher m = p.matcher(searchText);
        SpannableString ss = new SpannableString(string); //string为要显示的原字符串
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
