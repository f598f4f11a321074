/*
 * View holder with a per-holder cache of child views and chainable setters for filling list rows.
 * findView looks an id up in a SparseArray; on a miss it searches itemView and stores the result.
 * Every setter goes through findView and returns this, so calls can be chained. The image loaders
 * percent-encode the URL but keep common URL punctuation, then load it into the target view with
 * Glide. All but one of them set a default error image. The tag field is a free slot, separate
 * from itemView's own View tag.
 */
package com.prisalio.yhd.recyHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisalio.yhd.R;
import com.prisalio.yhd.view.CircleImageView;
import com.prisalio.yhd.view.RoundImageView;

public class RecycleHolder extends RecyclerView.ViewHolder {
    //存放子控件
    private SparseArray<View> mViews;
    private Object tag;
    public void setTag(Object tag){
        this.tag=tag;
    }
    public Object getTag(){
        return tag;
    }
    public RecycleHolder(View itemView) {
        super(itemView);
        // The cache belongs to this holder, so a recycled row reuses its earlier lookups.
        mViews = new SparseArray<>();
    }

    //获取子控件
    public <T extends View> T findView(int viewId) {
        // A miss stores whatever findViewById returned, including null for an absent id. A stored
        // null reads as a miss, so the search is repeated next time.
        View view = mViews.get(viewId);
        //如果holder里面没有保存 从父控件 根据id重新查找
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides it. A mismatch throws
        // ClassCastException at the call site, not here.
        return (T) view;
    }
    public RecycleHolder click(int viewId,View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
    public RecycleHolder setInputType(int viewId,int inputtype){
        ((EditText)findView(viewId)).setInputType(inputtype);
        return this;
    }
    public RecycleHolder t(int viewId, String value) {
        // Null text is shown as an empty string.
        if (value==null){
            value="";
        }
        // CheckBox is a TextView subclass, so both branches call setText; they differ only in the
        // cast.
        if (findView(viewId) instanceof CheckBox){
            ((CheckBox) findView(viewId)).setText(value);
            return this;
        }
        ((TextView) findView(viewId)).setText(value);
        return this;
    }

    public RecycleHolder setText2(int viewId, String value) {
        return t(viewId, value);
    }

    /**
     * getView simply delegates to findView, so this shares the same cache.
     */
    public RecycleHolder check(int viewId, boolean value) {
        ((CheckBox) getView(viewId)).setChecked(value);
        return this;
    }


    public RecycleHolder tSize(int viewId, int size) {
        ((TextView) findView(viewId)).setTextSize(size);
        return this;
    }

    public RecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public RecycleHolder setSrc(int viewId, int src) {
        ((ImageView) findView(viewId)).setImageResource(src);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }


    /**
     * 设置是否可见
     * @param viewId
     * @param value
     * @return
     */
    public RecycleHolder setVisibility(int viewId,int value) {
        findView(viewId).setVisibility(value);
        return this;
    }

    /**
     * 设置item是否可见（控制item高和宽  慎用 会增大扩销  尽量使用relactiveLayout View.GONE 控制)
     * @param viewId
     * @param value
     * @return
     */
    public RecycleHolder setVisibilityItem(int viewId,int value) {
        findView(viewId).setVisibility(value);
        // The cast requires itemView to already carry RecyclerView.LayoutParams; otherwise it
        // throws ClassCastException.
        RecyclerView.LayoutParams lp=(RecyclerView.LayoutParams) itemView.getLayoutParams();
        // GONE shrinks the item to 0x0; any other value gives a recycled holder its size back.
        if(value==View.GONE){
            lp.height=0;
            lp.width=0;
            itemView.setLayoutParams(lp);
        }else{
            // This restores a fixed WRAP_CONTENT height and MATCH_PARENT width, not whatever sizes
            // the row layout declared.
            lp.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.width=RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
        }

        return this;
    }

    /**
     * The one-argument form always sets VISIBLE.
     */
    public RecycleHolder setVisibility(int viewId) {
        findView(viewId).setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything it cannot parse.
     */
    public RecycleHolder setTextColor(int viewId,String colorstr) {
        ((TextView) findView(viewId)).setTextColor(Color.parseColor(colorstr));
        return this;
    }
    /**
     * color is a color resource id resolved through the view's Resources. setBackColor, by
     * contrast, takes a packed ARGB value.
     */
    public RecycleHolder setTextColorID(int viewId, int color) {
        TextView view=findView(viewId);
        view.setTextColor(view.getResources().getColor(color));
        return this;
    }
    public RecycleHolder setBackColor(int viewId,int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }
    public RecycleHolder setBackD(int viewId,int resId) {
        // Takes a drawable or color resource id.
        findView(viewId).setBackgroundResource(resId);
        return this;
    }
    //CHECK
    public RecycleHolder setCheckedChangeLister(int viewId,CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox)findView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }
    public RecycleHolder setChecked(int viewId,boolean isCheck) {
        ((CheckBox)findView(viewId)).setChecked(isCheck);
        return this;
    }

    //IMG
    public RecycleHolder imgNetC(int viewId,String url) {
        // The declared type requires a CircleImageView; any other view type fails the cast.
        CircleImageView icon = findView(viewId);
       // Uri.encode leaves the listed characters untouched, so URL structure survives. For
       // example, "a b.jpg" becomes "a%20b.jpg" while ':' and '/' stay as they are. Keeping '%'
       // stops existing escapes from being encoded twice.
       String encodeUrl= Uri.encode(url, "-![.:/,%?&=]");
        Glide.with(icon.getContext()).load(encodeUrl).apply( new RequestOptions().error(R.mipmap.ic_img_default)).into(icon);
        return this;
    }
    public RecycleHolder imgNetR(int viewId,String url) {
        RoundImageView icon = findView(viewId);
        String encodeUrl=Uri.encode(url, "-![.:/,%?&=]");
        Glide.with(icon.getContext()).load(encodeUrl).apply( new RequestOptions().error(R.mipmap.ic_img_default)).into(icon);
        return this;
    }
    public RecycleHolder imgResR(int viewId,int resId) {
        RoundImageView icon = findView(viewId);
        icon.setImageResource(resId);
        return this;
    }
    public RecycleHolder imgRes(int viewId,int resId) {
        ImageView icon = findView(viewId);
        icon.setImageResource(resId);
        return this;
    }
    /**
     * Same as imgNetC, but a failed load shows the default user image.
     */
    public RecycleHolder imgNetCUser(int viewId,String url) {
        CircleImageView icon = findView(viewId);
        String encodeUrl= Uri.encode(url, "-![.:/,%?&=]");
        Glide.with(icon.getContext()).load(encodeUrl).apply( new RequestOptions().error(R.mipmap.ic_default_user)).into(icon);
        return this;
    }
    public RecycleHolder imgNet(int viewId,String url) {
        ImageView icon = findView(viewId);
        String encodeUrl=Uri.encode(url, "-![.:/,%?&=]");
        Glide.with(icon.getContext()).load(encodeUrl).apply( new RequestOptions().error(R.mipmap.ic_img_default)).into(icon);
        return this;
    }
    public RecycleHolder imgNetAndSetScaleType(int viewId,String url,ImageView.ScaleType scaleType) {
        ImageView icon = findView(viewId);
        String encodeUrl=Uri.encode(url, "-![.:/,%?&=]");
        Glide.with(icon.getContext()).load(encodeUrl).apply( new RequestOptions().error(R.mipmap.ic_img_default)).into(icon);
        // The scale type is set on the same view right after the load request is started.
        icon.setScaleType(scaleType);
        return this;
    }
    public RecycleHolder imgNetNoDef(int viewId,String url) {
        ImageView icon = findView(viewId);
        String encodeUrl=Uri.encode(url, "-![.:/,%?&=]");
        // No error image is set here, unlike the other network loaders.
        Glide.with(icon.getContext()).load(encodeUrl).into(icon);
        return this;
    }

    public RecycleHolder setTaC(int viewId, String value, int color) {
        TextView view=findView(viewId);
        // Unlike t, a null value is passed straight to setText.
        view.setText(value);
        view.setTextColor(view.getResources().getColor(color));
        return this;
    }

}
