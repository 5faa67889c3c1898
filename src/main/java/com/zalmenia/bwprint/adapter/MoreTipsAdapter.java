/*
 * Shows MoreTipModel entries as rows that each have a title and a content text. The list is held
 * by reference, and setTipList swaps it and refreshes. A row whose title or text is empty shows
 * the same fallback string in both fields.
 */
package com.zalmenia.bwprint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.MoreTipModel;

import java.util.ArrayList;
import java.util.List;

public class MoreTipsAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The constructor replaces this empty default with its argument, so tipList must not be null:
     * getCount calls size on it.
     */
    private List<MoreTipModel> mTipList = new ArrayList<>();

    public MoreTipsAdapter(Context context, List<MoreTipModel> tipList) {
        mTipList = tipList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTipList(List<MoreTipModel> tipList) {
        mTipList = tipList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTipList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; ids are not stable across setTipList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder kept in their tag instead of inflating and searching
        // again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_more_tips, null);
            viewHolder = new ViewHolder();
            viewHolder.tipTitle = convertView
                    .findViewById(R.id.tv_tip_title);
            viewHolder.tipContent = convertView
                    .findViewById(R.id.tv_tip_content);

            // 设置标记
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty is true for null and for length 0; if either field is empty, both
        // views get the fallback, so a tip with a title but no text shows no title.
        if (TextUtils.isEmpty(mTipList.get(position).getTipStr())
                || (TextUtils.isEmpty(mTipList.get(position).getTipTitle()))) {
            viewHolder.tipTitle.setText(R.string.activity_more_tips_title_app_2663);
            viewHolder.tipContent.setText(R.string.activity_more_tips_title_app_2663);
        } else {
            viewHolder.tipTitle.setText(mTipList.get(position).getTipTitle());
            viewHolder.tipContent.setText(mTipList.get(position).getTipStr());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tipTitle;
        TextView tipContent;
    }
}
