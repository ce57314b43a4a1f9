package com.sybenex.shangang.logic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：列出手机里的图片（新的在前），勾选后点“确定”。
 * Hands back result code 1 with the absolute paths of the picked images under "imagepath".
 */
public class ImgFileListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_file_list);
        ((TextView) findViewById(R.id.actionbar_text)).setText("选择图片");
        findViewById(R.id.onclick_layout_left).setOnClickListener(this);
        TextView tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText("确定");
        tvText.setVisibility(View.VISIBLE);
        tvText.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadImages();
        ArrayList<String> names = new ArrayList<String>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (paths.isEmpty()) {
            MyToastView.showToast("没有找到图片", this);
        }
    }

    /**
     * The images the media store knows of whose files can be read, newest first.
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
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
                ArrayList<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                if (picked.isEmpty()) {
                    MyToastView.showToast("请选择图片", this);
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("imagepath", picked);
                setResult(1, data);
                finish();
                break;
        }
    }
}
