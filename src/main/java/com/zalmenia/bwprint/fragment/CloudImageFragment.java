/*
 * Shows the cloud label templates as a one-column list and opens the print editor for a tapped
 * one. On start, initData reads a JSON list cached in KBSpreferences and keeps only entries named
 * "固资模板". If the cache is empty or holds the "error" marker, it asks the server instead, and
 * pull-to-refresh asks again. A server answer replaces AssetBeanList, overwrites the cache and
 * rebuilds the adapter on the UI thread. The adapter reads AssetBeanList at bind time and parses
 * each entry's content JSON into a StyleModel, which a tap hands to PrintEditActivity.
 */
package com.zalmenia.bwprint.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.activity.PrintEditActivity;
import com.zalmenia.bwprint.api.ApiFactory;
import com.zalmenia.bwprint.api.bean.StyleInfoList;
import com.zalmenia.bwprint.base.BaseActivity;
import com.zalmenia.bwprint.base.BaseFragment;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.model.bean.CloudBean;
import com.zalmenia.bwprint.utils.KBSpreferences;
import com.zalmenia.bwprint.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The adapter is attached only after AssetBeanList has been assigned, by initData from the cache
 * or by the server callback, so getItemCount never runs before the list exists.
 */
public class CloudImageFragment extends BaseFragment {
    @BindView(R.id.srl_cloud_template)
    SwipeRefreshLayout srlTemp;
    @BindView(R.id.rv_cloud_template)
    RecyclerView rvCloudTemplate;
    private Context mContext;

    /**
     * Rows shown by the adapter. Each load assigns a whole new list rather than editing this one,
     * so a reload must be followed by initRecyclerView for the view to show it.
     */
    private List<CloudBean> AssetBeanList;
    private List<StyleModel>newStyleModelList;
    /**
     * Raw JSON read from the cache at start; it may also be empty or the "error" marker.
     */
    public String cloudStr;
    private Gson gson;

    @Override
    protected void initData() {
        // The hosting activity serves as the context for inflating rows, Glide loads and toasts.
        mContext = getActivity();
        newStyleModelList=new ArrayList<>();
        gson = new Gson();
        // Preferences must be initialised before getCartoonImg can read the cached list.
        KBSpreferences.initPreferences(mContext);
        cloudStr  = KBSpreferences.getCartoonImg();
        // A cache holding "error" marks an earlier failed or empty answer, so it counts as no
        // cache and the server is asked again. For example, "error" leads to sendRequeset, while
        // "[{...}]" is parsed below.
        if (!TextUtils.isEmpty(cloudStr)&&!cloudStr.contains("error")){
            // The TypeToken keeps the List<CloudBean> element type, which Gson cannot learn from a
            // plain List class.
            List<CloudBean> mCloudBeans = gson.fromJson(cloudStr, new TypeToken<List<CloudBean>>() {
            }.getType());
            AssetBeanList = new ArrayList<>();
            for (int i = 0; i < mCloudBeans.size(); i++) {
                // Only exact name matches survive. For example, a cache of three beans with one
                // named "固资模板" gives a one-row list. Server answers are cached unfiltered and are
                // filtered here on the next start.
                if (mCloudBeans.get(i).getName().equals("固资模板")){
                    AssetBeanList.add(mCloudBeans.get(i));
                }
            }
            // With no cache the list is built later, in the server callback.
            initRecyclerView();
        }else {
            sendRequeset(gson);
        }

    }

