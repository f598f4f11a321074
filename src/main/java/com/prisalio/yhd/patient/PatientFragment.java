/*
 * Patient-management screen that shows a paged, searchable patient list and a row of status
 * counters, each of which opens a web page. Refresh, search and load-more first change the shared
 * fields currentPage and keywords, then call getPatientList. That method builds the request from
 * those fields together with deptId and docterId; its callback fills list, and initRecy shows it.
 * getStatistics fills the counters separately. For role "7" there are also department and doctor
 * pickers and an add-patient menu. Choosing a filter only stores it, and the list changes on the
 * next search or refresh.
 */
package com.prisalio.yhd.patient;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.bean.PatientBean;
import com.prisalio.yhd.databinding.FragmentPatientBinding;
import com.prisalio.yhd.net.AsynHttpRequest;
import com.prisalio.yhd.net.JsonHttpRepFailListener;
import com.prisalio.yhd.net.JsonHttpRepSuccessListener;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;
import com.prisalio.yhd.utils.ToastUtils;
import com.prisalio.yhd.view.PatientDeptBottomDialog;
import com.prisalio.yhd.view.PatientDocterBottomDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatientFragment extends BaseFragment {
    /**
     * Static, so one flag serves every instance and can be set without a reference to this
     * fragment; onResume uses it once and then clears it.
     */
    public static boolean needRefresh = false;
    FragmentPatientBinding binding;
    /**
     * One-based page number used for the next request. Load-more raises it, while refresh and
     * search set it back to 1.
     */
    int currentPage = 1;
    /**
     * Sent as the page size and also used by the success handler to decide whether another page
     * exists.
     */
    int pageSize = 10;
    /**
     * The adapter is built once around this same list object, so the list must be changed in place
     * (clear and addAll) and never replaced.
     */
    List<PatientBean.Patient> list = new ArrayList<>();
    private InputMethodManager imm;
    /**
     * Taken from the input field only when a search is started, so load-more keeps using the last
     * searched text even if the field has changed since.
     */
    String keywords = "";
    /**
     * An empty deptId or docterId means no filter. docterName is kept only so the add-patient page
     * can be given the chosen doctor.
     */
    String deptId = "";
    String docterId = "";
    String docterName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPatientBinding.inflate(inflater, container, false);
        setStatusBarHeight(binding.viewTitle.viewTitle);
        initView();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh starts the refresh-layout's refresh, which runs the OnRefreshListener below,
        // so the page and both requests reset through the usual path.
        if (needRefresh) {
            binding.refreshLayout.autoRefresh();
            needRefresh = false;
        }
    }

    private void initView() {
        binding.viewTitle.tvViewTitleBack.setVisibility(View.GONE);
        binding.viewTitle.tvViewTitle.setText("患者管理");
        // Only role "7" gets the add-patient menu text and the filter pickers. getPatientList also
        // sends deptid and doctorId only for this role.
        if (preferences.getRole().equals("7")) {
            binding.viewTitle.tvViewTitleMenu.setText("添加患者");
            binding.tvDept.setVisibility(View.VISIBLE);
            binding.tvDocter.setVisibility(View.VISIBLE);
        }
        binding.viewTitle.tvViewTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                try {
                    // The doctor name is URL-encoded because it may contain non-ASCII text. UTF-8
                    // is a charset every Java platform supports, so the catch branch with the
                    // unencoded name is not expected to run.
                    String name = URLEncoder.encode(docterName, "UTF-8");
                    url = "https://api.clinic.example/doctorH5/index.html#/pages/manage/add_patient?doctorid=" + docterId + "&doctorName=" + name + "&userid=" + preferences.getUserId();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    url = "https://api.clinic.example/doctorH5/index.html#/pages/manage/add_patient?doctorid=" + docterId + "&doctorName=" + docterName + "&userid=" + preferences.getUserId();

                }
                WebviewActivity.startActivity(mActivity, "添加患者", url);


            }
        });
        binding.tvDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientDeptBottomDialog dialog = new PatientDeptBottomDialog(mActivity);
                dialog.setListener(new PatientDeptBottomDialog.OnSelectListener() {
                    @Override
                    public void select(String id, String name) {
                        // Choosing "全部" or another department also clears the doctor, since a
                        // doctor filter belongs to a specific department.
                        if (name.equals("全部")) {
                            binding.tvDept.setText("");
                            deptId = "";
                            binding.tvDocter.setText("");
                            docterId = "";
                            docterName = "";
                        } else {
                            // Picking the department that is already selected keeps the chosen
                            // doctor. Only a different department clears it.
                            if (!id.equals(deptId)) {
                                binding.tvDocter.setText("");
                                docterId = "";
                                docterName = "";
                            }
                            binding.tvDept.setText(name);
                            deptId = id;
                        }
                    }
                });
                dialog.toggleDialog();
            }
        });
        binding.tvDocter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor dialog is built with deptId, so a department has to be chosen first.
                if (TextUtils.isEmpty(deptId)) {
                    ToastUtils.show(mActivity, "请先选择科室");
                    return;
                }
                PatientDocterBottomDialog dialog = new PatientDocterBottomDialog(mActivity, deptId);
                dialog.setListener(new PatientDocterBottomDialog.OnSelectListener() {
                    @Override
                    public void select(String id, String name) {
                        if (name.equals("全部")) {
                            binding.tvDocter.setText("");
                            docterId = "";
                            docterName = "";
                        } else {
                            binding.tvDocter.setText(name);
                            docterId = id;
                            docterName = name;
                        }
                    }
                });
                dialog.toggleDialog();
            }
        });
        // Used only to hide the soft keyboard after a search.
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is stopped after a fixed 1000 ms delay, however the requests turn
                // out. Both the page and the counters are reloaded.
                refreshLayout.finishRefresh(1000);
                currentPage = 1;
                getStatistics();
                getPatientList();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currentPage is raised before the request is sent; a failed request lowers it
                // again, so the next load-more asks for that page once more.
                refreshLayout.finishLoadMore(1000);
                currentPage++;
                getPatientList();
            }
        });
        binding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to page 1 makes the success handler replace the list rather than
                // append to it.
                currentPage = 1;
                keywords = binding.etPatient.getText().toString();
                getPatientList();
                imm.hideSoftInputFromWindow(binding.etPatient.getWindowToken(), 0);

            }
        });
        binding.etPatient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击了搜索
                    currentPage = 1;
                    keywords = binding.etPatient.getText().toString();
                    getPatientList();
                    imm.hideSoftInputFromWindow(binding.etPatient.getWindowToken(), 0);
                }
                // Returning false leaves the editor action unconsumed, so the system's own
                // handling of the key still runs.
                return false;
            }
        });
        // The first load runs while the view is created, before any refresh gesture.
        getStatistics();
        getPatientList();
        // Each tile opens a web page. The first tile opens the group page, and the others open
        // patient_list with their own status value. The counts shown on the tiles come from
        // getStatistics, data1 to data9, in the same order.
        binding.llBq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "标签", "https://api.clinic.example/doctorH5/index.html#/pages/manage/group?userid=" + preferences.getUserId());
            }
        });
        binding.llDpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "待评估", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=4");
            }
        });
        binding.llFadzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "方案定制中", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=6");

            }
        });
        binding.llDzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "待执行", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=0");
            }
        });
        binding.llZxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "执行中", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=1");
            }
        });
        binding.llZxjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "执行结束", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=2");
            }
        });
        binding.llZtzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "暂停执行", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=3");
            }
        });
        binding.llFt3j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "反馈3斤", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=8");
            }
        });
        binding.llFt5j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.startActivity(mActivity, "反馈5斤", "https://api.clinic.example/doctorH5/index.html#/pages/manage/" + "patient_list?userid=" + preferences.getUserId() + "&role=" + preferences.getRole() + "&status=9");
            }
        });
    }

    private void getPatientList() {
        // The requested page is captured so the callbacks can tell whether currentPage has moved
        // since. For example, if load-more asks for page 3 and the user then refreshes
        // (currentPage becomes 1), the late page-3 reply fails the check 3 > 1 and is dropped.
        final int page = currentPage;
        try {
            JSONObject object = new JSONObject();
            object.put("role", preferences.getRole());
            object.put("currentPage", currentPage);
            object.put("pageSize", pageSize);
            object.put("keywords", keywords);
            // When no filter is chosen, the empty strings are sent as they are.
            if (preferences.getRole().equals("7")) {
                object.put("deptid", deptId);
                object.put("doctorId", docterId);
            }
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-api/api/v2/patient/list", object, PatientBean.class, new JsonHttpRepSuccessListener<PatientBean>() {
                @Override
                public void onRequestSuccess(PatientBean bean, String msg) {
                    // A later page that answers after a refresh or search went back to page 1
                    // belongs to the old list.
                    if (page > currentPage) {
                        return;
                    }
                    try {
                        // Load-more stays on while more rows exist past this page. With dataTotal
                        // 25 and pageSize 10, page 2 gives 25 > 20, so it stays on; page 3 gives
                        // 25 > 30, which is false, so it turns off.
                        if (bean.dataTotal > pageSize * page) {
                            binding.refreshLayout.setEnableLoadMore(true);
                        } else {
                            binding.refreshLayout.setEnableLoadMore(false);
                        }
                        // Page 1 replaces the list and later pages append.
                        if (page == 1) {
                            list.clear();
                            list.addAll(bean.data);
                        } else {
                            list.addAll(bean.data);
                        }
                        // This creates the adapter the first time and otherwise refreshes the rows
                        // already shown.
                        initRecy();
                    } catch (Exception e) {
                        // Any failure here, such as a null data list reaching addAll, is only
                        // logged. On page 1 the list may already have been cleared by then.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(String code, String msg) {
                    // The early raise is undone only while no refresh, search or further load-more
                    // has changed currentPage since, and page 1 is never lowered. If page 2 fails
                    // while currentPage is still 2, it drops to 1, so the next load-more asks for
                    // page 2 again.
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, msg);
                }
            }, new JsonHttpRepFailListener() {
                @Override
                public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                    // A transport error undoes the page raise the same way, but shows a fixed
                    // message instead of the server's.
                    if (page > 1 && page == currentPage) {
                        currentPage--;
                    }
                    ToastUtils.show(mActivity, "网络开小差啦");
                }
            });
        } catch (Exception e) {
            // Catches failures while building the JSON request body.
            e.printStackTrace();
        }

    }

    private void initRecy() {
        // The adapter keeps a reference to list, so later calls only need a full
        // notifyDataSetChanged.
        if (binding.recy.getAdapter() == null) {
            binding.recy.setAdapter(new RecyclerAdapter<PatientBean.Patient>(mActivity, list, R.layout.item_patient) {
                @Override
                public void convert(RecycleHolder holder, PatientBean.Patient data, int position) {
                    // Sex 1 and 2 get their own labels, and any other value is shown as unknown,
                    // followed by the age.
                    holder.setText2(R.id.tv_name_sex, data.userName + (data.sex == 1 ? "  男  " : data.sex == 2 ? "  女  " : "  未知  ") + data.age + "岁");
                    holder.setText2(R.id.tv_time, data.addtime);
                    holder.imgNetCUser(R.id.iv_header,data.headImg);
                }
            }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View childView, int postion) {
                    // postion indexes list directly, which works because the adapter shows list in
                    // the same order.
                    WebviewActivity.startActivity(mActivity, "患者详情", "https://api.clinic.example/doctorH5/index.html#/pages/manage/silk_details?id=" + list.get(postion).userId + "&recipeId=" + list.get(postion).recipeId + "&role=" + preferences.getRole() + "&userid=" + preferences.getUserId());

                }
            }));
        } else {
            binding.recy.getAdapter().notifyDataSetChanged();
        }
    }

    private void getStatistics() {
        try {
            JSONObject object = new JSONObject();
            object.put("role", preferences.getRole());
            // Only the role is sent. The reply is read as a fastjson object, and its data1 to
            // data9 fields fill the nine counters.
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-api/api/v2/patient/statistics", object, com.alibaba.fastjson.JSONObject.class, new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequestSuccess(com.alibaba.fastjson.JSONObject object, String msg) {
                    try {
                        // fastjson's getIntValue gives 0 for a missing or null key, so an absent
                        // counter is shown as 0.
                        binding.tvBq.setText("" + object.getIntValue("data1"));
                        binding.tvDpg.setText("" + object.getIntValue("data2"));
                        binding.tvFadzz.setText("" + object.getIntValue("data3"));
                        binding.tvDzx.setText("" + object.getIntValue("data4"));
                        binding.tvZxz.setText("" + object.getIntValue("data5"));
                        binding.tvZxjs.setText("" + object.getIntValue("data6"));
                        binding.tvZtzx.setText("" + object.getIntValue("data7"));
                        binding.tvFt3j.setText("" + object.getIntValue("data8"));
                        binding.tvFt5j.setText("" + object.getIntValue("data9"));

                    } catch (Exception e) {
                        // Any exception while setting the counters is only logged, and the
                        // counters already shown stay as they were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFail(String code, String msg) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released with the fragment. After this, the views can only be reached
        // through binding by callbacks that arrive later.
        binding = null;
    }
}
