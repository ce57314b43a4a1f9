package com.sybenex.shangang.logic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片（新的在前），可多选；确定后 setResult(1, data)，
 * data 的 "imagepath" 为所选图片的绝对路径列表。
 */
public class ImgFileListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 选好图片时的结果码
     */
    public static final int RESULT_PICKED = 1;

    private ListView lvImages;
    private List<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_file_list);
        View title = findViewById(R.id.include_title);
        ((TextView) title.findViewById(R.id.actionbar_text)).setText("选择图片");
        RelativeLayout left = (RelativeLayout) title.findViewById(R.id.onclick_layout_left);
        left.setOnClickListener(this);
        TextView tvText = (TextView) title.findViewById(R.id.tvText);
        tvText.setVisibility(View.VISIBLE);
        tvText.setText("确定");
        tvText.setOnClickListener(this);

        lvImages = (ListView) findViewById(R.id.lvImages);
        lvImages.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadImages();
        lvImages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        if (paths.isEmpty()) {
            MyToastView.showToast("相册中没有图片", this);
        }
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            MyToastView.showToast("读取相册失败", this);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvText:
                ArrayList<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = lvImages.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                if (picked.isEmpty()) {
                    MyToastView.showToast("请选择图片", this);
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("imagepath", picked);
                setResult(RESULT_PICKED, data);
                finish();
                break;
        }
    }
}
