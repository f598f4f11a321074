/*
 * Lets the user pick a hospital from a paged, searchable server list, or add a new one by name,
 * and hands the chosen hospital's id and name back to the calling screen as result extras.
 * initView wires the title bar, pull-to-refresh, load-more and the search key, then fetches page
 * one. getList posts the page number, page size and keywords, and its success callback fills the
 * shared list that initRecy binds to the adapter. currentPage and keywords are state shared
 * between the listeners and getList, so a search or refresh resets the page before the request is
 * sent. Tapping a row and a successful add both finish the screen with the same two extras.
 */
package com.prisalio.yhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.HospitalBean;
import com.prisalio.yhd.databinding.ActivityFinishInfoHospitalBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//完善信息的选择医院
public class FinishInfoHospitalActivity extends BaseActivity {
    ActivityFinishInfoHospitalBinding binding;

    int pageSize = 20;
    /**
     * Page numbers start at 1. Page 1 means a fresh list that replaces the old contents, and any
     * higher page is appended.
     */
    int currentPage = 1;
    /**
     * Holds the search text from the last search key press; an empty string is sent until a search
     * is made.
     */
    String keywords = "";
    /**
     * Shared by reference with the adapter, so it is only changed in place and never reassigned.
     */
    List<HospitalBean.Hospital> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFinishInfoHospitalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitle.setText("选择医院");

        // The layout manager is set up front because the adapter is attached only after the first
        // response arrives.
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));

        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The menu slot shows an add icon at the start side, and tapping it opens the add-hospital
        // dialog.
        binding.viewTitle.tvViewTitleMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_add, 0, 0, 0);
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addHos();
            }
        });
        binding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the spinner after one second without waiting for the
                // request, so a slow response can arrive after the spinner is gone.
                refreshLayout.finishRefresh(1000);
                // Resetting to page 1 makes getList replace the list instead of appending to it.
                currentPage = 1;
                getList();

            }
        });
        binding.refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request is made, and stepped back if it
                // fails. With a size of 20, the second load asks for page 2, which should be items
                // 21 to 40.
                refreshLayout.finishLoadMore(1000);
                currentPage += 1;
                getList();
            }
        });
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; other editor actions are ignored
                // here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = binding.etSearch.getText().toString();
                    // autoRefresh runs the refresh listener above, which sets page 1 and reloads
                    // with the new keywords.
                    binding.refresh.autoRefresh();
                }
                return false;
            }
        });
        // The first load uses page 1 and empty keywords.
        getList();
    }

    private void getList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("keywords", keywords);
            AsynHttpRequest.httpPost(false, FinishInfoHospitalActivity.this, "https://api.example/doctor/api/v2/doctor/hospital/list", jsonObject, HospitalBean.class, new JsonHttpRepSuccessListener<HospitalBean>() {
                @Override
                public void onRequestSuccess(HospitalBean result, String message) {
                    // Only page 1 replaces the contents and chooses between the list and the empty
                    // message. Later pages only append, so an empty later page never changes the
                    // visibility of the empty view.
                    if (currentPage == 1) {
                        list.clear();
                        list.addAll(result.data);
                        if (list.size() > 0) {
                            binding.refresh.setVisibility(View.VISIBLE);
                            binding.tvEmpty.setVisibility(View.GONE);
                        } else {
                            binding.refresh.setVisibility(View.GONE);
                            binding.tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.addAll(result.data);
                    }
                    // This is called on every success, so the first response attaches the adapter
                    // and later ones only notify it.
                    initRecy();
                }

                @Override
                public void onRequestFail(String code, String message) {
                    ToastUtils.show(mActivity, message);
                    // The page never drops below 1, so a failed first load or refresh is simply
                    // retried as page 1 next time.
                    if (currentPage > 1) currentPage -= 1;
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    ToastUtils.show(mActivity, "网络开小差啦");
                    if (currentPage > 1) currentPage -= 1;
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, and the user
            // sees no message.
            e.printStackTrace();
        }
    }

    private void initRecy() {
        // The adapter is created once and keeps a reference to list, so each later change to list
        // needs the notifyDataSetChanged in the else branch.
        if (binding.recy.getAdapter() == null) {
            binding.recy.setAdapter(new RecyclerAdapter<HospitalBean.Hospital>(mActivity, list, R.layout.item_text) {

                @Override
                public void convert(RecycleHolder holder, HospitalBean.Hospital hospital, int position) {
                    holder.setText2(R.id.tv_text, hospital.label);
                }
            }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View v, int pos) {
                    Intent intent = new Intent();
                    // pos indexes list directly, which matches because the adapter shows list in
                    // the same order.
                    intent.putExtra("hospitalId", list.get(pos).value);
                    intent.putExtra("hospitalName", list.get(pos).label);
                    // The selected id and name travel back to the caller as extras on the result
                    // intent, and then the screen closes.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }));
        } else {
            binding.recy.getAdapter().notifyDataSetChanged();
        }
    }


    private void addHos() {
        // The dialog is toggled open here and toggled again by both of its buttons before they
        // act.
        BaseDialog dialog = new BaseDialog(mActivity, R.layout.dialog_add_hospital, Gravity.CENTER, false);
        dialog.toggleDialog();
        dialog.setOnViewClick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.toggleDialog();
            }
        }).setOnViewClick(R.id.sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etInput = dialog.getView(R.id.et_input);
                // An empty name keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(etInput.getText())) {
                    ToastUtils.show(mActivity, "请先输入医院名称");
                } else {
                    // The dialog is closed before the request starts, so after a failed add the
                    // user must open it again to retry.
                    dialog.toggleDialog();
                    addHosNet(etInput.getText().toString());
                }
            }
        });
    }

    private void addHosNet(String hospitalName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hospitalName", hospitalName);
            AsynHttpRequest.httpPost(false, FinishInfoHospitalActivity.this, "https://api.example/doctor/api/v2/doctor/hospital/add", jsonObject, com.alibaba.fastjson.JSONObject.class, new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequestSuccess(com.alibaba.fastjson.JSONObject result, String message) {
                    ToastUtils.show(mActivity, "添加成功");
                    // The id from the response is turned into text, so both extras are strings.
                    String hospitalId = result.getInteger("id") + "";
                    // The name is read back from the response rather than taken from what was
                    // typed.
                    String hospitalName = result.getString("hospitalName");
                    Intent intent = new Intent();
                    intent.putExtra("hospitalId", hospitalId);
                    intent.putExtra("hospitalName", hospitalName);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onRequestFail(String code, String message) {
                    ToastUtils.show(mActivity, message);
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
