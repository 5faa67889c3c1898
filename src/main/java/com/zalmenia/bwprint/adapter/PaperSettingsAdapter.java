/*
 * Shows paper settings as colored rows and tracks one selected position. Each row's background
 * comes from parsing the bean's color string. A tap shows the name in a toast, passes the color to
 * the registered listener, marks that row as selected and redraws every row, and the selected row
 * hides its name.
 */
package com.zalmenia.bwprint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.model.bean.PaperSettingsBean;

import java.util.ArrayList;
import java.util.List;

public class PaperSettingsAdapter extends RecyclerView.Adapter<PaperSettingsAdapter.ViewHolder> {

    private final Context context;
    private final List<PaperSettingsBean> mDataList;
    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private int mSelect = -1;
    private ItemOnClickListener mItemOnClickListener;

    public PaperSettingsAdapter(Context context, List<PaperSettingsBean> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    public void setDataList(List<PaperSettingsBean> dataList) {
        // mDataList is the list given to the constructor, so this clears and refills the caller's
        // list. A null argument leaves it empty. The items are copied first, as the caller may pass
        // that same list.
        List<PaperSettingsBean> items = dataList != null ? new ArrayList<>(dataList) : null;
        mDataList.clear();
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paper_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final View rootView;
        private PaperSettingsBean mBean;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            rootView = itemView;
        }

        void bind(int position) {
            mBean = mDataList.get(position);
            tvName.setText(mBean.getName());
            // The color string must be one Color.parseColor accepts, such as "#FF0000"; otherwise
            // this line throws IllegalArgumentException.
            rootView.setBackgroundColor(Color.parseColor(mBean.getColor()));

            if (mSelect == position) {
                tvName.setVisibility(View.INVISIBLE);
            } else {
                tvName.setVisibility(View.VISIBLE);
            }

            // The click uses the position captured at bind time. The listener is optional and
            // receives the color before the selection moves.
            rootView.setOnClickListener(v -> {
                Toast.makeText(context, mBean.getName(), Toast.LENGTH_SHORT).show();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.itemOnClickListener(mBean.getColor());
                }

                mSelect = position;

                // The whole list is redrawn so that the previously selected row shows its name
                // again.
                notifyDataSetChanged();
            });
        }
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(String color);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }
}
