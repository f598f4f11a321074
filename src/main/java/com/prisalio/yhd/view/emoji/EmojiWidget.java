/*
 * Builds the emoji panel once in its constructor: splits the codes into pages of 20, gives each
 * page a 21-cell GridView and a dot, and installs the pager adapter. Grid clicks either insert a
 * code, shown as an image, at the cursor or delete back one emoji or character. Page changes
 * travel through the caller's Handler as a message whose arg1 is the page and come back through
 * refreshWidgetUI, which repaints the dots.
 */
package com.prisalio.yhd.view.emoji;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisalio.yhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：ViewPager 每页 3 行 7 列，前 20 格是表情，最后一格是删除；下方圆点指示当前页。
 * 点表情把它的编码（显示为图片）插到输入框光标处，点删除删掉光标前的一个表情或一个字。
 * 翻页时给 handler 发 what 消息，调用方把消息交回 refreshWidgetUI 更新圆点。
 */
public class EmojiWidget {
    /**
     * Twenty faces plus the delete cell make 21 cells, 3 rows of 7.
     */
    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 7;

    private final Context context;
    private final int what;
    private final Handler handler;
    private final EditText editText;
    private final LinearLayout cursor;
    private final List<String> codes;
    private final List<ImageView> dots = new ArrayList<>();

    public EmojiWidget(Context context, int what, Handler handler, EditText editText, ViewPager viewPager, LinearLayout cursor) {
        this.context = context;
        this.what = what;
        this.handler = handler;
        this.editText = editText;
        this.cursor = cursor;
        this.codes = EmojiConversionUtils.INSTANCE.getCodes(context);

        // Ceiling division: 45 codes give 3 pages of 20, 20 and 5.
        int pageCount = (codes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<View> pages = new ArrayList<>();
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Clears dots left in the container by an earlier build.
        cursor.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            // Each page gets a subList view over the shared code list; the last page may be short.
            pages.add(createPage(codes.subList(i * PAGE_SIZE, Math.min(codes.size(), (i + 1) * PAGE_SIZE))));
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            cursor.addView(dot, lp);
            dots.add(dot);
        }
        viewPager.setAdapter(new EmojiPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are not changed here; they only update when the caller passes this message
                // to refreshWidgetUI.
                handler.sendMessage(handler.obtainMessage(EmojiWidget.this.what, position, 0));
            }
        });
        // Highlights the first page, since no page change fires for the initial page.
        selectDot(0);
    }

    /**
     * 处理翻页消息（arg1 为当前页）：更新页码圆点
     */
    public void refreshWidgetUI(Message msg) {
        selectDot(msg.arg1);
    }

    private void selectDot(int page) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == page ? R.drawable.emoji_cursor_1 : R.drawable.emoji_cursor_2);
        }
    }

    private View createPage(final List<String> pageCodes) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        gridView.setAdapter(new FaceAdapter(pageCodes));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 20 is always delete; positions past a short page's codes are blank
                // cells and do nothing.
                if (position == PAGE_SIZE) {
                    deleteLast();
                } else if (position < pageCodes.size()) {
                    insert(pageCodes.get(position));
                }
            }
        });
        return gridView;
    }

    private void insert(String code) {
        // getSelectionStart is -1 with no selection; clamping to 0 inserts at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        // Inserts a spanned code, so the field shows an image while its text still holds the
        // bracket code.
        editText.getText().insert(start, EmojiConversionUtils.INSTANCE.addFace(context, code));
    }

    /**
     * 删除光标前的内容：是表情编码就整个删掉，否则删一个字
     */
    private void deleteLast() {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // Example: "hi[emoji_1]" with the cursor at the end finds '[' at 2, the nine characters
        // form a known code and are all deleted; a "]" that ends no known code deletes only
        // itself.
        if (text.charAt(end - 1) == ']') {
            int open = text.toString().lastIndexOf('[', end - 1);
            if (open >= 0 && codes.contains(text.subSequence(open, end).toString())) {
                start = open;
            }
        } else if (end >= 2 && Character.isSurrogatePair(text.charAt(end - 2), text.charAt(end - 1))) {
            start = end - 2;
        }
        text.delete(start, end);
    }

    private class FaceAdapter extends BaseAdapter {
        private final List<String> pageCodes;

        FaceAdapter(List<String> pageCodes) {
            this.pageCodes = pageCodes;
        }

        @Override
        public int getCount() {
            // 每页固定 20 格表情加 1 格删除，不足的留空
            return PAGE_SIZE + 1;
        }

        @Override
        public Object getItem(int position) {
            // null for blank cells and for the delete cell.
            return position < pageCodes.size() ? pageCodes.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView, so every branch below must set the image.
            ImageView face = convertView != null ? (ImageView) convertView
                    : (ImageView) LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
            if (position == PAGE_SIZE) {
                face.setImageResource(R.drawable.emoji_item_delete);
            } else if (position < pageCodes.size()) {
                face.setImageResource(EmojiConversionUtils.INSTANCE.getDrawableId(context, pageCodes.get(position)));
            } else {
                // Blank cells clear the image so a reused view does not show an old face.
                face.setImageDrawable(null);
            }
            return face;
        }
    }

    private static class EmojiPagerAdapter extends PagerAdapter {
        private final List<View> pages;

        EmojiPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, so this is a plain identity check.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built once and kept; instantiateItem adds the same view back and
            // destroyItem only removes it from the container.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
