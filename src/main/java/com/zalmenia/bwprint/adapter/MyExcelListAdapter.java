/*
 * Lists ExcelModel entries as rows showing a date and a file name, in one of two modes. In view
 * mode, tapping a row opens ExcelActivity with the file's path. In any other mode each row shows a
 * checkbox. The checked state is stored on each model, and after each change the adapter reports a
 * selection to OnItemClickListener: removeStylelist for single taps, or the whole list for
 * select-all. The listener must be set before any checkbox tap or setAllChecked or clearStylelist
 * call, because these call it without a null check.
 */
package com.zalmenia.bwprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.ExcelActivity;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.model.ExcelModel;
import com.zalmenia.bwprint.model.StyleModel;
import com.maning.mndialoglibrary.MToast;
import com.maning.mndialoglibrary.config.MToastConfig;

import java.util.ArrayList;
import java.util.List;

public class MyExcelListAdapter extends RecyclerView.Adapter<MyExcelListAdapter.MyStyleViewHolder> {

    /**
     * Any mode other than 0 counts as edit mode.
     */
    private static final int MODE_VIEW = 0;
    private OnItemClickListener mOnItemClickListener;
    private List<ExcelModel> stylelist;
    private boolean isAllCheckStatus;
    private Activity mActivity;
    private BaseApplication mBaseApplication;

    /**
     * Holds only the models checked by single taps since the last setAllChecked or clearStylelist.
     */
    private List<ExcelModel> removeStylelist = new ArrayList<>();
    private List mNameList = new ArrayList();
    MyStyleViewHolder holder;
    /**
     * Every created holder adds its checkbox here, and the list is never trimmed, so setAllChecked
     * repaints every checkbox ever created.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    int mEditMode = MODE_VIEW;
    private Context mContext;
    private StyleModel styleModel;

    public void setStylelist(List<ExcelModel> list) {
        stylelist = list;
        notifyDataSetChanged();
    }

    /**
     * With isAdd the models are appended to the current list, which must then be non-null;
     * otherwise the list is replaced.
     */
    public void notifyAdapter(List<ExcelModel> moreStyleList, boolean isAdd) {
        if (!isAdd) {
            stylelist = moreStyleList;
        } else {
            stylelist.addAll(moreStyleList);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a view holder exists. Otherwise the listener, which must be set, is
     * called once per model: with the whole list when checking, with null when unchecking.
     * removeStylelist is emptied, so rows checked one at a time before are not reported again.
     */
    public void setAllChecked(boolean checked) {

        isAllCheckStatus = checked;
        removeStylelist.clear();
        if (mImageViewList.size() > 0) {
            for (ImageView imageView : mImageViewList) {
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_checked);
                } else {
                    imageView.setImageResource(R.mipmap.ic_uncheck);
                }
            }

            // Off-screen models are updated too, so rows bound later draw the right box.
            for (ExcelModel excelModel : stylelist) {
                if (checked) {
                    excelModel.setState(true);
                    mOnItemClickListener.onItemClickListener(stylelist);
                } else {
                    excelModel.setState(false);
                    mOnItemClickListener.onItemClickListener(null);
                }
            }
        }
    }

    public MyExcelListAdapter(Context context, StyleModel styleModel) {
        this.mContext = context;
        this.styleModel = styleModel;

    }

    @Override
    public MyStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on, the row click starts ExcelActivity with the parent's context instead of
        // the one given to the constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_excel, parent, false);
        holder = new MyStyleViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyStyleViewHolder holder, int position) {
        // Final, so the click listeners below act on this position's model even after the holder
        // is rebound.
        final  ExcelModel excelModel = stylelist.get(position);
        holder.tvDate.setText(excelModel.getTvDate());
        holder.tvExcelName.setText(excelModel.getTvExcleName());
        holder.llExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps open the file only in view mode. The extras carry the path, isfinish = 1
                // and the StyleModel given to the constructor.
                if (mEditMode == MODE_VIEW) {
                    MToastConfig config = new MToastConfig.Builder().setGravity(MToastConfig.MToastGravity.CENTRE).build();
                    MToast.makeTextShort(mContext, "表格导入中...", config);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ExcelActivity.class);
                    intent.putExtra("execlpath",excelModel.getTvExcelUrl());
                    intent.putExtra("isfinish",1);
                    intent.putExtra("style_to_edit", styleModel);
                    mContext.startActivity(intent);

                }
            }
        });

        // In edit mode the box is drawn from the model's state on every bind.
        if (mEditMode == MODE_VIEW) {
            holder.ivCheckbox.setVisibility(View.GONE);
        } else {
            holder.ivCheckbox.setVisibility(View.VISIBLE);
            holder.ivCheckbox.setImageResource(excelModel.isState() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        }

        holder.ivCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap toggles the model's state and the selection list together: tapping A
                // then B reports [A] then [A, B], and tapping A again reports [B].
                if (!excelModel.isState()) {
                    holder.ivCheckbox.setImageResource(R.mipmap.ic_checked);
                    excelModel.setState(true);
                    removeStylelist.add(excelModel);
                    mOnItemClickListener.onItemClickListener(removeStylelist);


                } else {
                    holder.ivCheckbox.setImageResource(R.mipmap.ic_uncheck);
                    excelModel.setState(false);
                    removeStylelist.remove(excelModel);
                    mOnItemClickListener.onItemClickListener(removeStylelist);
                }


                // After select-all, removeStylelist starts empty, so this second report rebuilds
                // the selection from every model's state. With five rows all checked, unticking
                // one first reports [] and then the four rows still checked.
                if (isAllCheckStatus) {
                    List<ExcelModel> newList = new ArrayList<>();
                    for (ExcelModel excelModel : stylelist) {
                        if (excelModel.isState()) {
                            newList.add(excelModel);
                        }
                    }
                    mOnItemClickListener.onItemClickListener(newList);
                }
            }
        });
    }

    class MyStyleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvExcelName;
        private LinearLayout llExcel;
        private ImageView ivCheckbox;


        public MyStyleViewHolder( View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvExcelName = itemView.findViewById(R.id.tv_excel_name);
            llExcel = itemView.findViewById(R.id.ll_excel);
            ivCheckbox = itemView.findViewById(R.id.check_box);
            // Registering the checkbox here lets setAllChecked reach it without going through
            // binding.
            mImageViewList.add(ivCheckbox);
        }
    }

    /**
     * Reports an empty selection but leaves each model's state and each checkbox icon as they are.
     */
    public void clearStylelist() {
        removeStylelist.clear();
        mOnItemClickListener.onItemClickListener(removeStylelist);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setStylelist is
        // called.
        return stylelist != null ? stylelist.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClickListener(List<ExcelModel> stylelist);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds all rows, so visible checkboxes show their model's state in edit mode.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

}
