/*
 * Displays a swipeable full-screen gallery of image paths passed in the Intent, opening at the
 * image whose id matches the msgId extra. pathList and idList are parallel lists: the index of
 * msgId in idList selects the page showing pathList at that index. Tapping an image closes the
 * viewer, and tapping its text saves the image through DownLoadImageService on a new thread once
 * the storage permission is held. The save result is shown as a toast through the main-thread
 * handler, and Glide requests are resumed on create and paused on destroy.
 */
package com.synerel.housekeeper.gcym.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.utils.ToastUtil;
import com.synerel.housekeeper.gcym.utils.glide.DownLoadImageService;
import com.synerel.housekeeper.gcym.utils.glide.ImageDownLoadCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片浏览器
 * 大图浏览
 */

public class PhotoViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private ViewPager photoVp;
    private VPAdapter adapter;
    private final int RC_SAVE = 6;
    private List<String> mPathList = new ArrayList<>();
    private List<String> mMsgIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Hides ll_head so the pager is the only visible content.
        ll_head.setVisibility(View.GONE);
        // saves load through the application's requests, which a viewer closed before paused
        Glide.with(getApplicationContext()).resumeRequests();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both lists must keep the same order. If either extra is absent, getStringArrayListExtra
        // returns null and replaces the empty default.
        mPathList = getIntent().getStringArrayListExtra("pathList");
        mMsgIdList = getIntent().getStringArrayListExtra("idList");
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        photoVp = (ViewPager) findViewById(R.id.photo_vp);
        adapter = new VPAdapter();
        photoVp.setAdapter(adapter);
        //初始化位置
        initCurrentItem();
    }

    private void initCurrentItem() {
        String msgId = getIntent().getStringExtra("msgId");
        // indexOf gives -1 when msgId is not in the list; ViewPager treats a negative item as 0,
        // so the first image is shown.
        int position = mMsgIdList.indexOf(msgId);
        photoVp.setCurrentItem(position);
    }


    /**
     * What codes of the save-result messages handled below.
     */
    private final int SAVE_SUCCESS = 2;
    private final int SAVE_FAIL = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending save toasts so none fire after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pauses the application's requests, a save still on its way among them; the next viewer
        // resumes them as it opens.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    /**
     * Built on the main thread, so handleMessage runs there whatever thread the download callbacks
     * use, which lets it show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    ToastUtil.showShort(PhotoViewActivity.this, "保存成功");
                    break;
                case SAVE_FAIL:
                    ToastUtil.showShort(PhotoViewActivity.this, "保存失败");
                    break;
            }

        }
    };


    private void onDownLoad(String path) {
        DownLoadImageService service = new DownLoadImageService(getApplicationContext(),
                path,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        Message msg = new Message();
                        msg.what = SAVE_SUCCESS;
                        // Goes through the handler instead of toasting directly, because the
                        // callback may arrive off the main thread; the toast appears 500 ms later.
                        handler.sendMessageDelayed(msg, 500);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadFailed() {
                        Message msg = new Message();
                        msg.what = SAVE_FAIL;
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
        // The service runs on its own thread, so the download does not block the UI.
        new Thread(service).start();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a never-ask-again denial no system prompt can appear, so the app settings screen
        // is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //打开设置
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    class VPAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPathList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the inflated root view itself, because instantiateItem returns
            // that view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View mIvParent = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_view_item, container, false);
            final ImageView mIvItem = (ImageView) mIvParent.findViewById(R.id.item_iv);
            final TextView mTvItem = (TextView) mIvParent.findViewById(R.id.item_tv);
            // SOURCE keeps the original download on disk, so reopening the image reads it from
            // there; the placeholder also serves as the error image.
            Glide.with(PhotoViewActivity.this).load(mPathList.get(position))
                    .asBitmap()
                    .placeholder(R.mipmap.img_goodsdetails_log)
                    .error(R.mipmap.img_goodsdetails_log)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mIvItem);
            mIvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap without the permission only requests it; the save runs on a tap made
                    // while the permission is held.
                    String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
                    if (EasyPermissions.hasPermissions(PhotoViewActivity.this, perms)) {
                        onDownLoad(mPathList.get(position));
                    } else {
                        // Do not have permissions, request them now
                        EasyPermissions.requestPermissions(PhotoViewActivity.this, "需要获取存储权限", RC_SAVE,
                                perms);
                    }

                }
            });
            container.addView(mIvParent);
            return mIvParent;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

}
