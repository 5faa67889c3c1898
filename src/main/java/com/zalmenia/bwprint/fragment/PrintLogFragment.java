/*
 * Shows the print log. initData reads saved label styles from the print-record file into
 * styleList, or starts with an empty list, and when nothing is stored it shows a prompt that opens
 * MyLabelActivity. initView attaches MyAdapter, which draws each entry with a thumbnail loaded
 * from external storage by getBitmapFromLocal, a time text built from the entry name and a
 * label-type line. Tapping a row sets the application's paper style and opens PrintEditActivity.
 * Tapping delete removes the thumbnail file and the entry, refreshes the list and saves it again;
 * styleList is shared by initData, the adapter and that delete handler.
 */
package com.zalmenia.bwprint.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.MyLabelActivity;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.adapter.DividerRecycler;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印日志界面
 */
public class PrintLogFragment extends BaseFragment {
    /**
     * Both views are assigned by PrintLogFragment_ViewBinding from rv_print_log and ll_print_log,
     * and they are null before binding and after unbind.
     */
    RecyclerView rvPrintLog;
    LinearLayout llPrintLog;

    private Context mContext;
    private MyAdapter mAdapter;
    /**
     * Backing list for MyAdapter: initData always assigns it, possibly empty, and getItemCount and
     * onBindViewHolder read it without a null check.
     */
    private List<StyleModel> styleList; //本地保存标签样式列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print_log;
    }

    @Override
    protected void initData() {
        //------------------------------ 基本参数设置 ----------------------------------//

        mContext = getActivity();


        //------------------------------- 样式数据获取 ---------------------------------//

        //获取本地日志标签样式列表
        if(BwFileUtils.isBwFileExist("file_print_record_data"))
            styleList = BwFileUtils.analysisStyleList(false);
        else
            styleList = new ArrayList<>();
        // Visibility of the empty prompt is set only here, from the list as first loaded.
        if (styleList.size() == 0) {
            llPrintLog.setVisibility(View.VISIBLE);
            //(1)点击 立即创建 或 请至标签按钮
            llPrintLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyLabelActivity.class));
                }
            });

        } else {
            llPrintLog.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        mAdapter=new MyAdapter();
        //(1)标签列表初始化设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Reverse layout draws the last entry of styleList at the top, so entries at the end of
        // the list are seen first.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        rvPrintLog.setLayoutManager(linearLayoutManager);
        rvPrintLog.addItemDecoration(new DividerRecycler(mContext, LinearLayoutManager.VERTICAL));//增加分隔线
        rvPrintLog.setAdapter(mAdapter);
    }


    //加载SD卡图片
    public static Bitmap getBitmapFromLocal(String imageName){
        // Reads <external storage>/jbw/log/<imageName>. It creates only the jbw folder, not log.
        // It returns null when the file is absent or anything throws, so callers must accept a
        // null bitmap.
        try {

            // 拿到sd卡的路径
           String path = Environment.getExternalStorageDirectory().getPath()+"//";
           //jbw目录不存在则创建
           File jbwFile=new File(path+"jbw");
            if(!jbwFile.exists()){
                jbwFile.mkdir();
            }

            String logDir = path+"jbw/log";
            // 拿到文件
            File imageFile = new File(logDir,imageName);
            if (imageFile.exists()) {
                try (FileInputStream in = new FileInputStream(imageFile)) {
                    // Try-with-resources closes the stream after decoding; decodeStream returns
                    // null for bytes that are not a decodable image, which the caller receives
                    // just like a missing file.
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * Inner class so it can read styleList, mContext and mAdapter and call getString and
     * startActivity on the fragment.
     */
    class   MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_style, parent, false);
            return new MyViewHolder(view);
        }
        //(1)标签样式
        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvtype;
            private TextView tvname;
            private TextView tvCustomerName;
            private LinearLayout llstyle;
            private LinearLayout llPagernum;
            private ImageView ivdel;
            //样式缩略图
            private ImageView styleImage;
            private ImageView ivUpload;
            private View vc;

            /**
             * Rows come from item_style. The customer name, upload button and page-number block
             * are hidden once here, and nothing in this adapter shows them again, so recycled
             * holders keep them hidden.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                tvtype = itemView.findViewById(R.id.tv_type);
                tvname=itemView.findViewById(R.id.tv_name);
                //客户名称
                tvCustomerName = itemView.findViewById(R.id.tv_customer_name);

                //----------------日志界面 隐藏客户名称、上传按钮、页码----------------//
                tvCustomerName.setVisibility(View.GONE);
                llstyle=itemView.findViewById(R.id.ll_style);
                ivdel = itemView.findViewById(R.id.iv_del);

                //页码和上传按钮 隐藏
                llPagernum = itemView.findViewById(R.id.ll_pagernum);

                styleImage = itemView.findViewById(R.id.iv_style1);
                ivUpload = itemView.findViewById(R.id.iv_upload);

                //----------------日志界面 隐藏上传按钮、页码----------------//
                ivUpload.setVisibility(View.GONE);
                llPagernum.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The thumbnail file is the entry name plus .png in jbw/log, the same name the delete
            // handler removes; a missing or unreadable file leaves the image empty because a null
            // bitmap is set.
            final StyleModel styleModel = styleList.get(position);
            //主图片
            holder.styleImage.setImageBitmap(getBitmapFromLocal(styleModel.getName()+".png"));
            //(1)获取文件名称
            if (styleModel.getName()!=null && !styleModel.getName().equals("")){
                //(2)如果保存的名字不为空则格式化显示名字
                String year=styleModel.getName().substring(0,4);
                // The name is cut at fixed offsets 0-4, 4-6, 6-8, 8-10, 10-12 and 12-14 into year,
                // month, day, hour, minute and second, so a 14-digit name is shown as yyyy-MM-dd
                // HH:mm:ss; the name must be at least 14 characters long.
                String month=styleModel.getName().substring(4,6);
                String date=styleModel.getName().substring(6,8);
                String hour=styleModel.getName().substring(8,10);
                String minute=styleModel.getName().substring(10,12);
                String second=styleModel.getName().substring(12,14);
                holder.tvname.setText(year+"-"+month+"-"+date+" "+hour+":"+minute+":"+second);
            }else{
                holder.tvname.setText(R.string.Unnamed_style);//显示标签样式
            }
            //(2)样式类型Lable
            if (styleModel.getLabelStyle()!=null && !styleModel.getLabelStyle().toString().equals("")) {
                //设置规格
                String style = styleModel.getLabelStyle().toString();
                // The first two characters select the paper type by matching the stored Chinese
                // type names, and the text from the first colon onward, colon included, is
                // appended as the specification; an unmatched type falls to the generic
                // label_types text.
                String type = style.substring(0,2);
                String specification=style.substring(style.indexOf(":"));

                switch (type) {
                    case "F型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_f) + specification);
                        break;
                    case "T型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_t) + specification);
                        break;
                    case "矩型":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_j) + specification);
                        break;
                    case "挂牌":
                        holder.tvtype.setText(getString(R.string.label_type) + getString(R.string.paper_type_g) + specification);
                        break;
                    default:
                        holder.tvtype.setText(getString(R.string.label_types) + specification);
                        break;
                }
            }else{
                // With no label style, only the label_type heading is shown.
                holder.tvtype.setText(getString(R.string.label_type));
            }
            // The paper style is set on the application before PrintEditActivity starts, and the
            // whole StyleModel is passed as the style_to_edit extra.
            holder.llstyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1 打印界面根据样式类型设置相应布局
                   application.setPaperStyle(styleModel.getLabelStyle());
                    //2 跳转到打印界面
                    Intent intent = new Intent();
                    intent.setClass(mContext, PrintEditActivity.class);
                    intent.putExtra("style_to_edit", styleModel);
                    startActivity(intent);
                }
            });
            holder.ivdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存文件名称
                    String path=Environment.getExternalStorageDirectory().getPath()+"//";
                    //jbw目录不存在则创建
                    File jbwFile=new File(path+"jbw");
                    if(!jbwFile.exists()){
                        jbwFile.mkdir();
                    }
                    String fileBmp = path+"jbw/log";
                    // The file name is built the same way as in onBindViewHolder, so the deleted
                    // image is this row's thumbnail.
                    File styleImage=new File(fileBmp,styleList.get(position).getName() + ".png");
                    if (styleImage.exists()) {
                        styleImage.delete();
                    }
                    styleList.remove(position);
                    // notifyDataSetChanged rebinds every row, which replaces each row's listeners
                    // with ones that capture the new positions; a per-item removal notice would
                    // leave later rows holding their old position. The shortened list is then
                    // written back only if file_save_data already exists.
                    mAdapter.notifyDataSetChanged();
                    //更新列表并保存在本地
                    //(1)保存样式列表
                    if(BwFileUtils.isBwFileExist("file_save_data"))
                     BwFileUtils.saveLabelList(styleList,null,null,true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts styleList as loaded in initData and shortened by the delete handler.
            return styleList.size();
        }
    }

}
