/*
 * Shows the saved default labels in a list and lets the user open one for editing, add a new one,
 * or delete one after a confirmation dialog. initData creates the adapter, initView connects the
 * toolbar and RecyclerView to it, and onResume reloads labellist from BwFileUtils and refreshes
 * the adapter each time the screen becomes visible. MyAdapter reads the shared labellist for every
 * bind and count. Its delete handler rewrites the comma-joined stored label string, reloads
 * labellist and notifies itself. A chosen label reaches the edit screens through the application
 * object's paper style and intent extras.
 */
package com.zalmenia.bwprint.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.adapter.DividerRecycler;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.model.NewPaper;
import com.zalmenia.bwprint.model.PaperStyleModel;
import com.zalmenia.bwprint.utils.BwFileUtils;
import com.zalmenia.bwprint.utils.ToastUtils;
import com.youngfeng.snake.Snake;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import butterknife.BindView;
import butterknife.OnClick;

/*
 * 我的标签界面
 * */
@EnableDragToClose
public class MyLabelActivity extends BaseActivity {

    /**
     * Created in initData and handed to the RecyclerView in initView, so initView relies on
     * initData having run first.
     */
    private MyAdapter mAdapter;                                    //适配器
    /**
     * Stays null until onResume fills it; the adapter's getItemCount and onBindViewHolder read it
     * directly. It is replaced, not edited, after a delete.
     */
    private List<PaperStyleModel> labellist;                 //列表数据
    private Context mContext;                                      //上下文

    @BindView(R.id.tb_head)
    Toolbar tbHead;

    @BindView(R.id.rv_label)
    RecyclerView rvLabel;

    @Override
    protected void initData() {
        // Registers the activity with the Snake library so the EnableDragToClose annotation on the
        // class takes effect.
        Snake.host(this);
        mContext = this;

        mAdapter = new MyAdapter();
    }

    @Override
    protected void initView() {
        //顶部的toolbar相关初始化
        tbHead.setTitle(R.string.mylabel);
        tbHead.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(tbHead);
        // requireNonNull makes a missing action bar fail here rather than later;
        // setSupportActionBar on the line above is what makes it non-null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        //列表初始化
        rvLabel.setLayoutManager(new LinearLayoutManager(this));
        rvLabel.addItemDecoration(new DividerRecycler(this, DividerRecycler.VERTICAL_LIST));
        rvLabel.setAdapter(mAdapter);
    }

