/*
 * Shows a vertical list of meal entries passed in the "cantu" extra, each with a label and a
 * three-column grid of its photos. Tapping a photo copies that entry's whole image list into the
 * shared Const.listPics and opens ImageCheckActivity at the tapped index. The viewer reads its
 * pages from that list rather than from the intent.
 */
package com.prisalio.yhd.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.bean.ChatHistoryResponse;
import com.prisalio.yhd.databinding.ActivityCantuBinding;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.recyHelper.RecycleHolder;
import com.prisalio.yhd.recyHelper.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CantuActivity extends BaseActivity {

    ActivityCantuBinding binding;
    /**
     * Backs the outer adapter directly, so it must be filled before initView attaches the adapter.
     */
    public List<ChatHistoryResponse.ChatHistory.FoodImg> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCantuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarHeight(binding.viewTitle.getRoot());
        binding.viewTitle.tvViewTitle.setText("餐图");
        binding.viewTitle.tvViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.recy.setLayoutManager(new LinearLayoutManager(mActivity));
        list.clear();
        list.addAll((List<ChatHistoryResponse.ChatHistory.FoodImg>)getIntent().getSerializableExtra("cantu"));

        // initView runs after the list is filled, so the adapter sees every entry on its first
        // layout.
        initView();
    }


    private void initView() {
        binding.recy.setAdapter(new RecyclerAdapter<ChatHistoryResponse.ChatHistory.FoodImg>(mActivity,
                list, R.layout.item_can) {
            // Builds the label from type and time: type 2 with time 12:30 gives 中餐12:30, and a
            // type outside 1 to 4 gives just the time. Each row gets a fresh grid adapter over its
            // own foodImageList.
            @Override
            public void convert(RecycleHolder holder, ChatHistoryResponse.ChatHistory.FoodImg data, int pos) {
                //1 早餐 2 中餐 3 加餐 4 晚餐
                holder.setText2(R.id.tv_can_time,(data.type==1?"早餐":data.type==2?"中餐":data.type==3?"加餐":data.type==4?"晚餐":"")+ data.time);

                RecyclerView recycler = holder.getView(R.id.recy_can_pic);
                recycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
                recycler.setAdapter(new RecyclerAdapter<String>(mActivity, data.foodImageList,
                        R.layout.item_can_pic_act) {
                    @Override
                    public void convert(RecycleHolder holder, String picUrl, int pos) {
                        holder.imgNetR(R.id.iv_can_pic, picUrl);
                    }
                }.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(View view, int pos) {

                        //点击图片放大查看
                        Const.listPics.clear();
                        // The copy must come before starting the viewer, because the viewer counts
                        // and shows its pages from Const.listPics and empties it when it closes
                        // for good; pos is the index within this row's images.
                        Const.listPics.addAll(data.foodImageList);
                        startActivity(new Intent(mActivity, ImageCheckActivity.class)
                                .putExtra("index", pos));
                    }
                }));
            }
        });
    }


}
