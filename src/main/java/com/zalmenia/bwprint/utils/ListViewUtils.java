/*
 * Sizes a ListView so it shows every row at once, by summing row heights and setting them as its
 * layout height. The heights come from computeViewHeight, which counts how many lines each model's
 * title and body wrap into at a fixed text size and width, not from the measured views. So list
 * must hold the same rows, in the same order, as the adapter.
 */
package com.zalmenia.bwprint.utils;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalmenia.bwprint.model.MoreTipModel;

import java.util.List;
import java.util.Objects;

public class ListViewUtils {
    public static void setListViewHeightBasedOnChildren(ListView listView, List<MoreTipModel> list) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // getWidth()返回了控件的宽度，不是实际的内容宽度
        int totalHeight = 0;

        // Uses the list's current width as an upper bound. Before the first layout pass that width
        // is 0.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A height spec of 0 means UNSPECIFIED. The measured height feeds only the log line
            // below, not totalHeight.
            listItem.measure(widthMeasureSpec, 0);
            //此处直接计算实际文本占用长度
            totalHeight += computeViewHeight(list.get(i));
            Log.e("Log", "当前的listItem的height为：" + listItem.getMeasuredHeight() + "| 总高度为：" + totalHeight);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider space is added between rows only. For 3 rows of 164 and a divider of 2, the
        // height is 492 + 2 × 2 = 496.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * @param model
     * @return 计算后Item总高度
     */
    public static int computeViewHeight(MoreTipModel model) {
        //设置画笔相关属性
        Paint p = new Paint();
        //画笔的文本大小
        float textSize = 24 * 2;
        // The size is set before autoSplit so the line breaks follow it. The same 48 is then used
        // as the height of each line.
        p.setTextSize(textSize);
        // requireNonNull throws if autoSplit returns null, rather than letting size() fail later.
        List<String> listTips = Objects.requireNonNull(StringUtils.autoSplit(model.getTipTitle(), p, 785f));
        List<String> listTipStrs = Objects.requireNonNull(StringUtils.autoSplit(model.getTipStr(), p, 785f));
        //当前的高度：标题与内容的行数乘以文本大小，再加上固定间距
        int currentHeight = (int) (listTips.size() * textSize + listTipStrs.size() * textSize + 20);
        Log.e("Log", "当前计算后的文本高度为：" + currentHeight);
        // For a one-line title and a two-line body, the result is 1 × 48 + 2 × 48 + 20 = 164.
        return currentHeight;
    }
}
