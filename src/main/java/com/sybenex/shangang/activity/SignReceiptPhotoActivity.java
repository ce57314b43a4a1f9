/*
 * Shows a read-only grid of signed receipt images passed in as one comma-separated "path" extra,
 * and opens a single image full screen when a cell is tapped. initView splits the extra into the
 * images list, which feeds TransImageAdapter and is also indexed by onRecycleItemClick, so both
 * use the same order. The left title button closes the screen and the right one is hidden.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.TransImageAdapter;
import com.sybenex.shangang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SignReceiptPhotoActivity extends BaseActivity implements View.OnClickListener, TransImageAdapter.onRecycleItemClickListener {

    RelativeLayout onclickLayoutLeft;
    RelativeLayout onclick_layout_right;
    TextView actionbarText;
    private RecyclerView rv_trans_image;
    private List<String> images = new ArrayList<>();
    private TransImageAdapter adapter;

    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_receipt_image);
        initView();
    }


    private void initView() {
        // May be null or empty, in which case no adapter is attached and the grid stays blank.
        this.path = getIntent().getStringExtra("path");

        View includeTitle1 = findViewById(R.id.include_title);
        actionbarText = includeTitle1.findViewById(R.id.actionbar_text);
        onclickLayoutLeft = includeTitle1.findViewById(R.id.onclick_layout_left);
        actionbarText.setText("查看签收单");
        onclick_layout_right = includeTitle1.findViewById(R.id.onclick_layout_right);
        onclick_layout_right.setVisibility(View.GONE);

        rv_trans_image = findViewById(R.id.rv_trans_image);
        // Lays the images out three per row.
        rv_trans_image.setLayoutManager(new GridLayoutManager(this, 3));

        // This activity serves as both the adapter's context and its item-click listener.
        adapter = new TransImageAdapter(this, this);


        if (!TextUtils.isEmpty(this.path)){
            // For example "a.jpg,b.jpg" yields two entries, while a value made only of commas
            // yields an empty array because String.split drops trailing empty strings.
            String[] split = this.path.split(",");
            if(split.length > 0){
                for (int i = 0; i <split.length ; i++) {
                    images.add(split[i]);
                }
            }
            rv_trans_image.setAdapter(adapter);
            adapter.refresh(images);
        }

        onclickLayoutLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
        }
    }

    @Override
    public void onRecycleItemClick(int position) {
        Intent intent = new Intent(this, PhotoActivity.class);
        // position indexes images, which holds the paths in the order handed to the adapter.
        intent.putExtra("path", images.get(position));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
