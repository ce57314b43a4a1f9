/*
 * Shows a list of EnterFactoryItemEntity records in an AdapterView, one row per record, with a
 * strip of action buttons under each row chosen by the record's bill type and dispatch status.
 * getView reuses row views through a ViewHolder kept as the view tag, fills the text fields,
 * builds a list of button labels and passes it to createButtonMethod. createButtonMethod puts a
 * ButtonListRecycleAdapter on the row's RecyclerView and maps each clicked label either to an
 * activity launch or, after a confirm dialog, to one of three POST requests. Each request keeps a
 * wait dialog in mLoadingDialog and toasts the server's msg. When msgcode is "1" it broadcasts
 * "refreshEnterFrag" so the screen can reload the list.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.LoadModifyActivity;
import com.sybenex.shangang.activity.TakePhotosActivity;
import com.sybenex.shangang.activity.WebUrlViewActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.EnterFactoryItemEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DialogClickInterface;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.RSAUtil;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterFactoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is used directly, not copied. getCount, getItem and the click callbacks
     * all read it by position, so changes to it appear on the next getView.
     */
    private List<EnterFactoryItemEntity> list;
    /**
     * Shared by the three request methods. Each stores its new wait dialog here, and each onFinish
     * dismisses whatever dialog this field holds at that moment.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * A single scratch list reused for every row, cleared and refilled in each getView.
     * createButtonMethod hands the row adapter a copy, so filling it for a later row does not
     * change the buttons of an earlier row.
     */
    private List<String> buttonNameList;

    public EnterFactoryAdapter(Context context, List<EnterFactoryItemEntity> list) {
        super();
        this.context = context;
        this.list = list;
        buttonNameList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View myView, ViewGroup parent) {
        ViewHolder holder;
        // A null myView means there is no view to recycle, so a row is inflated and its new holder
        // is stored as the tag. Otherwise the holder already attached to the recycled view is
        // reused, and no lookups run.
        if (myView == null) {
            myView = View.inflate(context, R.layout.item_enterfactory, null);
            holder = new ViewHolder(myView);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }

        holder.tvPutGoodsPlace.setText(list.get(position).getPutGoodsPlace());
        holder.tvState.setText(list.get(position).getDispatchStatusName());
        holder.tvTargetPlace.setText(list.get(position).getTargetPlace());
        holder.tvSendGoodNo.setText(list.get(position).getBookNo());
        holder.tvCgContractNo.setText(list.get(position).getCgContractNo());
        holder.tvCgZyContractNo.setText(list.get(position).getCgZyContractNo());
        holder.tvCgSupplyName.setText(list.get(position).getCgSupplyName());
        holder.tvItemName.setText(list.get(position).getItemName());
        // Quantity and weight get the unit suffixes "件" and "吨" appended. The other fields are
        // shown exactly as the getters return them.
        holder.tvItemQuantity.setText(list.get(position).getItemQuantity() + "件");
        holder.tvWeight.setText(list.get(position).getItemWeight() + "吨");
        holder.tvContractNumber.setText(list.get(position).getGoodsQuantity());
        holder.tvOriginalWeight.setText(list.get(position).getOriginalWeight());
        holder.tvGrossLoad.setText(list.get(position).getGrossLoad());
        holder.tvTareWeight.setText(list.get(position).getTare());
        holder.tvCreateTime.setText(list.get(position).getCreateTime());
        holder.tvBookTime.setText(list.get(position).getBookTime());
        holder.carCode.setText(list.get(position).getCarNo());
        // Removes views left over from the record this recycled row showed before a new adapter is
        // set on the strip.
        holder.recycle.removeAllViews();
        buttonNameList.clear();

        // Bill type "lgSale" gets no buttons at all. Otherwise a status string matches at most one
        // of the three checks, so status "1" gives one button, "2" gives four and "3" gives three.
        // Any other status, or null, leaves the strip empty. For example, status "2" gives [装货修改,
        // 装货照片, 删除, 预约].
        if (!"lgSale".equals(list.get(position).getBillType())) {
            if ("1".equals(list.get(position).getDispatchStatus())) {
                //显示装货维护按钮
                buttonNameList.add("装货维护");
            } if ("2".equals(list.get(position).getDispatchStatus())) {
                //显示按钮   装货修改   装货照片   删除     预约
                buttonNameList.add("装货修改");
                buttonNameList.add("装货照片");
                buttonNameList.add("删除");
                buttonNameList.add("预约");
            } if ("3".equals(list.get(position).getDispatchStatus())) {
                //显示按钮  取消预约     装货照片    车辆轨迹
                buttonNameList.add("取消预约");
                buttonNameList.add("装货照片");
                buttonNameList.add("车辆轨迹");
            }
        }

        createButtonMethod(holder,position,buttonNameList);

        return myView;
    }

    /**
     * postion is final so the click callbacks, which run later, can read the record at that
     * position from the field list at click time. The parameter list here is the label list, not
     * the records, so the records are reached as EnterFactoryAdapter.this.list.
     */
    private void createButtonMethod(ViewHolder holder, final int postion, List<String> list) {
        CommonUtils.gridButton(list, holder.recycle, context);
        ButtonListRecycleAdapter mAdapter = new ButtonListRecycleAdapter(context, new ArrayList<>(list));
        holder.recycle.setAdapter(mAdapter);
        // Clicks are dispatched by exact label text, so these strings must match the labels added
        // in getView. A label not matched here does nothing.
        mAdapter.setMyData(new ButtonListRecycleAdapter.GetMyData() {
            @Override
            public void getData(String buttonText) {
                if ("装货维护".equals(buttonText)) {
                    // 装货维护
                    Intent intent = new Intent(context, LoadModifyActivity.class);
                    // Passes intentFlag "1" and the whole record under "bean". The cast fails at
                    // runtime if the entity does not implement Serializable.
                    intent.putExtra("intentFlag", "1");
                    intent.putExtra("bean", (Serializable) EnterFactoryAdapter.this.list.get(postion));
                    context.startActivity(intent);
                } else if ("装货修改".equals(buttonText)) {
                    //装货修改
                    Intent intent = new Intent(context, LoadModifyActivity.class);
                    // Unlike maintenance, modify passes only the bill type under "isAdd" and the
                    // bookNo, not the whole record.
                    intent.putExtra("intentFlag", "2");//intentFlag    2 修改    1 维护
                    intent.putExtra("isAdd", EnterFactoryAdapter.this.list.get(postion).getBillType());
                    intent.putExtra("bookNo", EnterFactoryAdapter.this.list.get(postion).getBookNo());
                    context.startActivity(intent);
                } else if ("预约".equals(buttonText)) {
                    //	预约
                    AppUtils.showDialog(context, "提示", "确定要预约吗？", new DialogClickInterface() {

                        @Override
                        public void sureClick() {
                            setAppointment(EnterFactoryAdapter.this.list.get(postion).getBookNo());
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                } else if ("取消预约".equals(buttonText)) {
                    //	取消预约
                    AppUtils.showDialog(context, "提示", "确定要取消预约吗？", new DialogClickInterface() {

                        @Override
                        public void sureClick() {
                            cancelAppointment(EnterFactoryAdapter.this.list.get(postion).getBookNo());
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                } else if ("车辆轨迹".equals(buttonText)) {
                    // 车辆轨迹
                    Intent intent = new Intent(context, WebUrlViewActivity.class);
                    // A public key is built from the embedded Base64 string. The bookNo bytes are
                    // encrypted with it and placed in the info query parameter, and the plain
                    // bookNo is appended as a second parameter.
                    PublicKey publicKey = RSAUtil.keyStrToPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDi7rF3EQk0mWbKTinTxpVOwl0WXAE6mycs+HmN1uY2CCqLMrxjJ2yNzQpTCNLVyL+REIDDOMiQ4zpt2DFGW1JB+Ih11R/qAKTSNwhy++CbpZi4zANNvEqU9lIF7ck9Xyw1mg+eV9SpARcgI6C2JpFziScJI0ePYYK7ywg9hpd4LQIDAQAB");
                    String url = "http://app.transport.example//api/bookEntry/getCarTrace?info=" +
                             RSAUtil.encryptDataByPublicKey(EnterFactoryAdapter.this.list.get(postion).getBookNo().getBytes(), publicKey)
                            + "&bookNo=" + EnterFactoryAdapter.this.list.get(postion).getBookNo();
                    // WebUrlViewActivity receives the finished address under "url" and the page
                    // title under "title".
                    intent.putExtra("url", url);
                    intent.putExtra("title", "车辆轨迹");
                    context.startActivity(intent);

                } else if ("装货照片".equals(buttonText)) {
                    //装货照片
                    Intent intent = new Intent(context, TakePhotosActivity.class);
                    intent.putExtra("bookNo", EnterFactoryAdapter.this.list.get(postion).getBookNo());
                    // The photo screen gets the record's bookNo and its photoFlag.
                    intent.putExtra("photoFlag", EnterFactoryAdapter.this.list.get(postion).getPhotoFlag());
                    context.startActivity(intent);
                } else if ("删除".equals(buttonText)) {
                    //删除
                    AppUtils.showDialog(context, "提示", "确定要删除吗？", new DialogClickInterface() {

                        @Override
                        public void sureClick() {
                            deleteOperation(EnterFactoryAdapter.this.list.get(postion).getBookNo());
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Holds one row's views. It is created once per inflated row and then reached through the view
     * tag on reuse.
     */
    static class ViewHolder {
        @BindView(R.id.tvPutGoodsPlace)
        TextView tvPutGoodsPlace;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvTargetPlace)
        TextView tvTargetPlace;
        @BindView(R.id.tvSendGoodNo)
        TextView tvSendGoodNo;
        @BindView(R.id.tvCgContractNo)
        TextView tvCgContractNo;
        @BindView(R.id.tvCgZyContractNo)
        TextView tvCgZyContractNo;
        @BindView(R.id.tvCgSupplyName)
        TextView tvCgSupplyName;
        @BindView(R.id.tvItemName)
        TextView tvItemName;
        @BindView(R.id.tvItemQuantity)
        TextView tvItemQuantity;
        @BindView(R.id.tvWeight)
        TextView tvWeight;
        @BindView(R.id.tvContractNumber)
        TextView tvContractNumber;
        @BindView(R.id.tvOriginalWeight)
        TextView tvOriginalWeight;
        @BindView(R.id.tvGrossLoad)
        TextView tvGrossLoad;
        @BindView(R.id.tvTareWeight)
        TextView tvTareWeight;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.tvBookTime)
        TextView tvBookTime;
        @BindView(R.id.recycle)
        RecyclerView recycle;
        @BindView(R.id.carCode)
        TextView carCode;

        ViewHolder(View view) {
            // Fills every annotated field from view. This throws if the row layout lacks any of
            // the ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 删除
     */
    private void deleteOperation(String bookNo) {
        // The three request methods share the same steps: a new client with a 60-second timeout
        // (60 * 1000 ms), bookNo as the only form field, a wait dialog, then a POST.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setTimeout(60 * 1000);
        params.add("bookNo", bookNo);
        // The wait dialog is created before the request is sent and kept in the shared field so
        // onFinish can dismiss it.
        mLoadingDialog = LoginUtils.setDialog_wait(context, "10");
        client.post("http://app.transport.example//api/bookEntry/deleteBookInfo", params, new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int arg0, Header[] arg1,
                                                byte[] arg2) {
                // The body is decoded with the platform default charset and parsed as JSON. msg is
                // toasted whatever the code is, and only msgcode "1" sends the refresh broadcast.
                // A body that is not valid JSON lands in the catch, with no toast and no
                // broadcast.
                String result = new String(arg2);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    String msgcode = CommonUtils.getStringNodeValue(jo, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jo, "msg");
                    MyToastView.showToast(msg, context);
                    if ("1".equals(msgcode)) {
                        Intent intent = new Intent();
                        intent.setAction("refreshEnterFrag");
                        context.sendBroadcast(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // null is returned because nothing is passed back through the handler's list
                // result.
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Any failure shows one fixed network or server error toast, whatever the status
                // or error was.
                MyToastView.showToast("请求失败，请检查网络或服务器", context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog currently held in mLoadingDialog.
                mLoadingDialog.dismiss();
            }

        });

    }

    /**
     * 预约通知
     */
    private void setAppointment(String bookNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setTimeout(60 * 1000);
        params.add("bookNo", bookNo);
        mLoadingDialog = LoginUtils.setDialog_wait(context, "10");
        // Same flow as deleteOperation, sent to the booking notice endpoint.
        client.post("http://app.transport.example//api/bookEntry/bookNotice", params, new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int arg0, Header[] arg1,
                                                byte[] arg2) {
                String result = new String(arg2);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    String msgcode = CommonUtils.getStringNodeValue(jo, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jo, "msg");
                    MyToastView.showToast(msg, context);
                    if ("1".equals(msgcode)) {
                        Intent intent = new Intent();
                        intent.setAction("refreshEnterFrag");
                        context.sendBroadcast(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                MyToastView.showToast("请求失败，请检查网络或服务器", context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog currently held in mLoadingDialog, as in deleteOperation.
                mLoadingDialog.dismiss();
            }

        });

    }

    /**
     * 取消预约
     */
    private void cancelAppointment(String bookNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        RequestParams params = new RequestParams();
        params.add("bookNo", bookNo);
        mLoadingDialog = LoginUtils.setDialog_wait(context, "10");
        // Same flow, sent to the cancel notice endpoint.
        client.post("http://app.transport.example//api/bookEntry/cancelBookNotice", params, new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int arg0, Header[] arg1,
                                                byte[] arg2) {
                String result = new String(arg2);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    String msgcode = CommonUtils.getStringNodeValue(jo, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jo, "msg");
                    // Here the broadcast check comes before the toast, but both still happen when
                    // msgcode is "1".
                    if ("1".equals(msgcode)) {
                        Intent intent = new Intent();
                        intent.setAction("refreshEnterFrag");
                        context.sendBroadcast(intent);

                    }
                    MyToastView.showToast(msg, context);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                MyToastView.showToast("请求失败，请检查网络或服务器", context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the shared wait dialog once the cancel request ends.
                mLoadingDialog.dismiss();
            }

        });

    }

}
