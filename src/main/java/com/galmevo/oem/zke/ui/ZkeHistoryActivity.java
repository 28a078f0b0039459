/*
 * Shows one day of a device's hourly PM2.5 and CO2 readings as two line charts, each with a daily
 * average. The user can step one day back or forward, or pick a date. Today's values come from the
 * live device object found by the intent's handle. A past day is read first from a per-handle
 * database; if it isn't stored there, it is requested from the device under a progress dialog with
 * a 5-second timeout. When the day-data event arrives, the shared PM and CO2 lists are rebuilt
 * from the device object and, for past dates, saved under seDate. The displayed date text in
 * yyyy-MM-dd form decides whether live device events redraw the charts.
 */
package com.galmevo.oem.zke.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.Timer;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.view.AlertToast;
import com.ixnezo.view.dialog.CustomProgressBarDialog;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.oem.zke.R;
import com.galmevo.oem.zke.db.DBHelper;
import com.galmevo.oem.zke.utils.LocalTimer;
import com.galmevo.oem.zke.utils.Utils;
import com.galmevo.oem.zke.view.LineChartView;
import com.galmevo.oem.zke.view.wheelview.CustomDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ZkeHistoryActivity extends BaseActivity {
    
    /**
     * The database file name gets the device handle appended, so each device keeps its own
     * history; handle 5 opens "MyDB5".
     */
    private final String DATABASE_NAME="MyDB";
    private final String PM_TABLE_NAME="table_pm";
    private final String CO2_TABLE_NAME="table_co2";

    private DBHelper mDBHelper;
    
    private TextView tvCurrPm, tvCurrCo2, tvCurrDate;
    private ImageView ivPmImg, ivCo2Img;
    private ImageView ivPreviousDay, ivNextDay, ivSearch;
    private View mSearchView;

    private View mLineChartView;
    private LineChartView mLineChartView1, mLineChartView2;
    /**
     * Filled once by initLineChart with 24 labels, "00:00" through "23:00", shared by both charts.
     */
    ArrayList<String> bottomList = new ArrayList<String>();     // 横轴列表
    /**
     * Both data lists are cleared and refilled by refreshLinechartData and searchLocalDataByDate,
     * and they feed the charts, the averages and saveData; -1 marks an hour with no reading.
     */
    ArrayList<Integer> dataListPm = new ArrayList<Integer>();   // y轴列表
    ArrayList<Integer> dataListCo2 = new ArrayList<Integer>();  // y轴列表
    private DecimalFormat nf = new DecimalFormat("00");         // 格式化成2位数
    
    private Bundle Extras = null;
    private ZKCleanner zkInfo;
    /**
     * Stays 0 when the intent has no extras; it selects both the device and the database name.
     */
    private int handle = 0;
    private DevInfo dev = null;
    private CustomProgressBarDialog pDialog;    // 进度条对话框
    /**
     * Cleared just before a device request and set by the day-data event; the timeout runnable
     * reads it to decide whether to report failure.
     */
    private boolean searchSuccess = false;      // 搜索数据是否成功
    /**
     * True from onResume to onPause; refreshLinechartData shows its no-data toast only while this
     * is false.
     */
    private boolean isCurr = false;
    
    private Handler handler = new Handler();
    /**
     * Last requested date in yyyyMMdd form, kept so the day-data event knows which date to save;
     * it stays null until the first search, and saveData then falls back to today.
     */
    private String seDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handle must be read before initDB, because the database name includes it.
        getExtras();
        initDB();
        refreshData();

        setContentView(R.layout.page_zke_history);

        // These calls use the views assigned in initSubView, so they come after setContentView.
        setOnClickListner(ivPreviousDay, ivNextDay, mSearchView);
        initLineChart();
        setViewSizeByScreen();
        
        initPdialog();  // 初始化进度条
        setStatusErrFullScreenEnabled(true);
        setErrStausClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A past date stays as it was loaded; only the today view is reloaded from the device on
        // return.
        if(isToday(tvCurrDate.getText().toString(), "yyyy-MM-dd")) {
            refreshData();
            refreshLinechartData();
            checkStatus(0, handle, dev);
        }
        
        isCurr = true;
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        isCurr = false;
    }
    
    @Override
    protected void initSubView() {
        super.initSubView();
        
        setTitleVisibility(true);
        setTitleBg(R.drawable.zke_title_bg);
        setBackButtonVisibility(false);
        setTitle(getString(R.string.zke_history_title));
        
        mLineChartView = subFindViewById(R.id.zke_his_linechart_ll);
        mLineChartView1 = (LineChartView) subFindViewById(R.id.linechartview1, mLineChartView);
        mLineChartView2 = (LineChartView) subFindViewById(R.id.linechartview2, mLineChartView);
        
        mSearchView = subFindViewById(R.id.zke_his_search_ll);
        ivPreviousDay = (ImageView) subFindViewById(R.id.zke_his_previous);
        ivNextDay = (ImageView) subFindViewById(R.id.zke_his_next);
        ivSearch = (ImageView) subFindViewById(R.id.zke_his_search);
        ivPmImg = (ImageView) subFindViewById(R.id.zke_his_pm_img);
        ivCo2Img = (ImageView) subFindViewById(R.id.zke_his_co2_img);
        tvCurrDate = (TextView) subFindViewById(R.id.zke_his_currdate);
        tvCurrPm = (TextView) subFindViewById(R.id.zke_his_pm_data);
        tvCurrCo2 = (TextView) subFindViewById(R.id.zke_his_co2_data);
        
        ivPreviousDay.setColorFilter(Color.WHITE);  // 修改ImageView的颜色
        ivNextDay.setColorFilter(Color.WHITE);
        tvCurrDate.setText(LocalTimer.getTimeFromUtcSecond(LocalTimer.getCurrSecond(), "yyyy-MM-dd"));
        
    }

    @Override
    protected void baseViewOnClickListerCallBack(View v) {
        switch(v.getId()) {

        case R.id.zke_his_search_ll:
            showAlertDialog();
            break;
        case R.id.zke_his_previous:
            // The label is yyyy-MM-dd, while searchData and the database work in yyyyMMdd, so the
            // shifted date is produced in that form.
            seDate = getTime("yyyyMMdd", tvCurrDate.getText().toString(), -1);
            searchData(seDate);
            break;
        case R.id.zke_his_next:
            seDate = getTime("yyyyMMdd", tvCurrDate.getText().toString(), 1);
            searchData(seDate);
            break;
        default: break;
        }
    }

    // 进度条
    private void initPdialog() {
        pDialog = new CustomProgressBarDialog(this);
        pDialog.setMsg(getString(R.string.zke_history_pro_msg));
        pDialog.setCancelable(false);
    }

    // 返回前一天或后一天
    private String getTime(String resFormat, String currDate, int changeDay) {
        // Parses the label form and lets Calendar carry across month and year ends, so the first
        // of a month minus one day gives the previous month's last day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat resSdf = new SimpleDateFormat(resFormat, Locale.getDefault());
        Calendar cd = Calendar.getInstance();
        try {
            cd.setTime(sdf.parse(currDate));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current time, so the result is today
            // shifted by changeDay.
            e.printStackTrace();
        }
        cd.add(Calendar.DAY_OF_MONTH, changeDay);
        
        return resSdf.format(cd.getTime());
    }
    
    // 判断是否为今天
    private boolean isToday(String date, String format) {
        // This is a plain string comparison, so date must be in exactly the same format as the one
        // passed in.
        if(LocalTimer.getTimeFromUtcSecond(LocalTimer.getCurrSecond(), format).equals(date)) {
            Log.d("DEBUG", "date = " + date);
            return true;
        } else {
            return false;
        }
    }
    
    private void refreshLinechartData() {
        dataListPm.clear();
        dataListCo2.clear();
        // No device data has been read yet, so there is nothing to draw.
        if (zkInfo == null) return;
        boolean isNull = true;
        int i;
        // Negative readings become -1, the no-data marker, and readings of 150 or more are capped
        // at 150 to match the PM chart's axis maximum; the clamped value is written back into the
        // device item itself.
        for(i=0; i<zkInfo.day_data.items.length; i++) {
            if(0 > zkInfo.day_data.items[i].pm25) {
            	zkInfo.day_data.items[i].pm25 = -1;
            }
            if(150 <= zkInfo.day_data.items[i].pm25) {
            	zkInfo.day_data.items[i].pm25 = 150;
            }
            dataListPm.add(zkInfo.day_data.items[i].pm25);
            if(-1 != zkInfo.day_data.items[i].pm25) {
                // isNull ends true only if every PM and every CO2 item is -1.
                isNull = false;
            }               
        }

		for(i=0; i<zkInfo.day_data.items.length; i++) {
            if(0 > zkInfo.day_data.items[i].co2) {
            	zkInfo.day_data.items[i].co2 = -1;
            }
            // CO2 is capped at 1500, the CO2 chart's axis maximum.
            if(1500 <= zkInfo.day_data.items[i].co2) {
            	zkInfo.day_data.items[i].co2 = 1500;
            }
            dataListCo2.add(zkInfo.day_data.items[i].co2);
            if(-1 != zkInfo.day_data.items[i].co2) {
                isNull = false;
            }                
        }

		if(!isCurr && isNull) {
		    AlertToast.showAlert(getApplicationContext(), getString(R.string.zke_history_isnull));
		}
		
        mLineChartView1.setDataList(dataListPm);
        mLineChartView2.setDataList(dataListCo2);
        
        // The average is taken over the clamped list, so capped and -1 values are what
        // Utils.getAverageValue sees.
        tvCurrPm.setText(Utils.getAverageValue(dataListPm) + "ug/m³");
        tvCurrCo2.setText(Utils.getAverageValue(dataListCo2) + "ppm");
    }

    public void showAlertDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.zke_history_search_desp));
        builder.setPickerGroupAcc(1);   // 1表示只有年月日
        builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // searchData cuts this string at fixed positions, so it has to be an eight-digit
                // yyyyMMdd value.
                seDate = builder.getDate();
                Log.d("DEBUG", "seDate = " + seDate);
                searchData(seDate);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void searchData(String date) {
    	// Fixed-width yyyyMMdd strings compare in calendar order, so s is negative only for a
    	// future date; a future date is ignored and the label does not change.
    	int s = LocalTimer.getTimeFromUtcSecond(LocalTimer.getCurrSecond(), "yyyyMMdd").compareTo(date);
    	if(0 <= s) {
    		// Today is never read from the database; a past date not found there falls through to
    		// a device request.
    		if(!isToday(date, "yyyyMMdd") && searchLocalDataByDate(date)) {  // 本地找？
	            Log.d("DEBUG", "======");
	            // searchLocalDataByDate has already refilled both lists from the stored rows.
	            mLineChartView1.setDataList(dataListPm);
	            mLineChartView2.setDataList(dataListCo2);
	            tvCurrPm.setText(Utils.getAverageValue(dataListPm) + "ug/m³");
	            tvCurrCo2.setText(Utils.getAverageValue(dataListCo2) + "ppm");
	        } else {  // 网络找？
	            searchSuccess = false;
	            pDialog.show();
	            // 发送消息去找数据
	            CLib.ClZkCleannerCtrl(handle, (byte) 9,
	                    Timer.getTime(date, "yyyyMMdd") + 28800);
	            Log.d("DEBUG", "NET search " + date + " " + (Timer.getTime(date, "yyyyMMdd") + 28800));
	            startSearchTimeout();
	        }
        	
            // 调整界面日期
            StringBuffer sb = new StringBuffer();
            sb.append(date.substring(0, 4) + "-");
            sb.append(date.substring(4, 6) + "-");
            sb.append(date.substring(6, 8));
            tvCurrDate.setText(sb);
    	}
    	

    }

    // 搜索超时回调
    Runnable runnableRef = new Runnable() {
        // Runs 5 seconds after the latest request; if no day-data event arrived in that time it
        // shows the failure toast, and in every case it closes the dialog if it is still open.
        public void run() {
            if(!searchSuccess) {
                AlertToast.showAlert(getApplicationContext(), getString(R.string.zke_history_search_failed));
            }
            if(pDialog.isShowing()) {
                pDialog.dismiss(); // 5秒后关闭进度条
            }
        }
    };
    
    // 启动超时计时
    private void startSearchTimeout() {
        // Removing the pending run first means repeated taps don't stack timeouts: only the newest
        // request's 5-second window counts.
        handler.removeCallbacks(runnableRef);
        handler.postDelayed(runnableRef, 5 * 1000);
    }
    
    private void saveData(String date) {
        if(null == date) 
            date = LocalTimer.getTimeFromUtcSecond(LocalTimer.getCurrSecond(), "yyyyMMdd");
        // Only past days are stored; today's data is always fetched from the device, and a null
        // seDate resolves to today, so nothing is saved.
        if(!isToday(date, "yyyyMMdd")) {
            // 存数据
            mDBHelper.insert(PM_TABLE_NAME, date, dataListPm);
            mDBHelper.insert(CO2_TABLE_NAME, date, dataListCo2);
	        
        }        
     }
    
    /**
     * Returns true only when both a PM row and a CO2 row exist for the date. Column indexes 0 and
     * 1 are skipped, and each later column is parsed as one hourly value. The lists are cleared
     * first, so on a false return they may still hold the PM values until the device reply
     * rebuilds them.
     */
    private boolean searchLocalDataByDate(String date) {
    	dataListPm.clear();
    	dataListCo2.clear();
        int j;
        boolean isNull = true;
     // 从本地数据库中查找
        Log.d("DEBUG", "Local search " + date);
        Cursor PmCursor = mDBHelper.select(PM_TABLE_NAME, date);
        
        // With no PM row there is no point querying CO2, so only this cursor is closed.
        if(PmCursor.moveToFirst()) {
            PmCursor.move(0);
            Log.d("DEBUG", PmCursor.getString(0) + "---" + PmCursor.getString(1));
            for (j = 0; j < PmCursor.getColumnCount(); j++) {
                if(j>1) {
                    Log.d("DEBUG", "PM_TABLE_NAME " + j + " -- " + PmCursor.getString(j));
                    dataListPm.add(Integer.valueOf(PmCursor.getString(j)));
                    if(!"-1".equals(PmCursor.getString(j))) { // 数据有效
                        isNull = false;
                    }
                }
            }
        } else {
            PmCursor.close();
            return false;
        }
        Cursor Co2Cursor = mDBHelper.select(CO2_TABLE_NAME, date);
        
        if(Co2Cursor.moveToFirst()) {
            Co2Cursor.move(0);
            Log.d("DEBUG", PmCursor.getString(0) + "---" + PmCursor.getString(1) + "---" + PmCursor.getString(2));
            for (j = 0; j < Co2Cursor.getColumnCount(); j++) {
                if(j>1) {
                    Log.d("DEBUG", "CO2_TABLE_NAME " + j + " -- " + Co2Cursor.getString(j));
                    dataListCo2.add(Integer.valueOf(Co2Cursor.getString(j)));
                    if(!"-1".equals(Co2Cursor.getString(j))) { // 数据有效
                        isNull = false;
                    }
                }
            }
            // The no-data toast appears only when every stored PM and CO2 value is "-1".
            if(isNull) {
                AlertToast.showAlert(getApplicationContext(), getString(R.string.zke_history_isnull));
            }
            PmCursor.close();
            Co2Cursor.close();
            return true;
        } else {
            PmCursor.close();
            Co2Cursor.close();
            return false;
        }
                
    }
    
    private void initLineChart() {
        // Hours 0 to 23, each formatted with two digits, give 24 axis labels that line up with the
        // 24 stored columns.
        for(int i=0; i<24; i++) {
            bottomList.add(nf.format(i) + ":00");
        }
        mLineChartView1.setBottomTextList(bottomList);
        mLineChartView1.setLineColor(getResources().getColor(R.color.zke_linechart1));
        mLineChartView1.setBottomLineColor(getResources().getColor(R.color.grayer));
        mLineChartView1.setTextColor(getResources().getColor(R.color.zke_linechart_txt));
        mLineChartView1.setLineChartDesp("PM2.5(ug/m³)");
        // Gridlines every 50 over a maximum of 150 give three bands; the CO2 chart below uses 500
        // over 1500 in the same way.
        mLineChartView1.setVerticalMaxValue(150);    // 设置纵轴最大值
        mLineChartView1.setVerticalOneGrid(50);
        
        mLineChartView2.setBottomTextList(bottomList);
        mLineChartView2.setLineColor(getResources().getColor(R.color.zke_linechart2));
        mLineChartView2.setBottomLineColor(getResources().getColor(R.color.grayer));
        mLineChartView2.setTextColor(getResources().getColor(R.color.zke_linechart_txt));
        mLineChartView2.setLineChartDesp("CO2ppm");
        mLineChartView2.setVerticalMaxValue(1500);    // 设置纵轴最大值
        mLineChartView2.setVerticalOneGrid(500);
    }
    
    
    private void initDB() {
        int i;
        List<String>columnName = new ArrayList<String>();
        // Creates 24 hourly columns, data0 to data23, in both the PM and the CO2 table.
        for(i=0; i<24; i++) {
            columnName.add("data"+i);
        }
        String[] tableName = {PM_TABLE_NAME, CO2_TABLE_NAME}; 
        mDBHelper = new DBHelper(getApplicationContext(), DATABASE_NAME+handle, tableName, columnName);
    }
    
    // 动态调整界面
    private void setViewSizeByScreen() {
        int screenW = MyUtils.getGuideScreenWidth();
        int screenH = MyUtils.getGuideScreenHeight();
        // upH is a third of the screen height left after 150dp. For example, with 1920 px height
        // and 150dp taking 450 px, upH is 490, the status icons become 205 px (42 percent), and
        // the font is about 49 px converted to dip. The arrow buttons use 12 percent of the width,
        // 129 px on a 1080 px screen.
        int upH = (screenH - MyUtils.dip2px(this, 150)) / 3;
        int ctrlImgSize= (int) (screenW * 0.12);
        int showImgSize= (int) (upH * 0.42);
        // 文字大小
        int showFont = MyUtils.px2dip(this, upH * 0.1f);
        setShowTextsSize(showFont, tvCurrDate, tvCurrPm, tvCurrCo2);
        setViewSize(ctrlImgSize, ivPreviousDay, ivNextDay, ivSearch);
        setViewSize(showImgSize, ivPmImg, ivCo2Img);
    }
    
    private void setShowTextsSize(int fontSize, TextView ...textViews) {
        for(TextView tv: textViews) {
            tv.setTextSize(fontSize);
        }
    }
    
    /**
     * Each view becomes a square of side imgW in pixels.
     */
    private void setViewSize(int imgW, View ... views) {
        for(View v: views) {
            ViewGroup.LayoutParams lp_img = v.getLayoutParams();
            lp_img.height = imgW;
            lp_img.width = imgW;
            v.setLayoutParams(lp_img);
        }
        
    }
    
    private void getExtras() {
        Extras = getIntent().getExtras();
        if( Extras != null )
        {
        	handle = Extras.getInt("handle", 0);
        }
    }
    
    private boolean refreshData() {
        // On failure dev may be set to null, but zkInfo keeps the last device data that loaded
        // successfully.
        dev = MyUtils.getDevByHandle( handle, false);
        if( dev == null || dev.com_udp_info == null ||
            dev.com_udp_info.device_info == null ||
            !(dev.com_udp_info.device_info instanceof ZKCleanner) )
        {
        	return false;
        }
        zkInfo = (ZKCleanner)(dev.com_udp_info.device_info);
        Log.d("DEBUG", zkInfo.toString());
        return true;
    }
    
    @Override
    public void CallbackHandler(int event, int obj_handle, int callback_handle)
    {
    	super.CallbackHandler( event, obj_handle, callback_handle );
    	// Events for other devices are ignored, since this page follows only one handle.
    	if( handle != obj_handle ) return;
    	
    	switch (event)
        {
    	case 1:
        case 2:
        case 3:
        case 11:
        	// Device status is always refreshed for these events, but the charts are redrawn only
        	// while today is shown, so a past day on screen is not overwritten by live data.
        	refreshData();
        	checkStatus( event, obj_handle, dev );
        	if(isToday(tvCurrDate.getText().toString(), "yyyy-MM-dd")) {
        	    refreshLinechartData();
        	}
            break;
        case 4:
            Log.d("DEBUG", "=======UE_INFO_MODIFY=======");
            // Unlike the events above, this event refreshes nothing, not even status, unless today
            // is displayed.
            if(isToday(tvCurrDate.getText().toString(), "yyyy-MM-dd")) {
                refreshData();
                refreshLinechartData();
                checkStatus( event, obj_handle, dev );
            }            
            break;

        case 1233:    // 日数据收到了
            Log.d("DEBUG", "=======SAE_ZKCLEANNER_DAY_DATA=======");
        	// Setting this before the timeout fires suppresses the failure toast; the lists are
        	// then rebuilt from the device's day data and stored under the date that was
        	// requested.
        	searchSuccess = true;
            refreshData();
            refreshLinechartData();
            saveData(seDate);
        	if(pDialog.isShowing()) {
        	    pDialog.dismiss();
        	}
            break;
        default:
            break;
        }

    } 
}
