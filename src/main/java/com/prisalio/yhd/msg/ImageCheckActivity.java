/*
 * Pages full screen through the image paths in the shared Const.listPics, starting at the "index"
 * extra, with the title showing the current page over the total. Tapping the title's menu area
 * asks for confirmation, then for storage permission. It then draws the page the adapter marked as
 * current into a bitmap, halves its size and saves it to the gallery. On Android 10 and later the
 * save goes through a MediaStore insert, and on older devices through a file under DCIM/Camera.
 * The caller fills the list before launch, and it is emptied when this screen is destroyed for
 * good.
 */
package com.prisalio.yhd.msg;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisalio.yhd.R;
import com.prisalio.yhd.base.BaseActivity;
import com.prisalio.yhd.net.Const;
import com.prisalio.yhd.utils.BitmapUtil;
import com.prisalio.yhd.utils.PermissionHelper;
import com.prisalio.yhd.utils.Utils;
import com.prisalio.yhd.view.ConfirmDialog;
import com.prisalio.yhd.view.ZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//图片全屏查看、保存图片
public class ImageCheckActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private ViewPager viewPager;
    /**
     * Index of the shown page, updated by onPageSelected and used only for the title text.
     */
    private int position;
    private MyImgViewPager adapter;
    /**
     * Created on the first tap and reused afterwards, so its listener is attached once.
     */
    private ConfirmDialog confirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);
        initView();
    }


    public void initView() {
        setStatusBarHeight(findViewById(R.id.view_title));

        ((TextView) findViewById(R.id.tv_view_title_menu)).setText("保存图片");

        position = getIntent().getIntExtra("index", 0);
        viewPager = findViewById(R.id.vp_image_check_viewpager);
        adapter = new MyImgViewPager(ImageCheckActivity.this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Keeps up to three pages alive on each side, so nearby ZoomImageViews are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(Utils.dp2px(this, 20.0f));
        // The listener keeps the "n/total" title in step with swipes; the first value is set just
        // below.
        viewPager.addOnPageChangeListener(this);


        ((TextView) findViewById(R.id.tv_view_title)).setText((position + 1) + "/" + Const.listPics.size());
        findViewById(R.id.flayout_view_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
        findViewById(R.id.tv_view_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to the second of five images gives position 1 and the title 2/5.
        this.position = position;
        ((TextView) findViewById(R.id.tv_view_title)).setText((position + 1) + "/" + Const.listPics.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here means a later viewer opens empty unless its caller fills the list again;
        // the viewer made again for a turned screen keeps it.
        if (!isChangingConfigurations()) {
            Const.listPics.clear();
        }
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "确定要保存此图片吗？", "取消", "确定");
            confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancelDone(boolean isCancel) {
                    // isCancel is false for the confirm button. The save runs only if the
                    // permission callback reports allow, and it captures the page that is current
                    // at that moment, not the one shown when the dialog opened.
                    if (!isCancel) { //保存图片
                        PermissionHelper.getStoragePermission(ImageCheckActivity.this, new PermissionHelper.PermissionListener() {
                            @Override
                            public void allow() {
                                saveBitmapFromView(adapter.getCurrentView());

                            }
                        });
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Captures the page as it is drawn on screen rather than reading the source image, so the
     * saved size follows the view's size.
     */
    public void saveBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // 创建对应大小的bitmap
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Laying out at the view's own size and place before drawing makes sure the canvas gets the
        // full rendered area and leaves the page where the pager put it.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
        // Halves both sides with filtering, so a 1080 by 1920 page becomes a 540 by 960 bitmap.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        saveBitmap(bmp);
    }

    /**
     * Reports success or failure by toast; any exception from either path is caught here and shown
     * with its text.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            //需要通过ContentValues 对系统进行存储
            ContentValues values = new ContentValues();
            //对保存的图片进行命名
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "code.png");
            //存储图片的类型
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            //拿到系统存储的地址
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            //获取Contentresolver对象
            ContentResolver contentResolver = getContentResolver();
            //所要保存到的地方
            // RELATIVE_PATH is only supported from Android 10, so older devices skip the insert and
            // a null insert leads to the legacy path.
            Uri insert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) : null;
            // The insert returns the new item's uri, and writing the PNG to its stream completes
            // the gallery entry. Quality 100 has no effect for PNG, which is lossless.
            if (insert != null && !TextUtils.isEmpty(insert.toString())) {
                //使用流将内容写入进去
                OutputStream outputStream = contentResolver.openOutputStream(insert);
                //将图片压缩写入输出流
                boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                if (compress) {
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // saveImageToGallery returns "" when it fails.
                boolean saved = !TextUtils.isEmpty(saveImageToGallery(mActivity, bitmap));
                Toast.makeText(this, saved ? "保存成功！" : "保存失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "保存失败！+"+e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Legacy save that writes a JPEG at quality 100 to DCIM/Camera, named by the current time in
     * milliseconds. It then inserts the image into MediaStore and broadcasts a scan request for
     * the file. Returns the path when compression succeeded, and an empty string on failure or
     * IOException.
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last folder, so this relies on DCIM already existing.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);


            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The insert and the scan run even when compress fails; only the returned value tells
            // the caller.
            return isSuccess ? file.getPath() : "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 图片ViewPager
     */
    public class MyImgViewPager extends PagerAdapter {

        private final Context context;
        /**
         * Page last reported by setPrimaryItem; this is the view the save captures.
         */
        private View currentView;

        public MyImgViewPager(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so the list must not change while
            // shown unless the adapter is notified.
            return Const.listPics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Makes a new zoomable view for each page. Paths starting with http load through the
            // network helper with a default placeholder image; other paths go to BitmapUtil as
            // local paths.
            ZoomImageView imageView = new ZoomImageView(context);
            container.addView(imageView);
            String path = Const.listPics.get(position);
            Utils.loge("===="+path);
            if (path.startsWith("http")) {
                Utils.showImage2(context, path, R.mipmap.ic_img_default, imageView);
            } else {
                BitmapUtil.getImageViewBitmap(imageView, path);
            }
            return imageView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this as the shown page settles, so getCurrentView follows swipes.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }
    }


}
