/*
 * Lists a user's cars in an AdapterView, one row per MyCarInformationEntity, and wires each row's
 * buttons to server calls. getView fills the row text and picks which of five RelativeLayout
 * sections to show from the car's emission standard, audit status, queue status and car sign. It
 * then attaches click listeners that call addDefaultCar, delDefaultCar, selectLineInfo or the
 * bottom dialog. All three network methods post the userCode read once in the constructor and
 * parse a JSON reply in which msgcode "1" marks success. The default-car calls broadcast the
 * refresh_myMultiCarInfo action on success, and messageList is one list shared by every row and
 * click.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarInformationEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.ShowBottomDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarInFormationAdatper extends BaseAdapter {

    /**
     * Backing rows, held by reference rather than copied, so changes the caller makes show up
     * after notifyDataSetChanged; getCount, getItem and getView read it directly and it must be
     * non-null.
     */
    private ArrayList<MyCarInformationEntity> list;
    private Context context;
    /**
     * Created once per adapter and reused by every row's queue button.
     */
    private ShowBottomDialogUtil showBottomDialogUtil;
    private AdapterView.OnItemClickListener queueListener;

    /**
     * A single list handed to DictApi.getMyCarBusinessType2 from every getView call and every
     * queue click and then given to the bottom dialog, so all rows share its contents.
     */
    private List<DictItemBean> messageList = new ArrayList<DictItemBean>();
    private final String TAG = "disorderlist";
    private final String userCode;

    public MyCarInFormationAdatper(Context context, ArrayList<MyCarInformationEntity> list){
        this.context = context;
        this.list = list;
        // Read from the private preferences file "userCode" under key "userCode"; it is null when
        // nothing was stored, and it is sent as is with every request.
        userCode = context.getSharedPreferences("userCode", Context.MODE_PRIVATE).getString("userCode", null);
        showBottomDialogUtil = new ShowBottomDialogUtil(context);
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
        // The position doubles as the id, so ids do not stay with a car if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The entity is fetched once for the row text and for the values the listeners capture;
        // later checks re-read list.get(position), which gives the same element while the list is
        // unchanged.
        final MyCarInformationEntity myCarInformationEntity = list.get(position);
        final String carNo;
        final String carSgin;
        final String emissionStandard;
        final String auditStatus;

        ViewHolder holder = null;
        // Inflation and view lookups run only for a fresh row; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            // With a null root, the layout's own root layout params are not resolved against the
            // parent.
            convertView = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                    R.layout.mycar_information_item // 自定义的布局文件
                    , null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.carNo_text = (TextView) convertView.findViewById(R.id.carNo_text);
            holder.carColor_text = (TextView) convertView.findViewById(R.id.carColor_text);
            holder.carType_text = (TextView) convertView.findViewById(R.id.carType_text);
            holder.people_owner_text = (TextView) convertView.findViewById(R.id.people_owner_text);

            holder.relative1 = (RelativeLayout) convertView.findViewById(R.id.relative1);
            holder.relative2 = (RelativeLayout) convertView.findViewById(R.id.relative2);
            holder.relative3 = (RelativeLayout) convertView.findViewById(R.id.relative3);
            holder.relative4 = (RelativeLayout) convertView.findViewById(R.id.relative4);
            holder.relative5 = (RelativeLayout) convertView.findViewById(R.id.relative5);

            holder.button = (TextView) convertView.findViewById(R.id.button);
            holder.button1 = (TextView) convertView.findViewById(R.id.button1);
            holder.button2 = (TextView) convertView.findViewById(R.id.button2);
            holder.btnQueue = (TextView)convertView.findViewById(R.id.btn_queue);
            holder.btnLineIndex = (TextView)convertView.findViewById(R.id.btn_lineIndex);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.carNo_text.setText(myCarInformationEntity.getCarNo());
        holder.carColor_text.setText(myCarInformationEntity.getCarNoColorName());
        holder.carType_text.setText(myCarInformationEntity.getCarKind());
        holder.people_owner_text.setText(myCarInformationEntity.getCarOwnerName());



        // Captured as finals so the click listeners below can still use them after getView
        // returns.
        carNo = myCarInformationEntity.getCarNo();
        carSgin = myCarInformationEntity.getCarSign();
        emissionStandard = myCarInformationEntity.getEmissionStandard();
        auditStatus = myCarInformationEntity.getAuditStatus();


        // Runs on every bind with this car's number and the shared messageList, in addition to the
        // call made on the queue click.
        DictApi.getMyCarBusinessType2(context,myCarInformationEntity.getCarNo(),messageList);

        myCarInformationEntity.getCarQueueStatus();

        final Integer tag = (Integer) holder.carNo_text.getTag();

        // Every branch sets all five sections because a recycled row keeps the visibility left by
        // its earlier car. Sections 3 and 4 can appear only when the emission standard equals this
        // literal and the audit status is "1"; relative5 is hidden in every case. Example: sign
        // "0", audit "1", matching standard and queue "2" give relative1 and relative3 visible and
        // the rest gone.
        if ("新能源汽车".equals(list.get(position).getEmissionStandard())&& "1".equals(list.get(position).getAuditStatus())){
            // Queue status "1" shows relative4, and any other value, null included, shows
            // relative3.
            if ("1".equals(list.get(position).getCarQueueStatus())) {

                // Car sign "0" shows relative1, and any other value, null included, shows
                // relative2; the same rule repeats in every branch.
                if ("0".equals(list.get(position).getCarSign())) {
                    holder.relative2.setVisibility(View.GONE);
                    holder.relative1.setVisibility(View.VISIBLE);
                    holder.relative3.setVisibility(View.GONE);
                    holder.relative4.setVisibility(View.VISIBLE);
                    holder.relative5.setVisibility(View.GONE);
                } else {
                    holder.relative1.setVisibility(View.GONE);
                    holder.relative2.setVisibility(View.VISIBLE);
                    holder.relative3.setVisibility(View.GONE);
                    holder.relative4.setVisibility(View.VISIBLE);
                    holder.relative5.setVisibility(View.GONE);
                }
            }else{
                if ("0".equals(list.get(position).getCarSign())){
                    holder.relative1.setVisibility(View.VISIBLE);
                    holder.relative2.setVisibility(View.GONE);
                    holder.relative3.setVisibility(View.VISIBLE);
                    holder.relative4.setVisibility(View.GONE);
                    holder.relative5.setVisibility(View.GONE);
                }else {
                    holder.relative1.setVisibility(View.GONE);
                    holder.relative2.setVisibility(View.VISIBLE);
                    holder.relative3.setVisibility(View.VISIBLE);
                    holder.relative4.setVisibility(View.GONE);
                    holder.relative5.setVisibility(View.GONE);
                }
            }
        } else {
            // Cars that fail either check show only relative1 or relative2, with relative3 and
            // relative4 hidden.
            if ("0".equals(list.get(position).getCarSign())){
                holder.relative1.setVisibility(View.VISIBLE);
                holder.relative2.setVisibility(View.GONE);
                holder.relative3.setVisibility(View.GONE);
                holder.relative4.setVisibility(View.GONE);
                holder.relative5.setVisibility(View.GONE);
            }else {
                holder.relative1.setVisibility(View.GONE);
                holder.relative2.setVisibility(View.VISIBLE);
                holder.relative3.setVisibility(View.GONE);
                holder.relative4.setVisibility(View.GONE);
                holder.relative5.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on every bind so a recycled row never keeps the previous car's
        // handler; the position is read again at click time to get the car code.
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDefaultCar(list.get(position).getCarCode());
            }
        });

        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDefaultCar(list.get(position).getCarCode());
            }
        });

        // Calls getMyCarBusinessType2 again with the captured car number before showing the dialog
        // with the shared messageList and this row's entity.
        holder.btnQueue.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DictApi.getMyCarBusinessType2(context,carNo,messageList);
                showBottomDialogUtil.showBottomDialogToQueue(messageList,"请选择业务类型",myCarInformationEntity);
            }
        });
        // Shows this car's queue position through selectLineInfo, using the car number captured at
        // bind time.
        holder.btnLineIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLineInfo(context,carNo);
            }
        });

        return convertView;
    }

    /**
     * Posts carNo and userCode with a 60-second timeout; on a reply with msgcode "1" and a result
     * object, it shows the queue fields in AppUtils.showQueueDialog.
     */
    private void selectLineInfo(final Context context, String carNo) {

         AsyncHttpClient client = new AsyncHttpClient();
         final RequestParams params = new RequestParams();
         client.setTimeout(60000);
         params.add("carNo",carNo);
         params.add("userCode",userCode);
         client.post("http://app.example/api/user/lineUpNo", params, new AsyncHttpResponseHandler() {
             @Override
             public List<DictItemBean> onSuccess(int i, Header[] headers, byte[] bytes) {
                 // Decodes the body with the platform default charset.
                 String is = new String(bytes);
                 // When CommonMainParser.IsForNet rejects the body, the text from
                 // getServierInfosParser is toasted instead.
                 if (CommonMainParser.IsForNet(is)) {
                     try {
                         JSONObject js = new JSONObject(is);
                         String msgCode = CommonUtils.getStringNodeValue(js, "msgcode");
                         String msg = CommonUtils.getStringNodeValue(js, "msg");
                         // optJSONObject returns null when "result" is absent or not an object.
                         JSONObject result = js.optJSONObject("result");
                         Map<String,String> map = new HashMap<String, String>();
                         // When msgcode is anything other than "1", the server message is shown.
                         if ("1".equals(msgCode)){
                             if (result != null) {
                                 // result.get throws JSONException when a key is missing; the
                                 // catch below then logs it and no dialog appears. The values are
                                 // stored under the dialog's own keys, so queueTime becomes
                                 // lineDate, queueDuration becomes lineTime and queueNo becomes
                                 // lineNum.
                                 String carNo = (String) result.get("carNo");
                                 String lineDate = (String) result.get("queueTime");
                                 String lineTime = (String) result.get("queueDuration");
                                 String businessType = (String) result.get("businessType");
                                 String lineIndex = (String) result.get("queueNo");

                                 map.put("carNo",carNo);
                                 map.put("lineDate",lineDate);
                                 map.put("lineTime",lineTime);
                                 map.put("businessType",businessType);
                                 map.put("lineNum",lineIndex);

                                 AppUtils.showQueueDialog(context,map);
                             } else {
                                 MyToastView.showToast(msg, context);
                             }
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                 } else {
                     String msg = CommonMainParser.getServierInfosParser(is);
                     MyToastView.showToast(msg, context);
                 }
                 // Null is returned on every path, including after a caught JSONException.
                 return null;
             }
             @Override
             public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                     Throwable arg3) {
                 // A failure only runs the base handler; no toast is shown from here.
                 super.onFailure(arg0, arg1, arg2, arg3);
             }});
    }

    // 增加默认车辆
    protected void addDefaultCar(String carCode) {
        // Nothing is sent when CommonUtils.getNetworkRequest returns false.
        if (CommonUtils.getNetworkRequest(context)) {
            LoginManager loginManager = new LoginManager(context, true,"正在获取...");
            loginManager.addDefaultCar(userCode, carCode, new AsyncHttpResponseHandler(
                    context) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                        byte[] responseBody) {
                    String is = new String(responseBody);
                    if (CommonMainParser.IsForNet(is)) {
                        try {
                            JSONObject js = new JSONObject(is);
                            String msgCode = CommonUtils.getStringNodeValue(js, "msgcode");
                            String msg = CommonUtils.getStringNodeValue(js, "msg");
                            // msgcode "1" gives a fixed toast plus a broadcast of
                            // refresh_myMultiCarInfo that requires no receiver permission; any
                            // other code toasts the server's msg.
                            if ("1".equals(msgCode)) {
                                MyToastView.showToast("设置成功", MyCarInFormationAdatper.this.context);
                                Intent mIntent = new Intent();
                                mIntent.setAction("refresh_myMultiCarInfo");
                                MyCarInFormationAdatper.this.context.sendBroadcast(mIntent,null);
                            } else {
                                MyToastView.showToast(msg, MyCarInFormationAdatper.this.context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = CommonMainParser.getServierInfosParser(is);
                        MyToastView.showToast(msg, MyCarInFormationAdatper.this.context);
                    }
                    return null;
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }
            });
        }
    }

    protected void delDefaultCar(String carCode) {
        // Follows addDefaultCar step for step but calls loginManager.delDefaultCar; the success
        // toast and the refresh broadcast are the same.
        if (CommonUtils.getNetworkRequest(context)) {
            LoginManager loginManager = new LoginManager(context, true,"正在获取...");
            loginManager.delDefaultCar(userCode, carCode, new AsyncHttpResponseHandler(
                    context) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers,
                        byte[] responseBody) {
                    String is = new String(responseBody);
                    if (CommonMainParser.IsForNet(is)) {
                        try {
                            JSONObject js = new JSONObject(is);
                            String msgCode = CommonUtils.getStringNodeValue(js, "msgcode");
                            String msg = CommonUtils.getStringNodeValue(js, "msg");
                            if ("1".equals(msgCode)) {
                                MyToastView.showToast("设置成功", MyCarInFormationAdatper.this.context);
                                Intent mIntent = new Intent();
                                mIntent.setAction("refresh_myMultiCarInfo");
                                MyCarInFormationAdatper.this.context.sendBroadcast(mIntent,null);
                            } else {
                                MyToastView.showToast(msg, MyCarInFormationAdatper.this.context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = CommonMainParser.getServierInfosParser(is);
                        MyToastView.showToast(msg, MyCarInFormationAdatper.this.context);
                    }
                    return null;
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }
            });
        }
    }

    /**
     * Holds a row's child views, looked up once at inflation and kept in the row's tag for reuse.
     */
    class ViewHolder{
        private TextView carNo_text;
        private TextView carColor_text;
        private TextView carType_text;
        private TextView people_owner_text;

        private RelativeLayout relative1;
        private RelativeLayout relative2;
        private RelativeLayout relative3;
        private RelativeLayout relative4;
        private RelativeLayout relative5;

        private TextView button;
        private TextView button1;
        private TextView button2;
        private TextView btnQueue;
        private TextView btnQueue2;
        private TextView btnLineIndex;
    }
}
