/*
 * Draws the recorded track of one transport order on a Baidu map. onCreate initialises the map
 * SDK, binds the map, requests the order's locations and registers listeners. The response handler
 * fills locations and calls setPoint, which puts a marker at each location. With two or more
 * locations, setPoint also sorts the coordinates, centres the view on their bounding box in qiuhe
 * and draws the line with a distance-based zoom in setLine. Map lifecycle calls are forwarded to
 * mMapView.
 */
package com.sybenex.shangang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.LocatinEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DistanceUtil;
import com.sybenex.shangang.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryLineActivity extends BaseActivity {
	private String transOrderDetailNo, userCode;
	/**
	 * Points of the polyline in server order; filled only when flag is 2.
	 */
	private ArrayList<LatLng> pts;
	private LatLng point_start;
	private TextView tv;
	private RelativeLayout rg_left;
	private BitmapDescriptor bitmap_start;
	private ArrayList<LocatinEntity> locations;
	private String address,currentLocationName;
	/**
	 * point_px and point_py hold each location's latitude and longitude by index. binary_sort
	 * sorts them in place and returns the same arrays as number_px and number_py, so after
	 * sorting, index i no longer matches location i.
	 */
	private Double[] number_px,number_py,point_px,point_py;
	private double jl;
	private LatLng pti,point_end;
	private String posx,posy;
	/**
	 * 中间值
	 */
	private double midlat, midlon;
	/**
	 * 判断是不是一个点
	 */
	private int flag = 1;
	private double point_x, point_y, longitude, latitude;
	private String posx_point_end, posx_point_start, pointLocation;
	public MapView mMapView = null;
	private BaiduMap mBaiduMap;

	/**
	 * 弹出框
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * 监听
	 */
	private BaiduMap.OnMarkerClickListener listener;
	
	private Button button1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.line_transport);
		transOrderDetailNo = getIntent().getStringExtra("transDetailOrderCode");
		setView();
		getLineData();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is told of each activity lifecycle step so its rendering pauses, resumes and
		// is released with the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void addListener() {
		rg_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Markers and line are cleared from the map before the screen closes.
				mBaiduMap.clear();
				finish();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// Each marker carries its LocatinEntity under "info", set in setPoint, so a tap
				// can show the place name.
				LocatinEntity shop = (LocatinEntity) marker.getExtraInfo().getSerializable("info");
				MyToastView.showToast(shop.getCurrentLocationName(), HistoryLineActivity.this);
				return false;
			}
		});
	}

	private void setPoint() {
		 point_px = new Double[locations.size()];
         point_py = new Double[locations.size()];
		for (int i = 0; i < locations.size(); i++) {
			LocatinEntity entity = locations.get(i);
			// posX is used as latitude and posY as longitude; the response handler stores the
			// server's posY into posX, so the server's posY becomes the latitude.
			posx_point_start = entity.getPosX();
			posx_point_end = entity.getPosY();
			currentLocationName = entity.getCurrentLocationName();
			point_x = Double.parseDouble(posx_point_start);
			point_y = Double.parseDouble(posx_point_end);
			point_start = new LatLng(point_x, point_y);
			// Each marker moves the camera to zoom 16 on itself. With one location the map ends
			// centred there; with more, setLine's later animation takes over.
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point_start, 16.0F);
			// 设置当前的状态
			mBaiduMap.animateMapStatus(update);
			MarkerOptions markerA = new MarkerOptions().position(point_start).icon(bitmap_start);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(markerA));
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", entity);
			mMarkerA.setExtraInfo(bundle);
			// Only with two or more locations is the point added to the line and its coordinates
			// kept for sorting.
			if (flag==2) {
				pti = new LatLng(Double.parseDouble(posx_point_start), Double.parseDouble(posx_point_end));
				pts.add(pti);
				point_px[i] = point_x;
			    point_py[i] = point_y;
			     
			}
		}
		if (flag==2) {
			number_px = binary_sort(point_px);
			number_py = binary_sort(point_py);
			qiuhe();
			setLine();
		}
	}

	private void qiuhe() {
		// Centre of the bounding box: latitudes sorted from 30.1 to 30.5 give (30.1 + 30.5) / 2 =
		// 30.3.
		midlat = (number_px[0] + number_px[number_px.length-1])/2;
		midlon = (number_py[0] + number_py[number_py.length-1])/2;
	}
	/**
	 * Insertion sort that uses binary search to find each insert position. Equal values go after
	 * existing ones, because only a strictly greater middle value moves right to the left. Example
	 * [3, 1, 2]: 1 is inserted at 0, giving [1, 3, 2], then 2 lands between them, giving [1, 2,
	 * 3].
	 */
	private Double[] binary_sort(Double[]a){
	    int i, left, right, mid;  
        Double temp;  
   
        for (i=1; i<a.length; i++) {  
            temp = a[i];  
            // 二分查找插入位置
            left = 0;
            right = i-1;
            while (left<=right) {  
                mid = (left+right)/2;  
                if (a[mid] > temp) {  
                    right = mid-1;  
                } else {  
                    left = mid+1;  
                }  
            }  
            // Shift the elements larger than temp one slot right to open position right + 1.
            for (int k=i-1; k>right; k--) {  
                a[k+1] = a[k];  
            }  
            a[right+1] = temp;
       }  

	    return a;
	}
	protected void setLine() {
		// Scale steps run from widest to narrowest. The index of the first step smaller than the
		// distance, plus 5, becomes the zoom level.
		int[] level= {2000000,1000000,500000,200000,100000,50000,25000,20000,10000,5000,2000,1000,500,100,50,20,5,0};
		  LatLng pt4= new LatLng(midlat,midlon);
		  LatLng point_end2 = new LatLng(number_px[number_px.length-1], number_py[number_py.length-1]);
		  LatLng point_start2= new LatLng(number_px[0],number_py[0]);
	    	//计算该直线的距离值
	        jl=DistanceUtil.getDistance(point_end2,point_start2);
	        int i=0;
	    	// For a distance of 3000, no step down to 5000 is smaller and 2000 is, so i = 10 and
	    	// the zoom is 15. A distance of 0 finds no smaller step, leaving i = 18 and zoom 23.
	    	for(;i<level.length;i++){
	    			   if(level[i]<jl){
	    				   break;
	    			   }
	    		   }
	    	//获取level[i]索引，控制地图缩放
	    	MapStatusUpdate view = MapStatusUpdateFactory.newLatLngZoom(pt4, i+5);
	    	mBaiduMap.animateMapStatus(view);
	    	//画线
        PolylineOptions ooPolyline = new PolylineOptions().points(pts).width(6);
		mBaiduMap.addOverlay(ooPolyline);
	}

	/**
	 * 初始化
	 */
	private void setView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();
		bitmap_start = BitmapDescriptorFactory.fromResource(R.drawable.icon_man);
		tv = (TextView) findViewById(R.id.transport).findViewById(R.id.actionbar_text);
		tv.setText("历史轨迹");
		rg_left = (RelativeLayout) findViewById(R.id.onclick_layout_left);
		pts = new ArrayList<LatLng>();		
	}

	/**
	 * 获取数据执行
	 */
	private void getLineData() {
		locations = new ArrayList<LocatinEntity>();
			// When the network check fails, nothing is requested and the map stays empty.
			if (CommonUtils.getNetworkRequest(this)) {
				LoginManager mLoginManager = new LoginManager(this, true, "正在查找路线...");
				mLoadingDialog = LoginUtils.setDialog_wait(this, "8");
				SharedPreferences mSharedPreferences = getSharedPreferences("userCode", MODE_PRIVATE);
				userCode = mSharedPreferences.getString("userCode", null);
				mLoginManager.findLine(userCode, transOrderDetailNo,
						new AsyncHttpResponseHandler(this) {
							@Override
							public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
								String result = new String(response);
								if (CommonMainParser.IsForNet(result)) {
									// Result
									JSONObject x;
									try {
										x = new JSONObject(result).getJSONObject("result");
										JSONArray Jarray = x.getJSONArray("locations");
										if (Jarray.length() > 0) {
											for (int i = 0; i < Jarray.length(); i++) {
												JSONObject json = Jarray.getJSONObject(i);
												LocatinEntity entity = new LocatinEntity();
												entity.setPosX(CommonUtils.getStringNodeValue(json, "posY"));
												entity.setPosY(CommonUtils.getStringNodeValue(json, "posX"));
												entity.setCurrentLocationName(CommonUtils.getStringNodeValue(json, "currentLocationName"));
												locations.add(entity);
											}
											// More than one location switches flag to 2, so
											// setPoint also builds the line and the zoom; an empty
											// array skips setPoint entirely.
											if (Jarray.length() > 1) {
												flag = 2;
											}
											setPoint();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									MyToastView.showToast(CommonMainParser.getServierInfosParser(result),HistoryLineActivity.this);
								}
								return null;
							}

							public void onFailure(int statusCode, Header[] harder, byte[] errorResponse, Throwable e) {
									MyToastView.showToast("访问网络失败，请稍后再试 ",HistoryLineActivity.this);
							}
							public void onFinish() {
								super.onFinish();
								// Runs after both success and failure, closing the wait dialog
								// opened before the request.
								mLoadingDialog.dismiss();
							}
						});
			}
	}
}
