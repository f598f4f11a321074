/*
 * Shows the user's collected chat messages as a paged, searchable list, and lets each one be
 * viewed, handed back to the calling screen, or deleted. onCreate wires the search box,
 * pull-to-refresh and load-more to the shared currentPage and keywords fields. Each of them ends
 * in getData, which posts both fields and merges the answer into collectList. initRecy builds the
 * adapter once over that same list and afterwards only asks it to redraw, so every change to the
 * rows goes through collectList. Delete goes through a confirm dialog to deleteC, which removes
 * the row only after the server accepts.
 */
package com.prisalio.yhd.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.CollectBean;
import com.prisalio.yhd.databinding.ActivityMyCollectBinding;
import com.prisalio.yhd.msg.ImageCheckActivity;
import com.prisalio.yhd.msg.VideoPlayActivity;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.utils.UIUtils;
import com.prisalio.yhd.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*收藏界面*/
public class MyCollectActivity extends BaseActivity {
    ActivityMyCollectBinding binding;
    /**
     * Page sent by getData. The value 1 makes the reply rebuild the list, and any higher value
     * makes the reply append to it.
     */
    int currentPage = 1;
    /**
     * Search text sent with each request. It changes only when the search key is pressed, so
     * refresh and load-more keep the last searched text even if the box was edited since.
     */
    String keywords = "";
    int pageSize = 10;
    /**
     * Backing list of the adapter. It is only cleared, appended to or shortened in place, never
     * replaced, because the adapter built in initRecy keeps this same reference.
     */
    List<CollectBean.Collect> collectList = new ArrayList<>();
    private ConfirmDialog confirmDialog;//提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyCollectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.viewTitle.tvViewTitle.setText("我的收藏");
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query. Returning false reports the
                // action as not handled by this listener.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(binding.etSearch.getText())) {
                        keywords = "";
                    } else {
                        keywords = binding.etSearch.getText().toString();
                    }
                    // A new search always starts from page 1, so the reply replaces the list
                    // instead of appending to it.
                    currentPage = 1;
                    getData();
                }
                return false;
            }
        });
        binding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                // The spinner is closed after a fixed 1000 ms delay whatever the request does; the
                // list itself changes only when the answer arrives.
                refreshLayout.finishRefresh(1000);
                getData();
            }
        });
        binding.refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent; a failed load lowers it again.
                currentPage++;
                // Closed after the same fixed delay as refresh, independent of the request's
                // outcome.
                refreshlayout.finishLoadMore(1000);
                getData();
            }
        });
        // The first load asks for page 1 with the initial keywords value.
        getData();
    }

    private void getData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The page is copied so the callbacks can tell which request they answer, since
            // currentPage may have moved on by the time the reply comes.
            final int page = currentPage;
            jsonObject.put("currentPage", page);
            jsonObject.put("keywords", keywords);
            jsonObject.put("pageSize", pageSize);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/xwjk-doctor/api/v2/dietician/userCenter/collection",
                    jsonObject, CollectBean.class, new JsonHttpRepSuccessListener<CollectBean>() {
                        @Override
                        public void onRequestSuccess(CollectBean collectBean, String msg) {
                            // Page 1 replaces the list and decides between the empty view and the
                            // list; later pages only append, so the empty view can only appear
                            // after a first-page load. A later page answering after a search or
                            // refresh went back to page 1 is dropped.
                            if (page > currentPage) {
                                return;
                            }
                            if (page == 1) {
                                collectList.clear();
                                collectList.addAll(collectBean.data);
                                if (collectList.size() == 0) {
                                    binding.tvEmpty.setVisibility(View.VISIBLE);
                                    binding.refresh.setVisibility(View.GONE);
                                } else {
                                    binding.tvEmpty.setVisibility(View.GONE);
                                    binding.refresh.setVisibility(View.VISIBLE);
                                }
                            } else {
                                collectList.addAll(collectBean.data);
                            }
                            initRecy();
                            // Load-more stays on while the server reports more items than the
                            // pages received so far can hold. With dataTotal 25 and pageSize 10,
                            // page 2 covers 20 and keeps it on, while page 3 covers 30 and turns
                            // it off. A total of exactly 20 turns it off at page 2.
                            if (collectBean.dataTotal <= (pageSize * page)) {
                                binding.refresh.setEnableLoadMore(false);
                            } else {
                                binding.refresh.setEnableLoadMore(true);
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // Only a failed later page that is still the current one is undone. A
                            // failed page 3 with currentPage 3 sets it back to 2, so the next
                            // load-more asks for page 3 again. A stale failure, or a failed page
                            // 1, leaves currentPage alone, so it never drops below 1.
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                            ToastUtils.show(mActivity, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                            // Transport errors undo the page in the same way as a failure reported
                            // by the server.
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            // A JSONException from put lands here, and then no request is sent.
            e.printStackTrace();
        }

    }

    private void initRecy() {
        // The adapter is created only once, and later calls just redraw. A full redraw also
        // rebinds every row, so the positions captured by the click listeners below match the list
        // again.
        if (binding.recy.getAdapter() == null) {
            binding.recy.setAdapter(new RecyclerAdapter<CollectBean.Collect>(mActivity, collectList, R.layout.item_my_collect) {
                @Override
                public void convert(RecycleHolder holder, CollectBean.Collect data, int position) {
                    holder.t(R.id.tv_time, data.addtime);
                    // The picture of the row this view showed before is cancelled if still
                    // loading, and no longer shown.
                    Glide.with(mActivity).clear((Target<?>) holder.getTag());
                    // The default picture is set first, so a reused view shows neither the
                    // previous row's image while the new one loads nor any image when the row is
                    // text.
                    holder.setSrc(R.id.iv_img, R.mipmap.ic_img_default);
                    // Each of the three handled types sets the visibility of all three views,
                    // since a recycled view may still carry the state of another type.
                    if (data.msgtype.equals("text")) {
                        holder.setVisibility(R.id.tv_content, View.VISIBLE);
                        holder.setVisibility(R.id.iv_img, View.GONE);
                        holder.setVisibility(R.id.iv_play, View.GONE);
                        holder.t(R.id.tv_content, data.msg);
                    } else if (data.msgtype.equals("image")) {
                        holder.setVisibility(R.id.tv_content, View.GONE);
                        holder.setVisibility(R.id.iv_img, View.VISIBLE);
                        holder.setVisibility(R.id.iv_play, View.GONE);
                        ImageView iv_img = holder.getView(R.id.iv_img);
                        // The Glide target is stored as the holder's tag, so the next bind of this
                        // view can cancel it above.
                        holder.setTag(Glide.with(mActivity).load(data.imgPath).apply(new RequestOptions().error(R.mipmap.ic_img_default)).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                // Landscape or square pictures get a 120×90 dp frame and are
                                // stretched to fit; portrait ones get 90×120 dp and are cropped to
                                // fill. An 800×600 image takes the first branch and a 600×800 one
                                // the second.
                                if(width>=height){
                                    ViewGroup.LayoutParams layoutParams=iv_img.getLayoutParams();
                                    layoutParams.width=UIUtils.dip2px(mActivity,120);
                                    layoutParams.height=UIUtils.dip2px(mActivity,90);
                                    iv_img.setLayoutParams(layoutParams);
                                    iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                                }else{
                                    ViewGroup.LayoutParams layoutParams=iv_img.getLayoutParams();
                                    layoutParams.width=UIUtils.dip2px(mActivity,90);
                                    layoutParams.height=UIUtils.dip2px(mActivity,120);
                                    iv_img.setLayoutParams(layoutParams);
                                    iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                iv_img.setImageDrawable(resource);
                            }
                        }));
                        iv_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Const.listPics is handed to the viewer screen and is rebuilt on
                                // every tap from the rows whose imgPath is not empty.
                                Const.listPics.clear();
                                int currentIndex=-1;
                                for(int i=0;i<collectList.size();i++){
                                    if(!TextUtils.isEmpty(collectList.get(i).imgPath)){
                                        Const.listPics.add(collectList.get(i).imgPath);
                                    }
                                    // currentIndex becomes the tapped row's place among those
                                    // pictures. With pictures in rows 1 and 4 and row 4 tapped,
                                    // the list holds two paths and the index is 1.
                                    if(i==position){
                                        currentIndex=Const.listPics.size()-1;
                                    }
                                }
                                startActivity(new Intent(mActivity, ImageCheckActivity.class).putExtra("index",currentIndex));
                            }
                        });
                    } else if (data.msgtype.equals("video")) {
                        holder.setVisibility(R.id.tv_content, View.GONE);
                        holder.setVisibility(R.id.iv_img, View.VISIBLE);
                        holder.setVisibility(R.id.iv_play, View.VISIBLE);
                        ImageView iv_play = holder.getView(R.id.iv_play);
                        ImageView iv_img = holder.getView(R.id.iv_img);
                        // Same sizing as image rows, but the picture comes from the video's
                        // thumbnail; the play icon, not the thumbnail, opens the video.
                        holder.setTag(Glide.with(mActivity).load(data.videoThumbPath).apply(new RequestOptions().error(R.mipmap.ic_img_default)).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                if(width>=height){
                                    ViewGroup.LayoutParams layoutParams=iv_img.getLayoutParams();
                                    layoutParams.width=UIUtils.dip2px(mActivity,120);
                                    layoutParams.height=UIUtils.dip2px(mActivity,90);
                                    iv_img.setLayoutParams(layoutParams);
                                    iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                                }else{
                                    ViewGroup.LayoutParams layoutParams=iv_img.getLayoutParams();
                                    layoutParams.width=UIUtils.dip2px(mActivity,90);
                                    layoutParams.height=UIUtils.dip2px(mActivity,120);
                                    iv_img.setLayoutParams(layoutParams);
                                    iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                iv_img.setImageDrawable(resource);
                            }
                        }));
                        // The thumbnail keeps no tap from an image row this view showed before.
                        iv_img.setOnClickListener(null);
                        iv_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoPlayActivity.startAct(mActivity, data.video);
                            }
                        });
                    }
                    holder.click(R.id.tv_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras are added to the intent that opened this screen and sent
                            // back with result code 1. The caller therefore receives the message's
                            // type, text and media paths when this screen closes.
                            Intent intent = getIntent();
                            intent.putExtra("msgtype", collectList.get(position).msgtype);
                            intent.putExtra("msg", collectList.get(position).msg);
                            intent.putExtra("imgPath", collectList.get(position).imgPath);
                            intent.putExtra("video", collectList.get(position).video);
                            intent.putExtra("videoThumbPath", collectList.get(position).videoThumbPath);
                            setResult(1, intent);
                            finish();
                        }
                    });
                    holder.click(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is made on each tap. Deletion starts only when the
                            // callback reports that the cancel button was not the one pressed.
                            confirmDialog = new ConfirmDialog(mActivity, "确认删除这条收藏？", "取消", "确定");
                            confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                                @Override
                                public void onCancelDone(boolean cancelClick) {
                                    if (!cancelClick) {
                                        deleteC(position);
                                    }
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                }
            });
        } else {
            binding.recy.getAdapter().notifyDataSetChanged();
        }
    }

    private void deleteC(int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The row's id is read now, and the same position is used again to remove the row when
            // the reply comes.
            jsonObject.put("id", collectList.get(position).id);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/xwjk-doctor/api/v2/chat/deleteCollect",
                    jsonObject, Object.class, new JsonHttpRepSuccessListener<Object>() {
                        @Override
                        public void onRequestSuccess(Object response, String msg) {
                            // The row is removed only after the server accepts. A full redraw
                            // follows, so the positions held by the other rows' listeners shift
                            // with it.
                            collectList.remove(position);
                            binding.recy.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // On failure the list is left as it was, and only the message is
                            // shown.
                            ToastUtils.show(mActivity, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