    @Override
    protected void initView() {
        //下拉刷新
        srlTemp.setColorSchemeResources(R.color.colorPrimary);
        // A pull repeats the same request as the empty-cache start; the spinner is stopped by the
        // callback on every path.
        srlTemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新
                sendRequeset(gson);
            }
        });
    }

    /**
     * Requests the "固资模板" templates from the server. A negative result code, a null result or an
     * empty result ends a pull-to-refresh, shows a toast and returns, leaving the current list and a
     * kept list as they were. On success the list is rebuilt, written to the cache, and the view is
     * refreshed on the UI thread.
     */
    private void sendRequeset(Gson gson) {
        ApiFactory.getInstance().
                requestStypeInfo("固资模板", 1, 30
                        , new ApiFactory.OnResultLisenter<StyleInfoList>() {
                            @Override
                            public void onResult(int resultCode, StyleInfoList model) {
                                // The user has left the screen (its activity is gone): nothing is left to show.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The cloud tab shows the loading box while no list is kept: any answer ends it. With none
                                // kept, a failed or empty answer is kept as "error", which the tab's later visits take as
                                // answered and the next start (initData) as no list.
                                ((BaseActivity) myActivity).dialogLoadBox.dismiss();
                                if (TextUtils.isEmpty(KBSpreferences.getCartoonImg())) {
                                    KBSpreferences.setCartoonImg("error");
                                }
                                if (resultCode < 0) {
                                    srlTemp.setRefreshing(false);
                                    ToastUtils.showToast(getContext(),getResources().getString(R.string.server_cloud_asset_label_exception));
                                    return;
                                }
                                if (model==null|| model.getApp().size()==0){
                                    srlTemp.setRefreshing(false);
                                    Toast.makeText(mContext, getString(R.string.server_please_check_the_network), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Each server entry is copied into a CloudBean: the numeric id
                                // becomes a string, and the content JSON goes into scontent, which
                                // onBindViewHolder later parses as a StyleModel.
                                AssetBeanList = new ArrayList<>();
                                for (int i = 0; i < model.getApp().size(); i++) {
                                    CloudBean mCloudBean = new CloudBean();
                                    mCloudBean.setId(model.getApp().get(i).getId()+"");
                                    mCloudBean.setName(model.getApp().get(i).getName());
                                    mCloudBean.setScontent(model.getApp().get(i).getContent());
                                    mCloudBean.setCreatetime(model.getApp().get(i).getUp_time());
                                    mCloudBean.setType(model.getApp().get(i).getTname());
                                    AssetBeanList.add(mCloudBean);
                                }
                                //保存在本地
                                KBSpreferences.setCartoonImg( new Gson().toJson(AssetBeanList));
                                if (AssetBeanList != null) {
                                    // Touching views through runOnUiThread keeps those changes on
                                    // the UI thread, whichever thread delivers the callback.
                                    Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initRecyclerView();
                                            // The success toast appears only when a pull started
                                            // the request; a first load from an empty cache
                                            // finishes silently.
                                            if (srlTemp.isRefreshing()) {
                                                srlTemp.setRefreshing(false);
                                                Toast.makeText(mContext, getString(R.string.Refresh_the_success), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        });
    }

    /**
     * Each call makes a new adapter over the current AssetBeanList. The staggered grid with one
     * vertical span lays rows out as a plain list.
     */
    private void initRecyclerView() {
        MyAdapter myAdapter = new MyAdapter();
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvCloudTemplate.setLayoutManager(gridLayoutManager);
        rvCloudTemplate.setAdapter(myAdapter);
    }

    private List<CloudBean> compareCloudBean() {
        List<CloudBean> cloudBean = new ArrayList<>();
        if (AssetBeanList != null) {
            for (int i = 0; i < AssetBeanList.size(); i++) {

            }
        }

        return AssetBeanList;
    }

    /**
     * The layout returned here holds the srl_cloud_template and rv_cloud_template ids that the
     * binding class looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud;
    }

    /**
     * Binds rows by position straight from AssetBeanList, parsing the template each time a row is
     * bound rather than storing parsed models.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_cloud, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            // When the content JSON is malformed, the bind shows a toast and returns early. The
            // recycled row keeps whatever text, image and click listener it showed before.
            Gson mGson = new Gson();
            StyleModel styleModel;
            try {
                styleModel = mGson.fromJson(AssetBeanList.get(position).getScontent(), StyleModel.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(mContext, getString(R.string.server_json_exception), Toast.LENGTH_SHORT).show();
                return;
            }
            // A null or empty image URL starts no Glide load for the row.
            if (styleModel.getImgUrl() != null && !styleModel.getImgUrl().equals("")) {
                // URLs not starting with "http" are treated as server paths and resolved through
                // getStaticUrl. Full http(s) URLs are loaded as given.
                if (!styleModel.getImgUrl().startsWith("http")) {
                    Glide.with(mContext)
                            .load(ApiFactory.getInstance().getStaticUrl(styleModel.getImgUrl()))
                            .into(myViewHolder.ivStyle);
                } else {
                    Glide.with(mContext)
                            .load(styleModel.getImgUrl())
                            .into(myViewHolder.ivStyle);
                }
            }
            // When there is no name, the title falls back to the Unnamed_style text, followed by
            // the label style's text when one is set.
            if (styleModel.getName() != null && !styleModel.getName().equals("")) {
                myViewHolder.tvname.setText(styleModel.getName());
            } else {
                myViewHolder.tvname.setText(getResources().getString(R.string.Unnamed_style)+(styleModel.getLabelStyle() != null ? styleModel.getLabelStyle().toString() : ""));
            }
            if (styleModel.getLabelStyle() != null && !styleModel.toString().equals("")) {
                myViewHolder.tvtype.setText(getResources().getString(R.string.label_type) + styleModel.getLabelStyle().toString());
            } else {
                myViewHolder.tvtype.setText(getResources().getString(R.string.label_type));
            }
            // The listener captures this bind's styleModel and position. A later bind of the same
            // holder replaces it, so a tap always opens the template shown.
            myViewHolder.llstyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor needs the template's label size: a template without one opens nothing.
                    if (styleModel.getLabelStyle() == null) {
                        return;
                    }
                    // The label style is stored on the application object as well as sent in the
                    // intent.
                    application.setPaperStyle(styleModel.getLabelStyle());
                    Log.e("Log", "固资页面传入edit的数据为："+styleModel.getLabelStyle());
                    Intent intent = new Intent();
                    intent.setClass(mContext, PrintEditActivity.class);
                    // The style goes to the editor under "style_to_edit".
                    intent.putExtra("style_to_edit", styleModel);
                    Log.e("newStyleModelList",position+":"+styleModel.getImgUrl()+"| labelStyleModel:"+styleModel.IscanvasRoation());
                    // The image is passed through the application only once Glide has set a
                    // drawable; a tap before the load finishes sends no bitmap.
                    if (myViewHolder.ivStyle.getDrawable() != null) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) myViewHolder.ivStyle.getDrawable();
                            application.setIamgeBitmap(bitmapDrawable.getBitmap());
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the list's current size, so the list must be replaced together
            // with a new adapter and not edited in place.
            return AssetBeanList.size();
        }

        /**
         * Looks up each row's views once, when the row is inflated, so binding only sets their
         * content.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvtype;
            private final TextView tvname;
            private final LinearLayout llstyle;
            private final ImageView ivStyle;
            private View vc;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvtype = itemView.findViewById(R.id.tv_type);
                tvname = itemView.findViewById(R.id.tv_name);
                llstyle = itemView.findViewById(R.id.ll_style);
                ivStyle = itemView.findViewById(R.id.iv_style1);
            }
        }
    }
}
