/*
 * Image picker screen that walks external storage for picture files, lists them newest first and
 * returns the paths the user ticks. onCreate fills images once through the recursive findImages
 * and sorts it. Only then does it hand the list to ImageAdapter, which reads images and selected
 * by position. A row tap toggles its path in selected and redraws the list so each CheckBox
 * follows selected, and the 确定 label shows the count.
 */
package com.sybenex.shangang.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册：列出手机存储里的图片（最新的在前），勾选后点"确定"，
 * 以 resultCode 1 返回所选图片的绝对路径（"imagepath"，ArrayList&lt;String&gt;）。
 */
public class ImgFileListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 找图片的目录深度：存储根目录及其下三层（DCIM/Camera、Pictures/... 等）
     */
    private static final int MAX_DEPTH = 3;
    /**
     * Found image files; after the sort, row i of the list view is index i here.
     */
    private final List<File> images = new ArrayList<File>();
    /**
     * Absolute paths of ticked images in tap order, with no duplicates; this list is what goes
     * into the result Intent.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private TextView tvText;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_file_list);
        View title = findViewById(R.id.include_title);
        ((TextView) title.findViewById(R.id.actionbar_text)).setText("相册");
        title.findViewById(R.id.onclick_layout_left).setOnClickListener(this);
        tvText = (TextView) title.findViewById(R.id.tvText);
        tvText.setVisibility(View.VISIBLE);
        tvText.setText("确定");
        tvText.setOnClickListener(this);

        findImages(Environment.getExternalStorageDirectory(), 0);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Passing b before a gives descending lastModified, so the later-changed file
                // comes first; Long.compare avoids overflow from subtracting the two times.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ImageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getAbsolutePath();
                // remove returns false when the path wasn't ticked, so a first tap adds it and a
                // second tap removes it.
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                // For example, two ticked paths show 确定(2), and none shows plain 确定.
                tvText.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
                adapter.notifyDataSetChanged();
            }
        });
        if (images.isEmpty()) {
            MyToastView.showToast("手机里没有找到图片", this);
        }
    }

    private void findImages(File dir, int depth) {
        // A null directory or a listing that can't be read ends this branch with nothing added.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercased so IMG.JPG and img.jpg both pass the extension test; names starting with
            // a dot are skipped, so hidden folders are never entered.
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // The root is depth 0 and folders reached at depth 3 are not entered, so
                // root/a/b/c/x.jpg is found but root/a/b/c/d/x.jpg is not.
                if (depth < MAX_DEPTH) {
                    findImages(file, depth + 1);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvText:
                // With nothing ticked, a toast appears and the screen stays open.
                if (selected.isEmpty()) {
                    MyToastView.showToast("请选择图片", this);
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("imagepath", selected);
                setResult(1, data);
                finish();
                break;
        }
    }

    /**
     * Inner class, so it reads the activity's images and selected lists directly and keeps no list
     * of its own.
     */
    class ImageAdapter extends BaseAdapter {
        private final Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the list view has none to recycle; recycled rows get
                // every field reset below.
                convertView = View.inflate(context, R.layout.item_img_file, null);
            }
            File file = images.get(position);
            // Glide cancels any earlier load on a recycled row's ImageView before loading this
            // file, so a fast scroll doesn't leave a stale picture.
            Glide.with(context).load(file).into((ImageView) convertView.findViewById(R.id.iv_image));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
            ((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(selected.contains(file.getAbsolutePath()));
            return convertView;
        }
    }
}
