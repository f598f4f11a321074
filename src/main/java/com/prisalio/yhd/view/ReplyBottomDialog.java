/*
 * Shows a bottom dialog of quick-reply phrases grouped under four tabs, and hands the tapped
 * phrase's text to a listener. initView wires the close icon and the four tab views, then loads
 * type 1. Each tab click moves the underline drawable to that tab and calls getData with its type,
 * so tv1, tv2, tv3 and tv4 request types 1, 0, 2 and 3. getData stores the requested type in a
 * field, and its success callback checks that field before touching the shared list. initRecy then
 * shows the list or the empty text and creates or refreshes the adapter.
 */
package com.prisalio.yhd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalio.yhd.R;
import com.prisalio.yhd.bean.Reply;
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

public class ReplyBottomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This list backs the adapter and is refilled in place on each successful load.
     */
    List<Reply> list = new ArrayList<>();
    private Context context;
    OnSelectListener selectListener;
    private ImageView iv_close;
    private TextView tv_null,tv1,tv2,tv3,tv4;
    private RecyclerView recy;
    /**
     * Holds the type of the most recent request. Success callbacks compare their own type against
     * it.
     */
    private int type;

    public ReplyBottomDialog(Context context) {
        super(context, R.layout.dialog_reply, Gravity.BOTTOM, true, true);
        this.context = context;
        initView();
    }


    public void setListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //初始化视图
    @SuppressLint("WrongConstant")
    private void initView() {
        iv_close = getView(R.id.iv_close);
        recy = getView(R.id.recy);
        tv_null = getView(R.id.tv_null);

        tv1 = getView(R.id.tv1);
        tv2 = getView(R.id.tv2);
        tv3 = getView(R.id.tv3);
        tv4 = getView(R.id.tv4);

        iv_close.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(context);
        recy.setLayoutManager(mLayoutManager);
        // The first load uses type 1, the same type tv1 requests.
        getData(1);
    }

    //初始化数据
    private void getData(int type) {
        // The field is set before the request goes out. If the user taps tv2 (type 0) and then tv3
        // (type 2) before the first reply arrives, the field is 2 and the reply for type 0 no
        // longer matches.
        this.type = type;
        try {
            JSONObject object = new JSONObject();
            object.put("type",type);
            object.put("currentPage",1);
            // Only the first page of at most 50 phrases is requested; no later page is fetched.
            object.put("pageSize",50);
            AsynHttpRequest.httpPost(false, context, "https://api.clinic.example/doctor-service/api/v2/board/library/term", object,
                    Reply.class, new JsonHttpRepSuccessListener<Reply>() {
                        @Override
                        public void onRequestSuccess(Reply rep, String msg) {
                            // An answer for a tab the user has since left is dropped.
                            if (type != ReplyBottomDialog.this.type) {
                                return;
                            }
                            try {
                                list.clear();
                                // A response with null data leaves the list empty, so initRecy
                                // shows the empty text.
                                if (rep.data != null) {
                                    list.addAll(rep.data);
                                }
                                initRecy();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRequestFail(String code, String msg) {
                            // Failure and error callbacks do not compare the type, so a failure
                            // for an earlier tab still shows its message.
                            ToastUtils.show(context, msg);
                        }
                    }, new JsonHttpRepFailListener() {
                        @Override
                        public void onError(boolean isConnectError, int statusCode, byte[] body, Map<String, String> headers) {
                            ToastUtils.show(context, "网络开小差啦");
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化列表
    private void initRecy() {
        // Unlike the two selection dialogs, no row is appended here, so an empty or null result
        // reaches the empty branch.
        if (list.size() == 0) {
            tv_null.setVisibility(View.VISIBLE);
            recy.setVisibility(View.GONE);
        } else {
            tv_null.setVisibility(View.GONE);
            recy.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first successful load only. Tab switches reuse it because
        // the list instance stays the same.
        if (recy.getAdapter() == null) {
            recy.setAdapter(new RecyclerAdapter<Reply>(context, list, R.layout.item_reply) {
                @Override
                public void convert(RecycleHolder holder, Reply data, int position) {
                    if (data != null) {
                        TextView view = holder.getView(R.id.tv_reply);
                        view.setText(data.content);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the phrase text is reported. The dialog closes right after.
                                selectListener.select(data.content);
                                toggleDialog();
                            }
                        });
                    }
                }
            });
        } else {
            recy.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        // Each tab case puts the underline drawable at the bottom of its own view, clears the
        // other three by passing 0 for every position, then loads that tab's type.
        switch (view.getId()) {
            case R.id.iv_close:
                toggleDialog();
                break;
            case R.id.tv1:
                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_333333_20dp_30x2);
                tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                getData(1);
                break;
            case R.id.tv2:
                tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_333333_20dp_30x2);
                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                getData(0);
                break;
            case R.id.tv3:
                tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_333333_20dp_30x2);
                tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                getData(2);
                break;
            case R.id.tv4:
                tv4.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.bg_333333_20dp_30x2);
                tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
                getData(3);
                break;
        }
    }


    /**
     * Receives the text of the tapped phrase.
     */
    public interface OnSelectListener {

        void select(String reply);
    }

}
