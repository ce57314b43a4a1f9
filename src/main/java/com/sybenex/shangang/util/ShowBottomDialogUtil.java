/*
 * Shows a bottom-anchored list dialog of dictionary items and acts on the tapped one. Both public
 * methods go through show, which builds a new Dialog, stores it in the dialog field and returns
 * its ListView; each then attaches its own item listener, which dismisses that stored dialog.
 * showBottomDialog hands the tapped item's code to the callback set by setMyData.
 * showBottomDialogToQueue instead sends a line-up request through LoginManager with the tapped
 * item's name and code, then reports the server's answer as a toast. The dialog field is read when
 * a listener or the cancel button runs, not when it is attached.
 */
package com.sybenex.shangang.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarInformationEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;

import java.util.List;

import org.apache.http.Header;

/**
 * 底部列表弹框：列出字典项，选中一项后回调（showBottomDialog），或以选中的业务类型为车辆排队
 * （showBottomDialogToQueue）。
 */
public class ShowBottomDialogUtil {

    private Context context;
    private Dialog dialog;
    /**
     * Stays null until setMyData is called; taps in showBottomDialog then only dismiss the dialog.
     */
    private GetMyData getMyData;

    /**
     * 选中项的回调，参数为选中项的编码（enumFieldCode）。
     */
    public interface GetMyData {
        void getData(String str);
    }

    public ShowBottomDialogUtil(Context context) {
        this.context = context;
    }

    public void setMyData(GetMyData getMyData) {
        this.getMyData = getMyData;
    }

    /**
     * 列出 list，选中一项后关闭弹框并把它的编码交给 setMyData 设置的回调；title 为空时不显示标题。
     */
    public void showBottomDialog(final List<DictItemBean> list, String title) {
        ListView lvList = show(list, title);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (getMyData != null) {
                    // position indexes list directly because the adapter was built from the same
                    // list, so the two must match while the dialog is open.
                    getMyData.getData(list.get(position).getEnumFieldCode());
                }
            }
        });
    }

    /**
     * 列出业务类型，选中一项后以它为该车辆排队；排队成功后发出 refresh_myMultiCarInfo 广播，
     * 我的车辆列表随之刷新。
     */
    public void showBottomDialogToQueue(final List<DictItemBean> list, String title, final MyCarInformationEntity entity) {
        ListView lvList = show(list, title);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The whole chosen item is passed because lineUp sends both its name and its code.
                lineUp(entity, list.get(position));
            }
        });
    }

    private ListView show(List<DictItemBean> list, String title) {
        dialog = new Dialog(context, R.style.dialog_bottom_style);
        View view = View.inflate(context, R.layout.bottom_dialog, null);
        // 隐藏选择方式区域，显示列表
        LinearLayout llType = view.findViewById(R.id.ll_type);
        llType.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        // When CommonUtils.isNull reports the title as empty, the title view keeps whatever
        // visibility the layout gives it.
        if (!CommonUtils.isNull(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ListView lvList = view.findViewById(R.id.lv_list);
        lvList.setVisibility(View.VISIBLE);
        lvList.setAdapter(new DictItemAdapter(context, list));
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 93 percent of the screen width; on a 1080-pixel-wide screen that is
        // 1004.4, truncated to 1004 pixels.
        params.width = (int) (ScreenSizeUtil.getScreenWidth(context) * 0.93);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_select_pic);
        // The dialog shows before the caller attaches its item listener, but taps arrive later on
        // the same main thread, so the listener is already set by then.
        dialog.show();
        return lvList;
    }

    // 排队
    private void lineUp(MyCarInformationEntity entity, DictItemBean businessType) {
        // Returns without a request when CommonUtils.getNetworkRequest reports false.
        if (!CommonUtils.getNetworkRequest(context)) {
            return;
        }
        LoginManager loginManager = new LoginManager(context, true, "正在排队...");
        loginManager.lineUp(entity.getUserCode(), entity.getCarNo(), businessType.getEnumFieldName(),
                businessType.getEnumFieldCode(), new AsyncHttpResponseHandler(context) {
                    @Override
                    public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset;
                        // CommonMainParser.IsForNet decides from that text whether the line-up
                        // succeeded.
                        String is = new String(responseBody);
                        if (CommonMainParser.IsForNet(is)) {
                            MyToastView.showToast("排队成功", context);
                            Intent mIntent = new Intent();
                            mIntent.setAction("refresh_myMultiCarInfo");
                            // The null receiver permission means any receiver registered for this
                            // action gets the broadcast.
                            context.sendBroadcast(mIntent, null);
                        } else {
                            MyToastView.showToast(CommonMainParser.getServierInfosParser(is), context);
                        }
                        return null;
                    }
                });
    }
}
