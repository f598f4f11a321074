/*
 * Singleton that loads the emoji table once and converts codes in text to ImageSpans. Each lookup
 * first runs load, which fills the ordered code list, the bracket-code and slash-code maps to
 * drawable ids, and the longest slash-code length. getExpressionString finds bracket codes by
 * regex, getExpressionString2 scans for "/:" codes with longest match, and EmojiWidget uses
 * getCodes and addFace for its panel.
 */
package com.prisalio.yhd.view.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编码与图片互转。表情表在 res/raw/emoji.txt，每行以 Tab 分隔：图片名、本应用的编码（如 [emoji_1]），
 * 以及可选的 "/:" 编码（其他聊天端发来的斜杠表情，如 /::)）。表情面板按表中顺序排列。
 */
public class EmojiConversionUtils {
    public static final EmojiConversionUtils INSTANCE = new EmojiConversionUtils();

    /** 本应用的表情编码：方括号括起 */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\]]+\\]");
    /** 表情在文字中显示的边长（dp） */
    private static final int EMOJI_SIZE_DP = 20;

    /**
     * Lines in file order, which is the panel order; a non-empty list means the table is loaded.
     */
    private final List<String> codes = new ArrayList<>();
    private final Map<String, Integer> codeToRes = new HashMap<>();
    private final Map<String, Integer> slashCodeToRes = new HashMap<>();
    /**
     * Upper bound on the substring lengths tried at each "/:".
     */
    private int maxSlashCodeLength;

    private EmojiConversionUtils() {
    }

    /**
     * 把文字中的 [xxx] 表情编码换成表情图片
     */
    public CharSequence getExpressionString(Context context, String str) {
        load(context);
        SpannableString spannable = new SpannableString(str);
        Matcher matcher = CODE_PATTERN.matcher(str);
        while (matcher.find()) {
            // Bracketed text not in the table, such as "[note]", stays plain text.
            Integer resId = codeToRes.get(matcher.group());
            if (resId != null) {
                setImageSpan(context, spannable, resId, matcher.start(), matcher.end());
            }
        }
        return spannable;
    }

    /**
     * 把文字中的 "/:" 表情编码（如 /::)）换成表情图片，同一位置取最长的编码
     */
    public CharSequence getExpressionString2(Context context, String str) {
        load(context);
        SpannableString spannable = new SpannableString(str);
        int start = str.indexOf("/:");
        while (start >= 0) {
            int end = -1;
            // Tries lengths from longest down to 3, so the first hit is the longest code at this
            // position; length 2 would be "/:" alone. Example: with "/::" and "/::)" both in the
            // table, "/::)" matches at length 4 before 3 is tried.
            for (int len = Math.min(maxSlashCodeLength, str.length() - start); len > 2; len--) {
                Integer resId = slashCodeToRes.get(str.substring(start, start + len));
                if (resId != null) {
                    setImageSpan(context, spannable, resId, start, start + len);
                    end = start + len;
                    break;
                }
            }
            // After a match the search resumes past it so overlapping codes are not spanned twice;
            // otherwise it moves on by one character.
            start = str.indexOf("/:", end > 0 ? end : start + 1);
        }
        return spannable;
    }

    /**
     * 表情面板中的全部编码，按表中顺序
     */
    List<String> getCodes(Context context) {
        load(context);
        return codes;
    }

    int getDrawableId(Context context, String code) {
        load(context);
        return codeToRes.get(code);
    }

    /**
     * 一个显示为表情图片的编码，用于插入输入框
     */
    CharSequence addFace(Context context, String code) {
        SpannableString spannable = new SpannableString(code);
        setImageSpan(context, spannable, getDrawableId(context, code), 0, code.length());
        return spannable;
    }

    private void setImageSpan(Context context, SpannableString spannable, int resId, int start, int end) {
        Drawable drawable = context.getDrawable(resId);
        // Example: 20dp at density 2 gives a 40px square.
        int size = (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
        spannable.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * synchronized so two threads cannot fill the lists at once; the emptiness check makes later
     * calls return straight away.
     */
    private synchronized void load(Context context) {
        if (!codes.isEmpty()) {
            return;
        }
        String pkg = context.getPackageName();
        // The table is looked up by name at runtime rather than through a generated R field.
        int rawId = context.getResources().getIdentifier("emoji", "raw", pkg);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\t");
                // getIdentifier returns 0 when no drawable has that name.
                int resId = context.getResources().getIdentifier(fields[0], "drawable", pkg);
                codes.add(fields[1]);
                codeToRes.put(fields[1], resId);
                // The third column is optional; rows without it have no slash code.
                if (fields.length > 2) {
                    slashCodeToRes.put(fields[2], resId);
                    maxSlashCodeLength = Math.max(maxSlashCodeLength, fields[2].length());
                }
            }
        } catch (IOException e) {
            // A read error is printed, and lines read before it stay loaded.
            e.printStackTrace();
        }
    }
}
