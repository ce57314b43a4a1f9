/*
 * Shows a list of image sources in a RecyclerView grid and loads each entry with Glide, either as
 * a remote URL or as a local file. The adapter keeps the caller's list by reference: both
 * constructors, refresh and refreshOther adopt the list they are given, and the first constructor
 * and refreshOther may append a "0" entry to it. A tap on an image sends the row position to the
 * click listener. The delete handler removes the entry, then either redraws every row or passes
 * the position to OnDelete.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.imagecycleview.SquareImageView;

import java.io.File;
import java.util.List;

public class TransImageAdapter extends RecyclerView.Adapter<TransImageAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mImages;
    private Context mContext;
    private onRecycleItemClickListener click;
    private OnDelete onDelete;

    /**
     * images must be non-null unless flag is "1", because size() is only reached once the flag
     * check passes. Adding "0" changes the caller's own list, since mImages is that same object.
     */
    public TransImageAdapter(Context context, List<String> images, String flag, onRecycleItemClickListener click) {
        mContext = context;
        this.click = click;
        mImages = images;
        // Add the "0" placeholder entry unless flag is "1"
        if (!"1".equals(flag) && mImages.size() == 0)
            mImages.add("0");
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Leaves mImages null, so getItemCount reports 0 until refresh or refreshOther supplies a
     * list.
     */
    public TransImageAdapter(Context context, onRecycleItemClickListener click) {
        mContext = context;
        this.click = click;
        mInflater = LayoutInflater.from(mContext);

    }

    public List<String> getImages() {
        return mImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.uploadimage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String path;
        path = mImages.get(position);
        // The delete view is set to GONE here and again in both branches, so every bound row is
        // shown without a delete control.
        holder.iv_delect.setVisibility(View.GONE);
        // Any entry containing "http" is loaded as a URL string; every other entry, including a
        // "0" entry, goes through the File branch.
        if (mImages.get(position).contains("http")) {
            holder.iv_delect.setVisibility(View.GONE);
            // Both the memory cache and the disk cache are skipped, so each bind fetches the image
            // again from its source.
            Glide.with(mContext).load(mImages.get(position)).apply(new RequestOptions()
                    .placeholder(R.mipmap.load_error).error(R.mipmap.load_error)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_image);
        } else {
            holder.iv_delect.setVisibility(View.GONE);
            Glide.with(mContext).load(new File(path)).apply(new RequestOptions()
                    .placeholder(R.mipmap.load_error).error(R.mipmap.load_error)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_image);

        }
        holder.iv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured when this row was bound. When an
                // OnDelete is set, the adapter does not notify itself, so the callback has to
                // refresh the view.
                mImages.remove(position);
                if (onDelete == null) {
                    notifyDataSetChanged();
                } else {
                    onDelete.onDelete(position);
                }
            }
        });
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null)
                    click.onRecycleItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which covers the second constructor before any refresh.
        return mImages == null ? 0 : mImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SquareImageView iv_image;
        ImageView iv_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_delect = itemView.findViewById(R.id.iv_delect);
        }
    }

    //刷新适配器
    public void refresh(List<String> list) {
        // Replaces the list reference without adding a "0" entry.
        mImages = list;
        notifyDataSetChanged();
    }

    /**
     * Appends "0" when the list has fewer than 5 entries and does not already end in "0". Three
     * paths become four entries ending in "0", while five paths, or ["a","0"], stay as given. The
     * append changes the list that was passed in.
     */
    public void refreshOther(List<String> list) {
        if ((list.isEmpty() || !list.get(list.size() - 1).equals("0")) && list.size() < 5) {
            list.add("0");
            mImages = list;
        } else {
            mImages = list;
        }
        notifyDataSetChanged();
    }

    public interface onRecycleItemClickListener {
        void onRecycleItemClick(int position);
    }

    public interface OnDelete {
        void onDelete(int postion);
    }

    public void setOnDelete(OnDelete onDelete) {
        this.onDelete = onDelete;
    }
}
