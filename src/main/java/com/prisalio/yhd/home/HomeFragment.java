/*
 * Builds a home screen whose layout depends on the stored role. Role "3" shows a single-profile
 * panel filled from one request. Role "7" shows a horizontal carousel of doctors whose arrow
 * buttons scroll it, and currentPosition is shared between the carousel's scroll listener and
 * those buttons. For every role it then requests statistics counts and a follow list, and wires
 * many tiles to open WebviewActivity pages or native activities, passing the user id and often the
 * role as query parameters. Each request is asynchronous and writes into the shared binding when
 * its callback fires; onDestroy clears that binding, so the profile, statistics and follow
 * callbacks check it before touching views.
 */
package com.prisalio.yhd.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.prisalio.yhd.R;
import com.prisalio.yhd.WebviewActivity;
import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.bean.DocterDetail;
import com.prisalio.yhd.bean.HomeFollow;
import com.prisalio.yhd.databinding.FragmentHomeBinding;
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

public class HomeFragment extends BaseFragment {
    /**
     * Inflated in onCreateView and set to null in onDestroy; every view access in this class goes
     * through it.
     */
    FragmentHomeBinding binding;
    /**
     * First visible index of the doctor carousel, as last read when its scroll state changed. It
     * starts at 0, so the arrows work before any scroll. The value -1 means the last lookup failed
     * or found no position, and it disables the right arrow until a later scroll updates it.
     */
    int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before initView runs, because initView reads every view from it;
        // attachToRoot is false so the fragment manager attaches the returned root itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        setStatusBarHeight(binding.flTitle);
        // initView runs before the root is returned, so every request it starts can only answer
        // after the views exist.
        initView();
        return binding.getRoot();
    }

    private void initView() {
        // The two role checks are independent, not else-if. A role matching neither value changes
        // no panel visibility and sets up no carousel, while the statistics and follow requests
        // below still run for it.
        if (preferences.getRole().equals("3")) {
            binding.llDocter.setVisibility(View.VISIBLE);
            binding.llNurse.setVisibility(View.GONE);
            // Only role "3" loads its own profile; flZxys is made INVISIBLE rather than GONE, so
            // it keeps its space in the layout.
            getDocterDetail();
            binding.flZxys.setVisibility(View.INVISIBLE);
        }
        if (preferences.getRole().equals("7")) {
            binding.llNurse.setVisibility(View.VISIBLE);
            binding.llDocter.setVisibility(View.GONE);
            //推荐医生
            binding.recyTop.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            getDocterList();
            binding.flZxys.setVisibility(View.VISIBLE);
            // Recording the first visible item on every scroll state change (drag start, settling,
            // idle) keeps currentPosition in step with both finger scrolls and the smooth scrolls
            // started by the arrows.
            binding.recyTop.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // With no children, whether the list is empty or not yet laid out, the
                    // previous value is kept.
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        try {
                            currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            Log.e("===", "====+++" + currentPosition);
                        }catch (Exception e){
                            // A failed lookup, such as a failed cast, sets -1;
                            // findFirstVisibleItemPosition can also return -1
                            // (RecyclerView.NO_POSITION) on its own.
                            currentPosition = -1;
                        }
                    }
                }
            });
            binding.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("===", "====+++" + currentPosition);
                    // Steps back by one item: with currentPosition 4 it scrolls to index 3; at 0
                    // or -1 it scrolls to the start.
                    if (currentPosition > 0) {
                        binding.recyTop.smoothScrollToPosition(currentPosition - 1);
                    } else {
                        binding.recyTop.smoothScrollToPosition(0);
                    }
                    Log.e("===", "====--+++" + currentPosition);
                }
            });
            binding.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("===", "====+++" + currentPosition);
                    // Targets three past the first visible item: from first visible index 2 it
                    // asks for index 5 to be brought into view. When currentPosition is -1 the tap
                    // does nothing.
                    if (currentPosition >= 0) {
                            binding.recyTop.smoothScrollToPosition(3 + currentPosition);
                    }
                    Log.e("===", "====--+++" + currentPosition);
                }
            });
        }
        // The follow list is vertical and is set up for every role, before getFollowList can
        // deliver any data.
        binding.recyHint.setLayoutManager(new LinearLayoutManager(mActivity));
        //获取各种数据
        getStatistics();
        // The statistics and follow requests run for all roles; their callbacks may arrive in
        // either order, which is harmless because each writes to its own views.
        getFollowList();
        //名片
        binding.tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without a "did" extra, unlike the carousel item click, which passes the
                // chosen doctor's id.
                Intent mIntent = new Intent(mActivity,DocterCardActivity.class);
                startActivity(mIntent);
            }
        });
        //电子医嘱
        binding.tvDzyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id and role are read from preferences when the tile is tapped, not when
                // the listener is set, so each page gets the values current at that moment. Some
                // pages below receive only the user id.
                WebviewActivity.startActivity(mActivity, "电子医嘱", "https://api.clinic.example/doctorH5/index.html#/pages/home/electronic_medical_order/electronic_medical_order?userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //随访管理
        binding.tvSfgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "随访管理", "https://api.clinic.example/doctorH5/index.html#/pages/followUpPlan/list?userid=" + preferences.getUserId());
            }
        });
        //预约管理
        binding.tvYygl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "预约管理", "https://api.clinic.example/doctorH5/index.html#/pages/bookingManagement/index?userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //群发消息
        binding.tvQfxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "群发消息", "https://api.clinic.example/doctorH5/index.html#/pages/massSending/massSending?userid=" + preferences.getUserId());
            }
        });
        //待办事项
        binding.tvDbsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "待办事项", "https://api.clinic.example/doctorH5/index.html#/pages/home/to_do_list/to_do_list?userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //我的患者
        binding.flWdhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manage_home tiles open the same page and differ only in the datalist value
                // (1, 2, 3, 4 and 6) and the title; the intervention tile instead opens a page of
                // its own.
                WebviewActivity.startActivity(mActivity, "我的患者", "https://api.clinic.example/doctorH5/index.html#/pages/home/manage_home?datalist=1&title=我的患者&userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //昨日新增
        binding.flZrxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "昨日新增", "https://api.clinic.example/doctorH5/index.html#/pages/home/manage_home?datalist=2&title=昨日新增&userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //建档患者
        binding.flJdhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "建档患者", "https://api.clinic.example/doctorH5/index.html#/pages/home/manage_home?datalist=3&title=建档患者&userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //转诊患者
        binding.flZzhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "转诊患者", "https://api.clinic.example/doctorH5/index.html#/pages/home/manage_home?datalist=4&title=转诊患者&userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //干预服务患者
        binding.flGyfwhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "干预患者", "https://api.clinic.example/doctorH5/index.html#/pages/manage/intervene_service?userid=" + preferences.getUserId());
            }
        });
        //科研管理患者
        binding.flKyglhz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "科研患者", "https://api.clinic.example/doctorH5/index.html#/pages/home/manage_home?datalist=6&title=科研患者&userid=" + preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
        //咨询医生
        binding.flZxys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with no extras; its tile is made visible only for role "7" and invisible
                // for role "3".
                Intent mIntent = new Intent(mActivity,CenterDoctorActivity.class);
                startActivity(mIntent);
            }
        });
        //跟踪提醒
        binding.ivGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewActivity.startActivity(mActivity, "跟踪提醒", "https://api.clinic.example/doctorH5/index.html#pages/home/remind_list/remind_list?userid="+preferences.getUserId()+"&role="+preferences.getRole());
            }
        });
    }

    /**
     * Requests the first page of up to 10 doctors for the current role. On success it turns each
     * entry of "data" into a DocterDetail and hands the whole list to initDListRecy. A
     * server-level failure shows the server's message, while a transport error shows a fixed
     * toast. The outer try only covers building the request body and starting the call.
     */
    private void getDocterList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role", preferences.getRole());
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageSize", 10);
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-service/api/v2/doctor/list", jsonObject, com.alibaba.fastjson.JSONObject.class, new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequestSuccess(com.alibaba.fastjson.JSONObject jsonObject, String msg) {
                    // Any exception while reading or converting entries lands in the catch below
                    // before initDListRecy runs, so a partly converted list is never shown.
                    try {
                        JSONArray mArray = jsonObject.getJSONArray("data");
                        List<DocterDetail> list = new ArrayList<>();
                        for (int i = 0; i < mArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject dObject = mArray.getJSONObject(i);
                            // Each fastjson object is written back to a string and parsed again
                            // with Gson, so fields map onto DocterDetail by Gson's rules.
                            list.add(new Gson().fromJson(dObject.toString(), DocterDetail.class));
                        }
                        initDListRecy(list);
                    } catch (Exception e) {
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

    /**
     * Each call replaces the carousel adapter. convert fills name, avatar and hospital for each
     * row through RecycleHolder helpers. The item click reads the same list by position, so
     * position must stay an index into that list.
     */
    private void initDListRecy(List<DocterDetail> list) {
        binding.recyTop.setAdapter(new RecyclerAdapter<DocterDetail>(mActivity, list, R.layout.item_home_nurse) {
            @Override
            public void convert(RecycleHolder holder, DocterDetail data, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(data.userName);
                holder.imgNetCUser(R.id.iv_header, data.headImg);
                holder.t(R.id.tv_hospital, data.hospitalName);
            }
        }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                Intent mIntent = new Intent(mActivity,DocterCardActivity.class);
                // Prefixing with "" turns userId, whatever its type, into the String extra "did"
                // that DocterCardActivity receives.
                mIntent.putExtra("did",""+list.get(position).userId);
                startActivity(mIntent);
            }
        }));
    }

    /**
     * Asks for the profile of the logged-in user, sending the same user id as both userid and
     * doctorId, and parses the reply directly into DocterDetail. Empty text fields become blank
     * text. An empty job title hides tvLevel instead of leaving an empty label.
     */
    private void getDocterDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", preferences.getUserId());
            jsonObject.put("doctorId", preferences.getUserId());
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-service/api/v2/doctor/doctorInfo", jsonObject, DocterDetail.class, new JsonHttpRepSuccessListener<DocterDetail>() {
                @Override
                public void onRequestSuccess(DocterDetail docterDetail, String msg) {
                    if (binding == null) {
                        return;
                    }
                    binding.tvName.setText(TextUtils.isEmpty(docterDetail.userName) ? "" : docterDetail.userName);
                    if (TextUtils.isEmpty(docterDetail.jobTitle)) {
                        binding.tvLevel.setVisibility(View.GONE);
                    } else {
                        binding.tvLevel.setVisibility(View.VISIBLE);
                        binding.tvLevel.setText(docterDetail.jobTitle);
                    }
                    // Hospital and department are always joined with one space, even if either is
                    // empty: hospital "A" with an empty department shows "A ".
                    binding.tvHospital.setText((TextUtils.isEmpty(docterDetail.hospitalName) ? "" : docterDetail.hospitalName) + " " + (TextUtils.isEmpty(docterDetail.deptName) ? "" : docterDetail.deptName));
                    // If the image fails to load, the default user icon is shown.
                    Glide.with(mActivity).load(docterDetail.headImg).apply(new RequestOptions().error(R.mipmap.ic_default_user)).into(binding.ivHeader);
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

    /**
     * Fetches aggregate counts for the current role and writes them into the tiles: data1 to data6
     * map to the six patient tiles, and data8 maps to the flZxys tile. The today counts then set
     * the badges.
     */
    private void getStatistics() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("role", preferences.getRole());
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-service/api/v2/doctor/statistics", jsonObject, com.alibaba.fastjson.JSONObject.class, new JsonHttpRepSuccessListener<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequestSuccess(com.alibaba.fastjson.JSONObject jsonObject, String msg) {
                    if (binding == null) {
                        return;
                    }
                    // The "" prefix turns each Integer into display text.
                    binding.tvWdhz.setText(""+jsonObject.getInteger("data1"));
                    binding.tvZrxz.setText(""+jsonObject.getInteger("data2"));
                    binding.tvJdhz.setText(""+jsonObject.getInteger("data3"));
                    binding.tvZzhz.setText(""+jsonObject.getInteger("data4"));
                    binding.tvGyfwhz.setText(""+jsonObject.getInteger("data5"));
                    binding.tvKyglhz.setText(""+jsonObject.getInteger("data6"));
                    binding.tvZxys.setText(""+jsonObject.getInteger("data8"));

                    // Badges are only made visible here and never hidden again, so a zero count
                    // leaves a badge as the layout set it. The today keys do not follow the tile
                    // numbering: todayData2 feeds tvJdhzAdd and todayData3 feeds tvGyfwhzAdd. A
                    // todayData3 of 5 shows "+5", and 0 leaves that badge untouched.
                    if (jsonObject.getInteger("todayData1") > 0) {
                        binding.tvWdhzAdd.setVisibility(View.VISIBLE);
                        binding.tvWdhzAdd.setText("+"+jsonObject.getInteger("todayData1"));
                    }
                    if (jsonObject.getInteger("todayData2") > 0) {
                        binding.tvJdhzAdd.setVisibility(View.VISIBLE);
                        binding.tvJdhzAdd.setText("+"+jsonObject.getInteger("todayData2"));
                    }
                    if (jsonObject.getInteger("todayData3") > 0) {
                        binding.tvGyfwhzAdd.setVisibility(View.VISIBLE);
                        binding.tvGyfwhzAdd.setText("+"+jsonObject.getInteger("todayData3"));
                    }
                    if (jsonObject.getInteger("todayData4") > 0) {
                        binding.tvKyglhzAdd.setVisibility(View.VISIBLE);
                        binding.tvKyglhzAdd.setText("+"+jsonObject.getInteger("todayData4"));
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

    /**
     * Requests follow items for the user and role. A non-empty data list shows the RecyclerView
     * and builds its adapter, while an empty one shows tvHintNull instead. The two views are
     * toggled together, so only one of them is visible after a reply.
     */
    private void getFollowList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", preferences.getUserId());
            jsonObject.put("doctorId", preferences.getUserId());
            jsonObject.put("role", preferences.getRole());
            AsynHttpRequest.httpPost(false, mActivity, "https://api.clinic.example/doctor-service/api/v2/doctor/follow/list", jsonObject, HomeFollow.class, new JsonHttpRepSuccessListener<HomeFollow>() {
                @Override
                public void onRequestSuccess(HomeFollow homeFollow, String msg) {
                    if (binding == null) {
                        return;
                    }
                    // The adapter is built only in the non-empty case; an earlier adapter stays
                    // attached but hidden when a later reply is empty.
                    if (homeFollow.data.size() > 0) {
                        binding.tvHintNull.setVisibility(View.GONE);
                        binding.recyHint.setVisibility(View.VISIBLE);
                        initFListRecy(homeFollow.data);
                    } else {
                        binding.tvHintNull.setVisibility(View.VISIBLE);
                        binding.recyHint.setVisibility(View.GONE);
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

    /**
     * Binds avatar, title and formatted time for each follow row, and replaces any earlier adapter
     * on every call.
     */
    private void initFListRecy(List<HomeFollow.Follow> list) {
        binding.recyHint.setAdapter(new RecyclerAdapter<HomeFollow.Follow>(mActivity, list, R.layout.item_home_hint) {
            @Override
            public void convert(RecycleHolder holder, HomeFollow.Follow data, int position) {
                holder.imgNetCUser(R.id.iv_header, data.headImg);
                ((TextView) holder.getView(R.id.tv_hint)).setText(data.title);
                holder.t(R.id.tv_time, data.timeFormat);
            }
        }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {

            }
        }));
    }

    /**
     * The binding is dropped in onDestroy to release the view hierarchy held by this fragment;
     * request callbacks that answer later find it null and leave the screen alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
