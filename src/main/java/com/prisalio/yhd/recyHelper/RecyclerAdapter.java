/*
 * Generic RecyclerView adapter with a single row layout. Each row inflates mLayoutId into a
 * RecycleHolder. On binding, the holder, the item at that position and the position go to the
 * subclass's convert method. If an item click listener is set, binding also attaches it to the
 * row. The scrolling and animation flags are only stored here; runEnterAnimation has an empty
 * body.
 */
package com.prisalio.yhd.recyHelper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mDatas;
    private int mLayoutId;
    public boolean isScrolling = false;

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public boolean needAnima=true;

    /**
     * This constructor leaves mDatas null and mLayoutId 0. With a null list, getItemCount reports
     * 0, so no rows are created or bound.
     */
    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public RecyclerAdapter<T> setAnima(boolean ifanima) {
        this.needAnima=ifanima;
        return this;
    }

    public RecyclerAdapter(Context mContext, List<T> mDatas, int mLayoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<T> getList() {
        return mDatas;
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the LayoutParams, but RecyclerView adds the
        // view itself.
        return new RecycleHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position);
    }
    private OnItemClickListener onItemClickListener;
    public RecyclerAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
    private int lastAnimatedPosition = -1;
    boolean animationsLocked = false;

    @Override
    public void onBindViewHolder(final RecycleHolder holder, int position) {
        runEnterAnimation(holder.itemView, position);
        if (onItemClickListener!=null)
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ii","iiiiii");
                if (mDatas==null||mDatas.size()==0){
                    return;
                }
                // getLayoutPosition is read at click time, so it gives the row's current position
                // rather than the one passed to this bind.
                onItemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
            }
        });
        // Guard for a missing or empty list; since getItemCount is then 0, binding does not
        // normally reach this point.
        if (mDatas==null||mDatas.size()==0)return;
        convert(holder, mDatas.get(position),position);
    }

    private void runEnterAnimation(View view, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0.
        if (mDatas==null||mDatas.size()==0)return 0;
        return mDatas.size();
    }

    public abstract void convert(RecycleHolder holder, T t,int position);
}