    @OnClick({R.id.tv_label_add})
    public void onClick(View view) {          //添加按钮的点击事件
        // Called before AddLabelActivity starts, so the add screen opens with whatever this call
        // prepares.
        BwFileUtils.copyData(1, mContext);
        Intent intent = new Intent(MyLabelActivity.this, AddLabelActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {            //toolbar的返回按钮的点击监听
        // The toolbar's up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled
        // was turned on in initView; it closes this screen instead of navigating elsewhere.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mylabel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次界面可见之进行刷新处理
        labellist = BwFileUtils.analysisDefaultLabelList(mContext);  //刷新列表内数据
        mAdapter.notifyDataSetChanged();

        // Clears the RFID value kept on the application object each time this screen becomes
        // visible again.
        application.setRfidNum(null);                            //清空取到的RFID信息
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
            // layout params still apply to the inflated view.
            View itemView = LayoutInflater.from(MyLabelActivity.this).inflate(R.layout.item_label, viewGroup, false);
            MyViewHolder holder = null;
            try {
                holder = new MyViewHolder(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            // The color, type and business switches below each set only the parts of the row their
            // matching case covers.
            final PaperStyleModel paperStyleModel = labellist.get(position);             //每次绑定数据时各项目的初始化
            int w = paperStyleModel.getWidth();
            int h = paperStyleModel.getHeight();
            int color = paperStyleModel.getColor();
            String business = paperStyleModel.getBusiness();
            //按颜色设置背景
            switch (color) {
                // Color codes fall into groups that each pick one rounded background drawable; a
                // code outside every group sets no background here.
                case 80:
                case 81:
                case 82:
                    myViewHolder.vc.setBackgroundResource(R.drawable.backyellow_r5);
                    break;
                case 32:
                case 33:
                case 34:
                    myViewHolder.vc.setBackgroundResource(R.drawable.backred_r5);
                    break;
                case 64:
                case 65:
                case 66:
                    myViewHolder.vc.setBackgroundResource(R.drawable.backblue_r5);
                    break;
                case 48:
                case 49:
                case 50:
                    myViewHolder.vc.setBackgroundResource(R.drawable.backgreen_r5);
                    break;
                case 0:
                case 1:
                    myViewHolder.vc.setBackgroundResource(R.drawable.backwhite_r5);
                    break;
            }
            switch (paperStyleModel.getType()) {
                case "T型":
                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.paper_type_t));
                    break;
                case "矩型":
                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.paper_type_j));
                    // Rectangle images are chosen by exact width and height, for example w 50 and
                    // h 70 gives label_j_50_70_white; any size not listed falls to the 50 by 60
                    // image.
                    if (w == 50 && h == 90) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_j_50_90_white_mobile);
                    } else if (w == 50 && h == 50) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_j_50_50_white);
                    } else if (w == 50 && h == 70) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_j_50_70_white);
                    } else if (w == 25 && h == 25) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_j_25_25_white);
                    } else if (w == 30 && h == 60) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_other_j_30_60_id_card);  //身份证模板
                    } else if (w == 53 && h == 30) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_other_j_53_30_yan_cao); //烟草模板
                    } else {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_j_50_60_white);        //默认模板图片暂时用50 60的
                    }
                    myViewHolder.rv_lalel_photo.setPadding(10, 10, 10, 10);
                    break;
                case "F型":
                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class)
                            + getResources().getString(R.string.paper_type_f));
                    // The standard F image is set first so that a null business, an unmatched
                    // business, or an unmatched size under the first business case keeps it.
                    myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_f_28_50_38_white);        //默认为标准F模板
                    if (business != null) {
                        switch (business) {
                            case "移动":
                                // Only 28 by 45 and 28 by 50 replace the image for this business;
                                // the 28 by 50 size also switches the type text to the long F
                                // string.
                                if (w == 28 && h == 45) {
                                    myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_f_28_45_38_white_mobile);
                                } else if (w == 28 && h == 50) {
                                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getResources().getString(R.string.paper_type_f_long));
                                    myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_f_28_50_38_white_mobile);
                                }
                                break;
                            case "联通":
                                myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getResources().getString(R.string.paper_type_f));
                                myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_f_30_45_38_yellow_unicom);        //联通F模板
                                break;
                            case "电信":
                                myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getResources().getString(R.string.paper_type_f));
                                myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_f_28_50_38_white);        //默认为标准F模板
                                break;
                        }
                    }
                    // F-type and continuous rows use wider horizontal padding (50) than rectangle
                    // and hanging-tag rows (10) around the same image view.
                    myViewHolder.rv_lalel_photo.setPadding(50, 20, 50, 20);
                    break;
                case "挂牌":
                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.paper_type_g));
                    myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_g_54_86_white_mobile);        //默认为标准g模板
                    // The standard hanging-tag image stays unless the business string matches this
                    // one value.
                    if (paperStyleModel.getBusiness().equals("联通")) {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_g_54_86_white_unicom);        //联通g模板
                    }

                    myViewHolder.rv_lalel_photo.setPadding(10, 10, 10, 10);
                    break;
                case "连续纸":
                    // Direction 1 appends the vertical suffix; every other direction value appends
                    // the horizontal suffix.
                    if (paperStyleModel.getDirection() == 1) {
                        myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.paper_type_serial) + "(纵向)");
                    } else {
                        myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.paper_type_serial) + "(横向)");
                    }
                    // Uses the same 80 to 82 color group that picks the yellow background, so
                    // those continuous labels get the yellow icon.
                    if (color == 80 || color == 81 || color == 82) {                  //连续纸图标
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_serial_12_yellow);
                    } else {
                        myViewHolder.rv_lalel_photo.setImageResource(R.mipmap.label_serial_12_white);
                    }
                    myViewHolder.rv_lalel_photo.setPadding(50, 20, 50, 20);
                    break;
                default:
                    myViewHolder.tvtype.setText(getResources().getString(R.string.main_class) + getString(R.string.none));
                    break;
            }

            // Unrecognized business strings fall to the default case, which shows the none string
            // after the business prefix.
            switch (paperStyleModel.getBusiness()) {
                case "移动":
                    myViewHolder.tvbus.setText(getResources().getString(R.string.tv_bus) + getString(R.string.mobile));
                    break;
                case "联通":
                    myViewHolder.tvbus.setText(getResources().getString(R.string.tv_bus) + getString(R.string.unicom));
                    break;
                case "电信":
                    myViewHolder.tvbus.setText(getResources().getString(R.string.tv_bus) + getString(R.string.telecom));
                    break;
                case "铁塔":
                    myViewHolder.tvbus.setText(getResources().getString(R.string.tv_bus) + getString(R.string.iron));
                    break;
                default:
                    myViewHolder.tvbus.setText(getResources().getString(R.string.tv_bus) + getString(R.string.none));
                    break;
            }
            // Each text row is a prefix string followed by the raw number from the model; tvw
            // takes getHeight and tvh takes getWidth.
            myViewHolder.tvw.setText(getResources().getString(R.string.tv_w) + paperStyleModel.getHeight());
            myViewHolder.tvh.setText(getResources().getString(R.string.tv_h) + paperStyleModel.getWidth());
            myViewHolder.tvt.setText(getResources().getString(R.string.tv_t) + paperStyleModel.getTail());

            //列表项目点击事件
            myViewHolder.rllabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //类型64的标签进入新的编辑界面
                    if (paperStyleModel.getTypeNum() == 64) {
                        application.setPaperStyle(paperStyleModel);                        //应用程序类记录标签信息
                        Intent intent = new Intent();
                        NewPaper newPaper = new NewPaper();
                        newPaper.setType(paperStyleModel.getTypeNum());
                        newPaper.setWidth(paperStyleModel.getWidth());
                        // The model's height is carried over as the NewPaper length.
                        newPaper.setLength(paperStyleModel.getHeight());
                        newPaper.setTail(paperStyleModel.getTail());
                        newPaper.setColor(paperStyleModel.getColor());
                        newPaper.setDirection(paperStyleModel.getDirection());
                        intent.putExtra("paper_info", newPaper);
                        intent.setClass(MyLabelActivity.this, NewPrintEdit.class);
                        startActivity(intent);
                    } else {
                        application.setPaperStyle(paperStyleModel);                        //应用程序类记录标签信息
                        Intent intent = new Intent();
                        // Tells PrintEditActivity it was opened from this list of saved labels.
                        intent.putExtra("label_to_edit", true);     //发消息表示从我的标签进入编辑模板界面
                        intent.setClass(MyLabelActivity.this, PrintEditActivity.class);
                        startActivity(intent);
                    }
                }
            });

            //列表删除项目事件
            myViewHolder.rldel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyLabelActivity.this);
                    builder.setTitle("注意");
                    builder.setMessage("确定要删除这个标签吗？");
                    //设置正面按钮
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored value is read fresh from the file instead of from
                            // labellist, because entries that fail to parse are in the file but
                            // not in the list.
                            String[] content = null;
                            if (BwFileUtils.isBwFileExist("file_default_data")) {
                                // Saved strings begin with a comma (see the rebuild loop below),
                                // so the first split element is empty and is dropped by the empty
                                // check.
                                content = BwFileUtils.readDefaultLabelTypes().split(",");
                            }

                            List<String> data = new ArrayList<>();
                            int shown = 0;
                            for (int i = 0; i < Objects.requireNonNull(content).length; i++) {
                                if (content[i] != null && !content[i].equals("")) {
                                    // position counts only the entries the list shows, that is the ones that parse.
                                    if (BwFileUtils.analysisDefaultLabel(content[i]) != null && shown++ == position) continue;
                                    data.add(content[i]);
                                }
                            }

                            StringBuilder result = new StringBuilder();
                            for (int i = 0; i < data.size(); i++) {
                                // Each kept entry is written with a leading comma, giving ",A,B";
                                // if nothing is kept an empty string is saved.
                                result.append(",").append(data.get(i));
                            }

                            BwFileUtils.saveDefaultLabelType(result.toString());        //默认标签数据刷新

                            // labellist must be reloaded before notifying, because getItemCount
                            // and onBindViewHolder read it for the new rows.
                            labellist = BwFileUtils.analysisDefaultLabelList(mContext);  //刷新列表内数据
                            ToastUtils.showToast(MyLabelActivity.this, getResources().getString(R.string.Tag_deleted_successfully));
                            // Called from inside MyAdapter, so this refreshes the whole adapter
                            // rather than removing a single row.
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Depends on onResume having set labellist before the list first asks for its count.
            return labellist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final View vc;
            private final TextView tvtype;
            private final TextView tvbus;
            private final TextView tvw;
            private final TextView tvh;
            private final TextView tvt;
            private final RelativeLayout rllabel;
            private final RelativeLayout rldel;
            private final ImageView rv_lalel_photo;

            /**
             * Each row's views are looked up once here, when the view is inflated, and reused on
             * every bind.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                vc = itemView.findViewById(R.id.v_c);
                tvtype = itemView.findViewById(R.id.tv_type);
                tvbus = itemView.findViewById(R.id.tv_bus);
                tvw = itemView.findViewById(R.id.tv_w);
                tvh = itemView.findViewById(R.id.tv_h);
                tvt = itemView.findViewById(R.id.tv_t);
                rllabel = itemView.findViewById(R.id.rl_label);
                rldel = itemView.findViewById(R.id.rl_del);
                rv_lalel_photo = itemView.findViewById(R.id.rv_label_photo);
            }
        }
    }

}
