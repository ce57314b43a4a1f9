/*
 * ViewPager that shows a list of images, one per page. setDatas wraps the list in a new
 * PagerAdapter that builds an ImageView for each page on demand and has Glide load the item into
 * it, then moves to the requested page. Views are added to the container when a page is
 * instantiated and removed when it is destroyed. As a result, only the pages the pager keeps alive
 * exist as views.
 */
package com.sybenex.shangang.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动查看多张图片。
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one page per item (a PhotoBean, whose file path or URL is loaded, or the path as
     * text) and opens on the one at index.
     */
    public void setDatas(List<?> datas, int index) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        final List<?> list = datas == null ? new ArrayList<Object>() : datas;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so checking
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = list.get(position);
                // Items that are not a PhotoBean are turned into text with String.valueOf, so a
                // null item becomes the text "null".
                String path = item instanceof PhotoBean ? ((PhotoBean) item).getFilePath() : String.valueOf(item);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The same load_error image is shown while loading and after a failed load.
                Glide.with(container.getContext()).load(path)
                        .apply(new RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error))
                        .into(image);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without smooth scrolling the chosen page appears directly. ViewPager clamps an index
        // outside the list to the nearest page.
        setCurrentItem(index, false);
    }
}
