/*
 * Text helpers: null and blank checks, full-width to half-width conversion, hex-code encodings of
 * characters, a timestamped log append, and clipboard copy. Most of the file is a family of
 * getExpressionString overloads that turn "[name]" tokens into inline images loaded from assets
 * "emoji/name.png". Most overloads funnel into the six-argument version, which replaces or appends
 * the TextView's text depending on vt and can make the whole text one click target. addMessageEnd
 * and setReplyMessage build on that version to show truncated or reply-prefixed messages with
 * clickable parts. The DecimalFormat and SimpleDateFormat are static and shared by every call.
 */
package com.bribero.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilevia.bean.ClubReply;
import com.brilevia.plugin.CenterSpaceImageSpan;
import com.bribero.activity.R;
import com.bribero.plugin.MyWebViewActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Callback fired by the clickable spans that getExpressionString, addMessageEnd and
     * setReplyMessage attach.
     */
    public interface TextClick {
        void click();
    }

    /**
     * The six-argument getExpressionString replaces the text only when vt equals APPTYPE_SET;
     * APPTYPE_APPEND, or any other value, appends.
     */
    public static final int APPTYPE_SET = 0x01;
    public static final int APPTYPE_APPEND = 0x02;
    /**
     * Pads to at least four digits; used by gbASCEncoding.
     */
    private static DecimalFormat df = new DecimalFormat("0000");

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // Maps the ideographic space, 12288, to an ASCII space. It shifts 65281–65374 down by
        // 65248 into 33–126; for example, full-width 'Ａ' (65313) becomes 'A' (65). All other
        // characters are left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(Object object) {
        try {
            // True for null, for the literal text "null", or for text that is blank after trim().
            // An exception from toString() also yields true.
            return (object == null || "null".equals(object.toString()) || "".equals(object.toString().trim())) ? true : false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 转为字符串，为null时返回空串
     */
    public static String getValue(Object object) {
        try {
            return object != null ? object.toString() : "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 转换为"uniXXXX"形式的Unicode编码
     */
    public static String gbUNIEncoding(String str) {
        // Encodes each UTF-16 char as "uni" plus four uppercase hex digits, so "A" becomes
        // "uni0041". A char never exceeds FFFF, so the padding loop always ends at four digits. A
        // surrogate pair comes out as two entries.
        char[] tempChars = str.toCharArray();
        String tempStr;
        String encoded = "";
        for (int i = 0; i < tempChars.length; i++) {
            tempStr = Integer.toHexString(tempChars[i]);
            while (tempStr.length() < 4) {
                tempStr = "0" + tempStr;
            }
            encoded += "uni" + tempStr.toUpperCase();
        }
        return encoded;
    }

    /**
     * 首字符转换为"ascXXXX"形式的编码
     */
    public static String gbASCEncoding(String str) {
        // Only the first char is used. It widens to its numeric code, so 'A' gives 65, which
        // formats to "0065" and returns "asc0065". An empty string throws
        // StringIndexOutOfBoundsException.
        char tempChar = str.charAt(0);
        String tempStr = df.format(tempChar);
        return "asc" + tempStr;
    }

    /**
     * Unicode反转，输入须以"\\u"开头
     */
    public static String decodeUnicode(String str) {
        StringBuffer sb = new StringBuffer();
        int end;
        for (int start = 0; start > -1; start = end) {
            start += 2;
            end = str.indexOf("\\u", start);
            String hex = end == -1 ? str.substring(start, str.length()) : str.substring(start, end);
            sb.append((char) Integer.parseInt(hex, 16));
        }
        return sb.toString();
    }

    /**
     * 判断字符串中是否含有英文字母、数字或符号，是返回真
     */
    public static boolean isFont(String str) {
        String regex = "(?:.*[a-z]+.*)|(?:.*[A-Z]+.*)|(?:.*[0-9]+.*)|(?:.*[~!@#$%^&*()_\\-+=|<>,.?/:;'\\[\\]{}\\\"]+.*)";
        // matches() tests the whole string, but each alternative allows anything around one ASCII
        // letter, digit or listed symbol. So "中文a" is true and "中文" is false. Because "." does not
        // match line breaks, text spanning lines can give false.
        return str.matches(regex);
    }


    public static String getValueById(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * 追加一行带时间的内容到本地文本文件
     */
    public static void write(String content) {
        // The folder is created first so that FileWriter can create the file. Append mode adds one
        // line per call, in the form content + "-" + "yyyy-MM-dd HH:mm:ss".
        new File(FileUtils.OUT_SDPATH + "/bribero/").mkdirs();
        String filePath = FileUtils.OUT_SDPATH + "/bribero/bribero.txt";
        try (BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath), true))) {
            out.write(new StringBuilder().append(content).append("-").append(format.format(new Date())).toString());
            out.newLine();
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setSpSize(int sp, TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * 是否不为空
     */
    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * 判断List是否不为空
     */
    public static boolean isListNotEmpty(Object object) {
        if (object == null) {
            return false;
        }
        // Relies on the collection's toString() form. "[]" strips to "", so the result is false. A
        // list holding only null prints "[null]", which strips to "null" and also counts as empty.
        return !isEmpty(object.toString().trim().replace("[", "").replace("]", ""));
    }

    /**
     * 匹配表情
     */
    public static void getExpressionString(Context context, String content, TextView view) {
        // Size 0 means images are scaled from the line height. The text replaces the current text,
        // and no click span is added.
        getExpressionString(context, content, view, 0, APPTYPE_SET, null);
    }

    /**
     * 匹配表情
     *
     * @param replaceText 1为替换原文本，其他为追加
     */
    public static void getExpressionString(Context context, String content, TextView view, int replaceText) {
        // replaceText is passed through as vt, so APPTYPE_SET replaces and any other value
        // appends.
        getExpressionString(context, content, view, 0, replaceText, null);
    }

    /**
     * 匹配表情
     */
    public static void getExpressionString(Context context, String content, TextView view, TextClick textClick) {
        getExpressionString(context, content, view, 0, APPTYPE_SET, textClick);
    }

    /**
     * 匹配表情
     *
     * @param vt 1为替换原文本，其他为追加
     */
    public static void getExpressionString(Context context, String content, TextView view, int vt, TextClick textClick) {
        getExpressionString(context, content, view, 0, vt, textClick);
    }

    /**
     * Same token-to-image pass as the six-argument version, but it marks up the caller's builder
     * in place, always sets the text, and takes no size or click.
     */
    public static void getExpressionString(Context context, SpannableStringBuilder spannableString, TextView view) {
        // A token is "[" followed by one or more non-"]" chars and then "]". For example,
        // "hi[smile]" matches "[smile]" and loads "emoji/smile.png".
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = patten.matcher(spannableString);
        String matchStr;
        int matchStrLength;
        while (matcher.find()) {
            matchStr = matcher.group();
            matchStrLength = matchStr.length();
            if (matcher.start() < 0) {
                continue;
            }
            StringBuilder fileName = new StringBuilder(matchStr.replace("[", "").replace("]", "")).append(".png");
            InputStream inputStream = null;
            try {
                // A missing asset leaves inputStream null, so the token stays as plain bracketed
                // text.
                inputStream = context.getAssets().open("emoji/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int padding = UIUtils.px2dip(context, 5);
            if (inputStream != null) {
                Bitmap bitmap = ImageUtil.createByInput(inputStream);
                // The image becomes a square whose side is the line height minus a 2-unit scaled
                // margin, so it fits within a text line.
                Bitmap resizeBitmap = ImageUtil.zoomBitmap(bitmap, view.getLineHeight() - WindowUtil.getHeightScaleValue(context, 2), view.getLineHeight() - WindowUtil.getHeightScaleValue(context, 2));
                CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(context, resizeBitmap, padding, padding);
                int end = matcher.start() + matchStrLength;
                spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannableString);
        // When the text ends in "]", typically an image token, a plain space is added after it
        // outside any span.
        if (spannableString != null && spannableString.toString().endsWith("]")) {
            view.append(" ");
        }
    }

    /**
     * Images are squares of size px when size > 0; otherwise their side comes from the line
     * height. A ClickableSpan fires only when the TextView has a movement method such as
     * LinkMovementMethod. This method does not set one, so callers that pass textClick must set
     * it.
     */
    public static void getExpressionString(final Context context, String content, TextView view, int size, int vt, final TextClick textClick) {
        SpannableString spannableString = new SpannableString(content);
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = patten.matcher(spannableString);
        String matchStr;
        int matchStrLength;
        while (matcher.find()) {
            matchStr = matcher.group();
            matchStrLength = matchStr.length();
            if (matcher.start() < 0) {
                continue;
            }
            StringBuilder fileName = new StringBuilder(matchStr.replace("[", "").replace("]", "")).append(".png");
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("emoji/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int padding = UIUtils.px2dip(context, 5);
            if (inputStream != null) {
                Bitmap bitmap = ImageUtil.createByInput(inputStream);
                Bitmap resizeBitmap = ImageUtil.zoomBitmap(bitmap, size <= 0 ? view.getLineHeight() - WindowUtil.getHeightScaleValue(context, 2) : size, size <= 0 ? view.getLineHeight() - WindowUtil.getHeightScaleValue(context, 2) : size);
                CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(context, resizeBitmap, padding, padding);
                int end = matcher.start() + matchStrLength;
                spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (textClick != null) {
            // One span covers the whole text. Its empty updateDrawState keeps link color and
            // underline from being applied, so the text looks unchanged.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {

                }

                @Override
                public void onClick(View widget) {
                    textClick.click();
                }
            }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (APPTYPE_SET == vt) {
            view.setText(spannableString);
        } else {
            view.append(spannableString);
        }
        // Checked on this piece alone, so in append mode the space follows the newly appended
        // part.
        if (spannableString.toString().endsWith("]")) {
            view.append(" ");
        }
    }

    public static void setTextSpSize(TextView textView, int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * 拼接后续链接
     */
    public static void addUrlLink(final Context context, TextView view, final String title, final String url) {
        // Needed so that the ClickableSpan on the title receives taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        StringBuffer buffer = new StringBuffer();
        // The "[链]" prefix is added as plain text and never goes through emoji matching. Spans are
        // measured from the end, so for title "Doc" the length is 3 + 3 = 6 and the spans cover
        // 3–6, the title only.
        buffer.append("[链]").append(title);
        final SpannableStringBuilder sp = new SpannableStringBuilder(buffer);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The title gets the link color with no ClickableSpan underline. The underline
                // that shows comes from the separate UnderlineSpan added below, and
                // ForegroundColorSpan sets its color.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        sp.setSpan(clickableSpan, sp.length() - title.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_b1)), sp.length() - title.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UnderlineSpan(), sp.length() - title.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(sp);
    }

    public static float getTextWidth(TextView textView, String str) {
        TextPaint paint = textView.getPaint();
        float textWidth = paint.measureText(str);
        return textWidth;
    }

    /**
     * 只显示消息前N个字，末尾追加“展开”，点击后显示全部
     *
     * @param contentNum 只显示的消息前N个字
     */
    public static void addMessageEnd(Context context, TextView textView, String content, int contentNum, TextClick textClick) {
        // Precondition: content has at least contentNum chars, or subSequence throws. The
        // available width is the window width minus 30dp.
        int screenWidth = Content.WINDOW_WIDTH - UIUtils.dp2px(context, 30);
        String subString = content.subSequence(0, contentNum).toString();
        int textWidth = (int) getTextWidth(textView, subString);//获取截取的TextView的长度
        int moreTextWidth = (int) getTextWidth(textView, "↓展开↓");
        //根据宽度判断是否需要缩写
        if (textWidth <= 0) {
            // With contentNum 0, or a width that measures as nothing, the TextView is left
            // untouched.
            return;
        }
        String showString = null;
        // textWidth % screenWidth estimates the width used on the last line. For example, with
        // screenWidth 1000, textWidth 2700 leaves 700, and with moreTextWidth 120, 700 + 240 = 940
        // ≤ 1000, so the cut stays. A remainder of 800 gives 1040 > 1000, so 4 more chars are
        // dropped to make room for the marker.
        if ((textWidth % screenWidth + moreTextWidth * 2 > screenWidth) && content.length() > contentNum) {
            showString = content.subSequence(0, contentNum - 4).toString();
        } else {
            showString = subString;
        }
        // Replaces the text with the shortened part, with textClick covering it. The marker is
        // then appended after it.
        StringUtil.getExpressionString(context, showString, textView, textClick);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableStringBuilder sp = new SpannableStringBuilder("↓展开↓");
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping replaces everything with the full content through the three-argument
                // overload, so the marker and the textClick span both disappear. Clearing the
                // movement method stops link handling afterward.
                StringUtil.getExpressionString(context, content, textView);
                textView.setMovementMethod(null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        // 0–4 covers all four chars of "↓展开↓". The empty updateDrawState keeps it from looking
        // like a link, so only the text98 color marks it.
        sp.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text98)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(sp);
    }


    /**
     * 设置回复消息
     */
    public static void setReplyMessage(Context context, TextView textView, ClubReply reply, TextClick textClick) {
        // A null reply leaves the TextView unchanged.
        if (reply == null) {
            return;
        }
        // A replyId of zero or less is shown as a plain message with no "回复 name：" prefix.
        if (reply.getReplyId() <= 0) {
            getExpressionString(context, reply.getContent(), textView);
            return;
        }
        // The text is cleared, then built by appends: "回复 ", the clickable name, "：", and then the
        // content. The content uses APPTYPE_APPEND so the prefix is kept.
        textView.setText("");
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.append("回复 ");
        String name = "";
        // A blank or "null" name becomes "", so both spans cover zero chars.
        if (isNotEmpty(reply.getReplyName())) {
            name = reply.getReplyName();
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(name);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                textClick.click();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        sp.setSpan(clickableSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reply_replyname_color)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(sp);
        textView.append("：");
        getExpressionString(context, reply.getContent(), textView, APPTYPE_APPEND);
    }


    /**
     * edittext 设置hint和size
     *
     * @param sp 字号，单位dp
     */
    public static void setEditTextHintWithSize(EditText editText, String hint, int sp) {
        if (isNotEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            // The true argument makes the size dip-based. A blank hint skips all of this and
            // leaves the current hint in place.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    /**
     * 复制
     */
    public static void copy(Context context, String content) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label. The success toast is shown after the clipboard is set.
        ClipData clip = ClipData.newPlainText(null, content);
        systemService.setPrimaryClip(clip);
        AlertUtil.toast(context, R.string.copy_success);
    }

}
