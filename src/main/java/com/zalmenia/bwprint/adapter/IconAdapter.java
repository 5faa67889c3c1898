/*
 * Shows icons taken from one of two static resource maps in a RecyclerView and reports taps to a
 * listener. Type 10 loads every entry of BwPaperFrame.PAPER_FRAME_RESMAP, type 100 loads only the
 * LOGO_ICON_RESMAP entries whose key falls in the requested group of hundreds, and any other type
 * leaves the list empty. A tap passes the current type, plus either the map key (when built with
 * fromNewEdit) or the icon's image id. setCurrentType only stores the type, so initData must be
 * called after it for the rows to match.
 */
package com.zalmenia.bwprint.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.base.BaseApplication;
import com.zalmenia.bwprint.view.defineview.MyIconImage;
import com.zalmenia.bwprint.view.newviews.BwLogo;
import com.zalmenia.bwprint.view.newviews.BwPaperFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.MyViewHolder> {

    private final List<MyIconImage> myIconImagesList;
    private int mEditToolType;
    private final boolean mFromNewEdit;
    private final OnClickIconListener mOnClickIconListener;

    public IconAdapter(boolean fromNewEdit,int CurrentType,OnClickIconListener onClickIconListener) {
        myIconImagesList = new ArrayList<>();
        mFromNewEdit = fromNewEdit;
        mEditToolType = CurrentType;
        mOnClickIconListener = onClickIconListener;
        // The type is also passed as the logo group index, so with type 100 only logo keys 10000
        // to 10099 match at construction.
        initData(CurrentType);
    }

    public void setCurrentType(int currentType) {
        mEditToolType = currentType;

    }

    public int getCurrentType() {
        return mEditToolType;
    }

    public void initData(int index) {
        myIconImagesList.clear();
        // The branch is chosen by the stored mEditToolType, not by the argument; index only
        // filters the logo entries.
        if (mEditToolType == 10) {
            //边框数据添加
            for (Map.Entry<Integer, Integer> integerIntegerEntry : BwPaperFrame.PAPER_FRAME_RESMAP.entrySet()) {
                MyIconImage myIconImage = new MyIconImage(integerIntegerEntry.getValue());
                myIconImage.setKey(integerIntegerEntry.getKey());
                myIconImagesList.add(myIconImage);
            }

        } else if (mEditToolType == 100) {

            //LOGO数据添加
            for (Map.Entry<Integer, Integer> integerIntegerEntry : BwLogo.LOGO_ICON_RESMAP.entrySet()) {
                // Integer division groups keys by hundreds: key 312 gives 3, so initData(3) keeps
                // keys 300 to 399.
                if (integerIntegerEntry.getKey() / 100 == index) {

                    MyIconImage myIconImage = new MyIconImage(integerIntegerEntry.getValue());
                    myIconImage.setKey(integerIntegerEntry.getKey());
                    myIconImagesList.add(myIconImage);
                }
            }
        }

        // The whole list is rebuilt, so every row is refreshed rather than single item changes.
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row layout params suited to it.
        View inflate = LayoutInflater.from(BaseApplication.getMyApplication()).inflate(R.layout.item_icon, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        final MyIconImage myIconImage = myIconImagesList.get(position);
        holder.imageView.setImageResource(myIconImage.getIconImageId());

        // A fresh listener is set on each bind, capturing this position's model, so a recycled
        // holder reports the item it currently shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, taps are ignored.
                if (null != mOnClickIconListener) {
                    //1.是否是从newedit界面传输过来的，如果是则去的Key值。
                    if (mFromNewEdit) {
                        Log.e("Log", "点击弹窗列表中的数据Key为：" + myIconImage.getKey() + "| mCurrentType为：" + mEditToolType);
                        // The type is read when the tap happens, so after setCurrentType without
                        // initData the reported type can differ from the one the rows were loaded
                        // for.
                        mOnClickIconListener.onClickIcon(mEditToolType, myIconImage.getKey());
                    } else {
                        Log.e("Log", "点击弹窗列表中的数据IconImageId为：" + myIconImage.getIconImageId() + "| mCurrentType为：" + mEditToolType);
                        mOnClickIconListener.onClickIcon(mEditToolType, myIconImage.getIconImageId());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return myIconImagesList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder( View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_icon1);
        }
    }

    public interface OnClickIconListener {
        void onClickIcon(int CurrentType, int imageKeyOrID);
    }
}
