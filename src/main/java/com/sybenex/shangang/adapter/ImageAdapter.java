/*
 * Adapts a list of image paths to a RecyclerView grid in which the string "0" marks an add-picture
 * cell. Glide loads each cell: paths containing "http" load as URLs with no delete icon, and any
 * other path loads as a local file that shows a delete icon. Deleting removes the entry from the
 * shared list and either refreshes the adapter or hands the index to an OnDelete callback. refresh
 * and refreshOther swap in a new list and add the "0" marker when it is not already last.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sybenex.shangang.R;
import com.sybenex.shangang.imagecycleview.SquareImageView;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<String> mImages;
    private Context mContext;
    private onRecycleItemClickListener click;

    /**
     * Returns the live list, which may still end with the "0" marker.
     */
    public List<String> getImages() {
        return mImages;
    }

    public ImageAdapter(Context context, onRecycleItemClickListener click) {
        this.mContext = context;
        this.click = click;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference and may change it. Unless tag is "1", an empty list
     * gets the "0" marker so the add cell shows. images must be non-null.
     */
    public ImageAdapter(Context context, List<String> images,String tag, onRecycleItemClickListener click) {
        this.mContext = context;
        this.click = click;
        mImages = images ;
        if (!"1".equals(tag)&&mImages.size()==0){
            mImages.add("0");
        }
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.uploadimage_item, viewGroup, false);
        ViewHolder itemHolder = new ViewHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // 绑定数据
        String path = mImages.get(i);
        // "0" shows the add icon. Paths containing "http" load as URLs, photos already uploaded
        // and shown without a delete icon; anything else loads as a local file that can be deleted.
        if (mImages.get(i).equals("0")) {
            viewHolder.iv_delect.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.icon_addpic_focused).into(viewHolder.iv_image);
        } else {
            viewHolder.iv_delect.setVisibility(View.GONE);
            if (mImages.get(i).contains("http")) {
                viewHolder.iv_delect.setVisibility(View.GONE);
                Glide.with(mContext).load(mImages.get(i)).into(viewHolder.iv_image);
            } else {
                viewHolder.iv_delect.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new File(path)).into(viewHolder.iv_image);
            }
        }

        viewHolder.iv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index i was captured at bind time, and removal shifts later entries.
                // notifyDataSetChanged rebinds every cell so their captured indices match again.
                // With an OnDelete set, that refresh is left to the callback.
                mImages.remove(i);
                if (onDelete == null){
                    notifyDataSetChanged();
                }else {
                    onDelete.onDelete(i);
                }

            }
        });
        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (click != null)
                    click.onRecycleItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.size();
    }

    /**
     * Caches the square image and delete icon found in each inflated uploadimage_item cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView iv_image;
        ImageView iv_delect;

        public ViewHolder(View rootView) {
            super(rootView);
            this.iv_image = (SquareImageView) rootView.findViewById(R.id.iv_image);
            this.iv_delect = (ImageView)rootView.findViewById(R.id.iv_delect);
        }
    }

    /**
     * 指定 item 进行点击监听
     *
     */
    public interface onRecycleItemClickListener {
        void onRecycleItemClick(int position);
    }

    /**
     * Appends the "0" marker unless it is already last. The list must be non-empty, or get(size -
     * 1) throws.
     */
    public void refresh(List<String> mImages) {
        if (!mImages.get(mImages.size() - 1).equals("0")) {
            mImages.add("0");
            this.mImages = mImages;
        } else {
            this.mImages = mImages;
        }
        notifyDataSetChanged();
    }

    /**
     * Also accepts an empty list, and caps the add cell: the marker is appended only while there
     * are fewer than 5 entries. For example, 4 photos become 5 cells including add, while 5 photos
     * get no add cell.
     */
    public void refreshOther(List<String> mImages) {
        if ((mImages.isEmpty() || !mImages.get(mImages.size() - 1).equals("0")) && mImages.size() < 5) {
            mImages.add("0");
            this.mImages = mImages;
        } else {
            this.mImages = mImages;
        }
        notifyDataSetChanged();
    }

    public interface OnDelete{
        void onDelete(int i);
    }
    private OnDelete onDelete;

    public void setOnDelete(OnDelete onDelete){
        this.onDelete = onDelete;
    }
}
