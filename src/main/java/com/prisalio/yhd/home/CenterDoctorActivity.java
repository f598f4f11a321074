/*
 * Shows a paged list of doctors for the current user's role, fetched by POST ten at a time.
 * onCreate inflates the view binding and hands off to initView, which wires pull-to-refresh and
 * load-more and requests the first page. getData sends the page held in currentPage and passes
 * each parsed reply to initRecy, which replaces or extends dList depending on whether currentPage
 * is 1. The single adapter is built over dList itself, so later pages only need a change
 * notification; tapping a row opens DocterCardActivity for that doctor.
 */
package com.prisalio.yhd.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.DocterDetail;
import com.prisalio.yhd.databinding.ActivityCenterDoctorBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 中心医生
 */
public class CenterDoctorActivity extends BaseActivity {
    ActivityCenterDoctorBinding binding;
    // 数据列表
    List<DocterDetail> dList = new ArrayList<>();
    // 页数
    int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCenterDoctorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        // 设置状态栏高度
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitle.setText("中心医生");
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes after a fixed one-second delay whatever the request's
                // outcome; the reply is handled separately by getData's listeners.
                binding.refreshLayout.finishRefresh(1000);
                // Resetting to page 1 makes initRecy replace dList instead of appending to it.
                currentPage = 1;
                getData();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                binding.refreshLayout.finishLoadMore(1000);
                // The page number advances before the request and goes back if the request fails,
                // so the next load-more asks for that page once more.
                currentPage++;
                getData();
            }
        });

        // Loads page 1 on open; currentPage starts at 1, so the reply takes initRecy's replace
        // branch.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The requested page is captured so the callbacks can tell whether a refresh or another
        // load-more has moved currentPage on before the reply arrives.
        final int page = currentPage;
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("role", preferences.getRole());
            jsonParams.put("currentPage", currentPage);
            // Load-more does not stop on a short or empty page: an empty reply appends nothing and
            // the advanced page number stays, so the next load-more asks for the page after it.
            jsonParams.put("pageSize", 10);
            AsynHttpRequest.httpPost(false, mActivity, "https://apis.example/xwjk-doctor/api/v2/doctor/list", jsonParams, com.alibaba.fastjson.JSONObject.class,
                    new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                        @Override
                        public void onRequestSuccess(com.alibaba.fastjson.JSONObject result, String msg) {
                            // A later page that answers after a refresh went back to page 1
                            // belongs to the old list.
                            if (page > currentPage) {
                                return;
                            }
                            try {
                                // A missing "data" array throws inside the try, leaves the list
                                // unchanged and counts as a failed request.
                                JSONArray array = result.getJSONArray("data");
                                List<DocterDetail> mList = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i);
                                    // Each element is turned back into text and parsed by Gson
                                    // into a DocterDetail, so field mapping follows Gson's rules
                                    // for that class.
                                    mList.add(new Gson().fromJson(jsonObject.toString(), DocterDetail.class));
                                }
                                // initRecy picks replace or append from currentPage as it is when
                                // the reply arrives, not from page; only replies for a later page
                                // than currentPage are dropped above.
                                initRecy(mList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onRequestFail("", "网络开小差啦");
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // Roll back only a page number that load-more advanced and that is
                            // still the latest request. Example: page 3 fails while currentPage is
                            // 3, so it becomes 2; if a refresh has already reset currentPage to 1,
                            // it is left alone.
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                            ToastUtils.show(mActivity, msg);
                        }
                    },
                    new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            // Same rollback as onRequestFail, for transport-level errors.
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                            ToastUtils.show(mActivity, "网络开小差啦");
                        }
                    }
            );
        } catch (Exception e) {
            // Reached when building the parameters throws; no request goes out and a page advanced
            // by load-more is not rolled back.
            e.printStackTrace();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecy(List<DocterDetail> mList) {
        // Page 1 replaces the whole list, and only here is the empty state chosen: no doctors
        // hides the refresh layout and shows tvNull.
        if (currentPage == 1) {
            dList.clear();
            dList.addAll(mList);
            if (dList.size() > 0) {
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.tvNull.setVisibility(View.GONE);
            } else {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.tvNull.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages append; an empty later page leaves the list and visibility unchanged.
            dList.addAll(mList);
        }

        if (binding.recy.getAdapter() == null) {
            // Built once, over dList itself, so the clear and addAll above are what the adapter
            // shows after notifyDataSetChanged.
            RecyclerAdapter<DocterDetail> adapter = new RecyclerAdapter<DocterDetail>(mActivity, dList, R.layout.item_center_doctor) {
                @Override
                public void convert(RecycleHolder holder, DocterDetail bean, int position) {
                    ((TextView) holder.getView(R.id.tv_name)).setText(bean.userName);
                    holder.imgNetCUser(R.id.iv_header, bean.headImg);
                    holder.t(R.id.tv_level, bean.jobTitle);
                    holder.t(R.id.tv_hospital, bean.hospitalName);
                }
            }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                    Intent intent = new Intent(mActivity, DocterCardActivity.class);
                    // The id is read from dList at click time and passed as text under the "did"
                    // extra that DocterCardActivity reads.
                    intent.putExtra("did", "" + dList.get(position).userId);
                    startActivity(intent);
                }
            });
            binding.recy.setAdapter(adapter);
        } else {
            binding.recy.getAdapter().notifyDataSetChanged();
        }
    }
}
