/*
 * Shows PhotoBean thumbnails in a RecyclerView, in one of two modes chosen by type. With type "1"
 * the list is read-only: there is one cell per photo, and a tap opens MultigraphPhotoActivity with
 * the full list and the tapped index. With any other type, getItemCount adds a trailing cell that
 * shows the add icon and calls the registered ToAddPhoto with photoFlag. In that mode the photo
 * cells get a delete button that removes the item and refreshes. returnPathStr and returnFlag let
 * the host read back the paths of type "1" items and the flag this adapter was built with.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MultigraphPhotoActivity;
import com.sybenex.shangang.entity.PhotoBean;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MorePhotoAdapter extends RecyclerView.Adapter<MorePhotoAdapter.ViewHolder> {
    private Context context;
    private List<PhotoBean> list;
    private String type;
    /**
     * Passed unchanged to ToAddPhoto.AddPhoto and returned by returnFlag.
     */
    private String photoFlag = "";


    //type  1 仅查看，其他值时末尾多一个添加图片的位置
    public MorePhotoAdapter(Context context, List<PhotoBean> list, String type, String photoFlag) {
        this.context = context;
        this.type = type;
        this.list = list;
        this.photoFlag = photoFlag;
    }


    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters from the row XML are not
        // applied against the RecyclerView.
        View view = LinearLayout.inflate(context, R.layout.item_more_photo, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        if ("1".equals(type)) {
            holder.ivDeletePhoto.setVisibility(View.GONE);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, MultigraphPhotoActivity.class);
                    // The whole list goes as one Serializable extra, so both the List and
                    // PhotoBean must be serializable; the index travels as a string.
                    intent.putExtra("photoPaths", (Serializable) list);
                    intent.putExtra("item", "" + position);
                    context.startActivity(intent);
                }
            });
            String filePath = list.get(position).getFilePath();
            Glide.with(context).load(filePath)
                    .apply(new RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.ivPhoto);
        } else {
            holder.ivDeletePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.size() > 0) {
                        // Removes the item at the position captured at bind time;
                        // notifyDataSetChanged rebinds every row, so each listener then holds the
                        // new position.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add action runs only when the tapped cell is the trailing one and the
                    // count is 1, that is, when the list is empty. While photos are present, the
                    // trailing cell is hidden below and a tap on a photo opens the viewer instead.
                    if (position == getItemCount() - 1 && getItemCount() <= 1) {
                        toAddPhoto.AddPhoto(photoFlag);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, MultigraphPhotoActivity.class);
                        intent.putExtra("photoPaths", (Serializable) list);
                        intent.putExtra("item", "" + position);
                        context.startActivity(intent);
                    }
                }
            });

            // For example, with two photos the count is 3 and position 2 is the trailing slot,
            // which is hidden; with no photos the count is 1 and position 0 shows the add icon.
            if (position == getItemCount() - 1) {
                if (getItemCount() > 1) {
                    holder.ivPhoto.setVisibility(View.GONE);
                    holder.ivDeletePhoto.setVisibility(View.GONE);
                } else {
                    holder.ivPhoto.setVisibility(View.VISIBLE);
                    holder.ivDeletePhoto.setVisibility(View.GONE);
                    // The placeholder and the error image are both the add icon, so the cell shows
                    // it whatever the load of the empty model does.
                    RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.add).error(R.mipmap.add).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(context).load("").apply(myOptions).into(holder.ivPhoto);
                }
            } else {
                // For types "2" and "3" every photo can be deleted. Otherwise the item's own type
                // decides: "1" hides the button but keeps its space, and "2" shows it.
                if ("3".equals(type) || "2".equals(type)) {
                    holder.ivDeletePhoto.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(list.get(position).getType())) {
                        holder.ivDeletePhoto.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(list.get(position).getType())) {
                        holder.ivDeletePhoto.setVisibility(View.VISIBLE);
                    }
                }
                holder.ivPhoto.setVisibility(View.VISIBLE);
                // Type "1" items skip the memory cache and show the add icon while loading; type
                // "2" items may use the memory cache and show load_error instead. Neither kind
                // writes to the disk cache.
                if ("1".equals(list.get(position).getType())) {
                    String filePath = list.get(position).getFilePath();
                    RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.add).error(R.mipmap.load_error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(context).load(filePath).apply(myOptions).into(holder.ivPhoto);
                }
                if ("2".equals(list.get(position).getType())) {
                    RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.load_error).error(R.mipmap.load_error).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(context).load(list.get(position).getFilePath()).apply(myOptions).into(holder.ivPhoto);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if ("1".equals(type)) {
            return list.size();
        }
        // Adds one position for the trailing add cell, so position == list.size() always denotes
        // that cell and is never used to index list.
        return list.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;
        @BindView(R.id.ivDeletePhoto)
        ImageView ivDeletePhoto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private ToAddPhoto toAddPhoto;

    /**
     * Must be called before the add cell is tapped, because that tap calls toAddPhoto directly.
     */
    public void AddPhoto(ToAddPhoto toAddPhoto1) {
        toAddPhoto = toAddPhoto1;
    }

    public interface ToAddPhoto {
        void AddPhoto(String flag);
    }

    //类型为 1 的图片路径，多图以，隔开
    public String returnPathStr() {
        String returnStr = "";
        boolean first = true;
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getType())) {
                if (first) {
                    returnStr = returnStr + list.get(i).getFilePath();
                    first = false;
                } else {
                    returnStr = returnStr + "," + list.get(i).getFilePath();
                }
            }
        }
        return returnStr;
    }

    public String returnFlag() {
        return photoFlag;
    }
}
