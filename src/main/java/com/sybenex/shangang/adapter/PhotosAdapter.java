/*
 * Binds photo entries to grid rows, each with an image and a status label. The label text and
 * colour come from the entry's type: "1" keeps the default colour, "2" and any other value get red
 * text. The label is hidden when isRunning is "1". The image is loaded with Glide from
 * getPhotoNameLs, with a fallback drawable on error and no disk cache.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.PhotosEntity;

import java.util.List;

public class PhotosAdapter extends BaseAdapter {

	public Context context;
	public List<PhotosEntity> photosEntities;
	
	public PhotosAdapter(Context context, List<PhotosEntity> photosEntities) {
		super();
		this.context = context;
		this.photosEntities = photosEntities;
	}

	@Override
	public int getCount() {
		return photosEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return photosEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no colour or
		// visibility carries over between rows.
		convertView=View.inflate(context, R.layout.item_gps_photo, null);
		ImageView ivGps=(ImageView)convertView.findViewById(R.id.ivGps);
		TextView tvType=(TextView) convertView.findViewById(R.id.tvType);
		// getType must not be null.
		if(photosEntities.get(position).getType().equals("1")){			
			tvType.setText("已上传");			
		}else if(photosEntities.get(position).getType().equals("2")){
			tvType.setTextColor(Color.parseColor("#ff0000"));
			tvType.setText("新   增");			
		}else{
			tvType.setTextColor(Color.parseColor("#ff0000"));
			tvType.setText("待   传");			
		}
		// getIsRunning must not be null; "1" hides the label, and any other value leaves it
		// visible.
		if(photosEntities.get(position).getIsRunning().equals("1")){
			tvType.setVisibility(View.GONE);
		}
			// The memory cache stays on but the disk cache is off, so an image not held in memory
			// is loaded again from its source; on error the normal_car drawable is shown.
			Glide.with(context).load(photosEntities.get(position).getPhotoNameLs())
			.error(R.drawable.normal_car).skipMemoryCache(false)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.into(ivGps);
				
		return convertView;
	}

}
