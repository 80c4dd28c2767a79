/*
 * Binds merchant entries to RecyclerView rows: name, city, distance in km, and a price area that
 * depends on the local field. When local is "2", the price slot shows a message and the points and
 * original-price views are hidden. Otherwise those views are shown with the points, a
 * struck-through original price and the sale price. The face image gets rounded top corners. GIF
 * URLs go through Glide's drawable path so they can animate; other images load as static bitmaps
 * with full disk caching.
 */
package com.synerel.housekeeper.gcym.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.UnionEntity;
import com.synerel.housekeeper.gcym.utils.HelpClass;
import com.synerel.housekeeper.gcym.utils.glide.ImgRoundTransform;

import java.util.List;

public class UnionRvAdapter extends BaseQuickAdapter<UnionEntity.DataBean,BaseViewHolder> {

    private Context context;

    public UnionRvAdapter(Context context, List<UnionEntity.DataBean> data) {
        super(R.layout.union_rv_item, data);
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionEntity.DataBean item) {
        // OR-ing in the flag has the same result however many times a recycled row is bound, so
        // nothing builds up.
        TextView bprice_txt = helper.getView(R.id.bprice_txt);
        // strike-through is added to the paint's flags, so anti-aliasing stays
        bprice_txt.getPaint().setFlags(bprice_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.shop_name_txt,item.getName());
        helper.setText(R.id.address_txt,item.getCityname());
        // A distance of "1.2" is shown as "1.2km".
        helper.setText(R.id.distance_txt,item.getDistance()+"km");
        // Putting the literal first means a null local takes the else branch instead of throwing.
        if("2".equals(item.getLocal())){
            // In BaseViewHolder.setGone, a second argument of false sets the view to GONE and true
            // makes it visible.
            helper.setText(R.id.price_txt, item.getD_msg())
                    .setGone(R.id.point_txt,false)
                    .setGone(R.id.bprice_txt,false);
        }else {
            helper.setGone(R.id.point_txt,true)
                    .setGone(R.id.bprice_txt,true);
            // A point value of 10 becomes "+10积分", and the original price gets the "门市价¥" prefix.
            helper.setText(R.id.point_txt,"+"+item.getPoint()+"积分")
                    .setText(R.id.bprice_txt,"门市价¥"+item.getOriginPrice());
            helper.setText(R.id.price_txt,"￥"+item.getSalePrice());
        }

        // The test looks for ".gif" or ".GIF" anywhere in the URL, so a mixed-case ".Gif" takes
        // the bitmap branch. A null URL throws NullPointerException.
        if(item.getFaceImg().contains(".gif") || item.getFaceImg().contains(".GIF")){
            // Rounds only the top corners, with a 3.5 dp radius converted to pixels.
            BitmapTransformation transformation=new ImgRoundTransform(context, HelpClass.dip2px(context,3.5f),ImgRoundTransform.CornerType.TOP);
            // No asBitmap here, so Glide keeps an animated drawable, and
            // GlideDrawableImageViewTarget plays it in the ImageView.
            Glide.with(context)
                    .load(item.getFaceImg())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            return false;
                        }
                    })
                    .transform(transformation)
                    .into(new GlideDrawableImageViewTarget((ImageView)helper.getView(R.id.item_iv)));
        } else{
            BitmapTransformation transformation=new ImgRoundTransform(context, HelpClass.dip2px(context,3.5f),ImgRoundTransform.CornerType.TOP);
            Glide.with(context)
                    .load(item.getFaceImg())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(transformation)
                    .dontAnimate()
                    .into((ImageView)helper.getView(R.id.item_iv));
        }
    }
}
