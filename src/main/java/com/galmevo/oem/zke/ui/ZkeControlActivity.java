/*
 * Drives the control screen for one air purifier device, chosen by the "handle" extra, and
 * reshapes it for a "zktype" of 1, 2 or 3. onCreate pulls the extras, looks the device up through
 * refreshData, then builds resources, layout and sizes. onResume and every device callback for
 * this handle re-read the device state into zkInfo and redraw it through refreshDisplay. A button
 * press edits zkInfo locally and sends an action/value pair through CLib.ClZkCleannerCtrl. It then
 * sets isClick, so incoming reports are held back for 3 seconds and do not overwrite the
 * just-changed state.
 */
package com.galmevo.oem.zke.ui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.ConfigUtils;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.utils.SoundUtls;
import com.ixnezo.view.AlertToast;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.oem.zke.R;
import com.galmevo.oem.zke.view.viewpage.PageChangeListener;
import com.galmevo.oem.zke.view.viewpage.ViewPageAdapter;

import java.util.ArrayList;

/**
 * 空气净化设备控制Activity
 */
public class ZkeControlActivity extends BaseActivity
{
    private Bundle Extras = null;
    /**
     * Device handle from the intent, 0 when absent; it is passed to every CLib control call, and
     * callbacks for any other handle are ignored.
     */
    private int handle = 0;
    
    /**
     * Layout variant from the intent, 1 by default: 2 hides the first two stat cells, the mode
     * button and the mode text and shows temperature in the centre; 3 adds the second button page
     * and uses the two-entry mode list.
     */
    private int zkType = 1;
    
    private DevInfo dev = null;
    private ZKCleanner zkInfo = null;

    /**
     * Display strings loaded from resources; the stored mode and wind values are 1-based indexes
     * into WORK_MODE and WIND_LEVEL, while CENTER_STAT[0] is the stopped text and entries from 1
     * up are looked up by aqi.
     */
    private String WORK_MODE[];
    private String WIND_LEVEL[];
    /**
     * Icons paired by position with WORK_MODE: two entries for type 3, three otherwise, and read
     * with the same index as WORK_MODE.
     */
    private int WORK_MODE_IMG[];
    private String CENTER_STAT[];
    
    private int statEnableColor;
    private int statDisableColor;
    private int ctrlEnableColor;
    private int ctrlDisableColor;
    
    /**
     * Endless 500 ms fade in and out, started on the runtime label while maintenance is flagged
     * and cleared when a normal runtime is shown.
     */
    private Animation alphaAnimation;
    
    private SoundUtls soundUtls = null;
    
    /**
     * True from the moment a command is sent until runnableRef runs; while set, device callbacks
     * reschedule the redraw instead of redrawing at once.
     */
    private boolean isClick = false;
    private int count = 0;
    
    private Handler handler = new Handler();
    /**
     * Delayed redraw posted by refresh(): re-reads the device, redraws, and only then lets
     * callbacks redraw directly again.
     */
    private Runnable runnableRef = new Runnable()
    {
        @Override
        public void run()
        {
            refreshData();
            refreshDisplay();
            
            isClick = false;
        }
    };
    
    /**
     * 滑动缩略图
     */
    private ViewGroup mViewGroup;
    /**
     * 数据显示
     */
    private TextView tvPrompt;
    private TextView tvRunTimeLog;
    private TextView tvRunTimeData;
    private TextView tvTimerData;
    private TextView tvCenterDesp;
    private TextView tvCenterData;
    private TextView tvCenterUnit;
    private TextView tvCenterStat;
    private TextView tvStat1Type;
    private TextView tvStat1Data;
    private TextView tvStat2Type;
    private TextView tvStat2Data;
    private TextView tvStat3Type;
    private TextView tvStat3Data;
    private TextView tvStat4Type;
    private TextView tvStat4Data;
    /**
     * 底部按钮
     */
    private TextView tvBtnPower;
    private TextView tvBtnReset;
    private TextView tvBtnMode;
    private TextView tvBtnWind;
    private TextView tvBtnFreash;
    private TextView tvBtnPrevent;
    /**
     * 图标显示
     */
    private ImageView ivCenterImg;
    private ImageView ivPromptImg;
    private ImageView ivTimerImg;
    private ImageView ivStat1Img;
    private ImageView ivStat2Img;
    private ImageView ivStat3Img;
    private ImageView ivStat4Img;
    /**
     * 滑动按钮
     */
    private ImageView ivBtnPower;
    private ImageView ivBtnReset;
    private ImageView ivBtnMode;
    private ImageView ivBtnWind;
    private ImageView ivBtnFreash;
    private ImageView ivBtnPrevent;
    /**
     * 显示View
     */
    private View vPrompt;
    private View vRunTime;
    private View vTimer;
    private View vCenterCircle;
    private View vStat1;
    private View vStat1Line;
    private View vStat2;
    private View vStat2Line;
    /**
     * 底部按钮View
     */
    private View ctrlBtn1Layout;
    private View ctrlBtn2Layout;
    private View vBtn1;
    private View vBtn2;
    private View vBtn3;
    private View vBtn4;
    private View vBtn5;
    private View vBtn6;
    /**
     * 滑动View
     */
    private ViewPager mViewPager;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> imageViews;
    private LayoutInflater inflater;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        getExtras();
        
        // refreshData needs the handle from getExtras. If no matching device exists, the activity
        // ends before resources, sound or layout are set up. onDestroy relies on this.
        if ( !refreshData() )
        {
            finish();
        }
        else
        {
            // initResources reads zkType, so it must follow getExtras. initUiByType touches views,
            // so it must follow setContentView.
            initResources();
            
            setContentView(R.layout.page_zke_control);
            initUiByType();
            
            setViewSizeByScreen();
            
            // The reset button is absent here because it answers only to a long press.
            setOnClickListner(ivBtnPower, ivBtnMode, ivBtnWind, ivBtnFreash, ivBtnPrevent);
            setOnLongClickListner(ivBtnReset);
            
            /* 设置错误状态图全屏显示 */
            setStatusErrFullScreenEnabled(true);
            
            /* 给错误状态图设置点击返回监听 */
            setErrStausClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }
    
    @Override
    protected void baseViewOnLongClickListenCallBack(View v) {
        super.baseViewOnLongClickListenCallBack(v);
        switch(v.getId()) {
            // Long press on the reset button sends action 6 with value 1. The screen only enables
            // this button while maintenance is flagged or in the default state set by showDefault.
            case R.id.zke_ctrl_btn2_img: {
                soundUtls.playSound(1);
                CLibZkCleannerCtrl(handle, (byte) 6, 1);
                isClick = true;
            } break;

            default:
                break;
        }
    }
    
    @Override
    protected void baseViewOnClickListerCallBack(View v) {
        // Defaults used when the view id matches no case, so a press on an unknown view still
        // sends action 1 with value 0.
        byte action = 1;
        byte value = 0;
        
        soundUtls.playSound(1);
        switch(v.getId()){
            case R.id.zke_ctrl_btn1_img: {
                // Power, fresh and antibiosis toggle their flag locally first, so the
                // successful-send redraw already shows the new state before the device reports
                // back.
                if(zkInfo.stat.onoff) {
                    zkInfo.stat.onoff = false;
                    value = 0;
                }else {
                    zkInfo.stat.onoff = true;
                    value = 1;
                }
                action = 1;

            } break;

            case R.id.zke_ctrl_btn3_img: {
                action = 2;

                // Mode cycles upward and wraps: a value below 1 is first treated as 1, then
                // incremented. With three mode strings, mode 3 becomes 4, exceeds the length and
                // wraps to 1. The "1 > value" test also catches a byte cast that turns negative.
                if(1 > zkInfo.stat.mode) {
                    zkInfo.stat.mode = 1;
                }
                value = (byte) (zkInfo.stat.mode + 1);
                if(1 > value || WORK_MODE.length < value) {
                    value = 1;
                }
                zkInfo.stat.mode = value;
                
            } break;
        
            case R.id.zke_ctrl_btn4_img: {
                // Wind level cycles the same way as mode, bounded by the number of WIND_LEVEL
                // strings.
                action = 3;
                
                if(1 > zkInfo.stat.wind) {
                    zkInfo.stat.wind = 1;
                }
                value = (byte) (zkInfo.stat.wind + 1);
                if(1 > value || WIND_LEVEL.length < value) {
                    value = 1;
                }
                zkInfo.stat.wind = value;
            }
            break;

            case R.id.zke_ctrl_btn5_img: {
                // Fresh is action 5 and antibiosis is action 4; both send 1 to turn on and 0 to
                // turn off, based on whether the current value is exactly 1.
                if(1 == zkInfo.stat.fresh) {
                    zkInfo.stat.fresh = 0;
                    value = 0;
                }else {
                    zkInfo.stat.fresh = 1;
                    value = 1;
                }
                action = 5;
            } break;

            case R.id.zke_ctrl_btn6_img: {
                if(1 == zkInfo.stat.antibiosis) {
                    zkInfo.stat.antibiosis = 0;
                    value = 0;
                }else {
                    zkInfo.stat.antibiosis = 1;
                    value = 1;
                }
                action = 4;
            } break;

            default:{
            } break;
        }
        // isClick is set even when the send failed, so the next device report is still delayed by
        // the 3 second refresh.
        CLibZkCleannerCtrl(handle, action, value);
        isClick = true;
    }
    
    /**
     * Sends one command; on a zero return it redraws from the locally edited zkInfo, otherwise
     * CLib shows the error for the return code and the screen is not redrawn.
     */
    private void CLibZkCleannerCtrl(int handle, byte action, int value) {
        Log.d("DEBUG", "action = " + action + ", value = " + value);
        
        int ret = CLib.ClZkCleannerCtrl(handle, action, value);
        if (0 == ret) {
            refreshDisplay();
        }else {
            CLib.showRSErro(getBaseContext(), ret);
        }
    }
    
    /**
     * Builds the bottom ViewPager. Every type gets the page holding buttons 1 to 4; only type 3
     * adds the page with buttons 5 and 6. Type 2 additionally hides button 3. One 12dp dot is
     * added per page.
     */
    private void initBottomBtn() {
        pageViews = new ArrayList<View>();
        imageViews = new ArrayList<ImageView>(); 
        
        pageViews.add(ctrlBtn1Layout);
        if(zkType == 3) {
            pageViews.add(ctrlBtn2Layout);
        }else if(zkType == 2) {
            vBtn3.setVisibility(View.GONE);
        }
        
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(MyUtils.dip2px(this, 12), MyUtils.dip2px(this, 12)));
            imageView.setPadding(MyUtils.dip2px(this, 3), 0, MyUtils.dip2px(this, 3), 0);

            imageView.setImageResource(R.drawable.dot_dark);

            mViewGroup.addView(imageView);
            imageViews.add(imageView);
        }
        
        mViewPager.setAdapter(new ViewPageAdapter(this, pageViews));
        // A single page needs no indicator, so the dots are removed again and no page listener is
        // attached; with two pages the listener recolours the dots using the base activity's main
        // colours.
        if(1 == imageViews.size()) {
            mViewGroup.removeAllViews();
            imageViews.clear();
        }else {
            mViewPager.setOnPageChangeListener(new PageChangeListener(this, imageViews, main_light_color, main_color));
        }
    }
    
    /**
     * Runs once after setContentView. Type 2 reuses the third stat cell as a fixed wind label with
     * the wind icon and switches the centre to temperature in °C. Every other type shows room PM
     * with ug/m³.
     */
    private void initUiByType() {
        if (zkType == 2) {
            vStat1.setVisibility(View.GONE);
            vStat1Line.setVisibility(View.GONE);
            vStat2.setVisibility(View.GONE);
            vStat2Line.setVisibility(View.GONE);
            
            ivStat3Img.setImageResource(R.drawable.zke_ctrl_stat_wind);
            tvStat3Data.setText(getString(R.string.zke_ctrl_stat_mode_wind));
            tvCenterDesp.setText(getString(R.string.zke_ctrl_stat_type_temp));
            tvCenterUnit.setText("°C");
        }else {
            tvCenterDesp.setText(getString(R.string.zke_ctrl_room_pm));
            tvCenterUnit.setText("ug/m³");
        }
        
        initBottomBtn();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // The result of refreshData is not checked here, so a device that has disappeared leaves
        // the previously read zkInfo on screen.
        refreshData();
        refreshDisplay();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // 设备未找到时onCreate直接结束，soundUtls未初始化
        if (soundUtls != null) {
            soundUtls.release();
        }
    }
    
    @SuppressLint("InflateParams")
    @Override
    protected void initSubView() {
        super.initSubView();

        // Views from ctrl_btn1 and ctrl_btn2 are inflated without a parent, so they become visible
        // only once initBottomBtn hands them to the ViewPager adapter.
        setTitleVisibility(false);
        
        vPrompt = subFindViewById(R.id.zke_ctrl_prompt_ll);
        vRunTime = subFindViewById(R.id.zke_ctrl_runtime_ll);
        vTimer = subFindViewById(R.id.zke_ctrl_timer_log_ll);
        vCenterCircle = subFindViewById(R.id.zke_ctrl_circle_ll);
        vStat1 = subFindViewById(R.id.zke_ctrl_stat1_ll);
        vStat1Line = subFindViewById(R.id.zke_ctrl_stat1_line);
        vStat2 = subFindViewById(R.id.zke_ctrl_stat2_ll);
        vStat2Line = subFindViewById(R.id.zke_ctrl_stat2_line);
        
        tvPrompt = (TextView) subFindViewById(R.id.zke_ctrl_prompt_txt);
        tvRunTimeLog = (TextView) subFindViewById(R.id.zke_ctrl_runtime_log);
        tvRunTimeData = (TextView) subFindViewById(R.id.zke_ctrl_runtime_data);
        tvTimerData = (TextView) subFindViewById(R.id.zke_ctrl_timer_data);
        tvCenterDesp = (TextView) subFindViewById(R.id.zke_ctrl_desp);
        tvCenterData = (TextView) subFindViewById(R.id.zke_ctrl_center_data);
        tvCenterUnit = (TextView) subFindViewById(R.id.zke_ctrl_center_data_unit);
        tvCenterStat = (TextView) subFindViewById(R.id.zke_ctrl_center_stat);
        tvStat1Type = (TextView) subFindViewById(R.id.zke_ctrl_stat1_type);
        tvStat1Data = (TextView) subFindViewById(R.id.zke_ctrl_stat1_data);
        tvStat2Type = (TextView) subFindViewById(R.id.zke_ctrl_stat2_type);
        tvStat2Data = (TextView) subFindViewById(R.id.zke_ctrl_stat2_data);
        tvStat3Type = (TextView) subFindViewById(R.id.zke_ctrl_stat3_type);
        tvStat3Data = (TextView) subFindViewById(R.id.zke_ctrl_stat3_data);
        tvStat4Type = (TextView) subFindViewById(R.id.zke_ctrl_stat4_type);
        tvStat4Data = (TextView) subFindViewById(R.id.zke_ctrl_stat4_data);
        
        ivCenterImg = (ImageView) subFindViewById(R.id.zke_ctrl_circle_img);
        ivPromptImg = (ImageView) subFindViewById(R.id.zke_ctrl_prompt_img);
        ivTimerImg = (ImageView) subFindViewById(R.id.zke_ctrl_timer_img);
        ivStat1Img = (ImageView) subFindViewById(R.id.zke_ctrl_stat1_img);
        ivStat2Img = (ImageView) subFindViewById(R.id.zke_ctrl_stat2_img);
        ivStat3Img = (ImageView) subFindViewById(R.id.zke_ctrl_stat3_img);
        ivStat4Img = (ImageView) subFindViewById(R.id.zke_ctrl_stat4_img);
        
        mViewGroup = (ViewGroup) subFindViewById(R.id.viewGroup);
        mViewPager = (ViewPager) subFindViewById(R.id.guidePages);
        
        inflater = getLayoutInflater();
        ctrlBtn1Layout = inflater.inflate(R.layout.ctrl_btn1, null);
        ctrlBtn2Layout = inflater.inflate(R.layout.ctrl_btn2, null);
        
        // The two-argument lookup searches inside the given inflated layout: buttons 1 to 4 come
        // from the first page and buttons 5 and 6 from the second.
        vBtn1 = subFindViewById(R.id.zke_ctrl_btn1_ll, ctrlBtn1Layout);
        vBtn2 = subFindViewById(R.id.zke_ctrl_btn2_ll, ctrlBtn1Layout);
        vBtn3 = subFindViewById(R.id.zke_ctrl_btn3_ll, ctrlBtn1Layout);
        vBtn4 = subFindViewById(R.id.zke_ctrl_btn4_ll, ctrlBtn1Layout);
        vBtn5 = subFindViewById(R.id.zke_ctrl_btn5_ll, ctrlBtn2Layout);
        vBtn6 = subFindViewById(R.id.zke_ctrl_btn6_ll, ctrlBtn2Layout);
        
        ivBtnPower = (ImageView) subFindViewById(R.id.zke_ctrl_btn1_img, vBtn1);
        ivBtnReset = (ImageView) subFindViewById(R.id.zke_ctrl_btn2_img, vBtn2);
        ivBtnMode = (ImageView) subFindViewById(R.id.zke_ctrl_btn3_img, vBtn3);
        ivBtnWind = (ImageView) subFindViewById(R.id.zke_ctrl_btn4_img, vBtn4);
        ivBtnFreash = (ImageView) subFindViewById(R.id.zke_ctrl_btn5_img, vBtn5);
        ivBtnPrevent = (ImageView) subFindViewById(R.id.zke_ctrl_btn6_img, vBtn6);
        
        tvBtnPower = (TextView) subFindViewById(R.id.zke_ctrl_btn1_desp, vBtn1);
        tvBtnReset = (TextView) subFindViewById(R.id.zke_ctrl_btn2_desp, vBtn2);
        tvBtnMode = (TextView) subFindViewById(R.id.zke_ctrl_btn3_desp, vBtn3);
        tvBtnWind = (TextView) subFindViewById(R.id.zke_ctrl_btn4_desp, vBtn4);
        tvBtnFreash = (TextView) subFindViewById(R.id.zke_ctrl_btn5_desp, vBtn5);
        tvBtnPrevent = (TextView) subFindViewById(R.id.zke_ctrl_btn6_desp, vBtn6);
    } 
    
    /**
     * Without extras, handle stays 0 and zkType stays 1; any missing single key falls back to the
     * same defaults.
     */
    private void getExtras() {
        Extras = getIntent().getExtras();
        if (Extras != null)
        {
            handle = Extras.getInt("handle", 0);
            zkType = Extras.getInt("zktype", 1);
        }
    }
    
    /**
     * Returns true only when a device exists for handle and its UDP device info is a ZKCleanner,
     * which is then stored in zkInfo. The do/while(false) lets each failed check break straight to
     * the false return.
     */
    private boolean refreshData() {
        boolean ret = false;
        
        do {
            // dev is overwritten, and may become null, even when the call fails; zkInfo keeps its
            // earlier value on any failure.
            if ((dev = MyUtils.getDevByHandle(handle, false)) == null)
            {
                break;
            }
            
            if (null == dev.com_udp_info
             || null == dev.com_udp_info.device_info
             || !(dev.com_udp_info.device_info instanceof ZKCleanner))
            {
                break;
            }
            
            zkInfo = (ZKCleanner)dev.com_udp_info.device_info;
            
            Log.d("DEBUG", zkInfo.toString());
            
            ret = true;
        } while (false);
        
        return ret;
    }
    
    /**
     * Removing before posting means repeated calls within 3 seconds keep pushing the redraw back,
     * so only one runnableRef runs after the last call.
     */
    private void refresh() {
        handler.removeCallbacks(runnableRef);
        handler.postDelayed(runnableRef, 3000L);
    }
    
    @SuppressLint("NewApi")
    private void refreshDisplay() {
        // Starts from the enabled, running look and then overrides it for the stopped state. The
        // branches below only touch what differs, so this call must come first.
        showDefault();
        
        // 公共显示-室内PM2.5,室内温度,室内CO2
        if (zkType != 2) {
            /* PM2.5 */
            if (0 > zkInfo.stat.pm25 || 500 < zkInfo.stat.pm25) {
                zkInfo.stat.pm25 = 0;
            }
            // Out-of-range readings are written back into zkInfo as 0 before display: PM2.5
            // outside 0–500, temperature outside 0–40 and CO2 outside 0–2000. For example, a pm25
            // of 650 is stored and shown as 0.
            tvCenterData.setText(new StringBuilder().append(zkInfo.stat.pm25).toString());
            
            /* 温度 */
            if (0 > zkInfo.stat.temp || 40 < zkInfo.stat.temp) {
                zkInfo.stat.temp = 0;
            }
            tvStat1Data.setText(new StringBuilder().append(zkInfo.stat.temp).append("°C").toString());
            
            /* CO2 */
            if (0 > zkInfo.stat.co2 || 2000 < zkInfo.stat.co2) {
                zkInfo.stat.co2 = 0;
            }
            tvStat2Data.setText(new StringBuilder().append(zkInfo.stat.co2).append("ppm").toString());
        }else {// 公共显示-室内温度
            /* 温度 */
            tvCenterData.setText(new StringBuilder().append(zkInfo.stat.temp).toString());
        } 
        
        // In the stopped state, every control except power is disabled and dimmed, and the stat
        // icons and centre circle drop to 20% opacity.
        if (!zkInfo.stat.onoff) {
            // 中心区域-停机
            tvCenterStat.setText(CENTER_STAT[0]);
            tvCenterStat.setVisibility(View.VISIBLE);
            
            // 运行时间
            vRunTime.setVisibility(View.INVISIBLE);
            
            //状态栏内容-停机
            ivStat3Img.setAlpha(0.2f);
            ivStat4Img.setAlpha(0.2f);
            
            tvStat3Data.setTextColor(statDisableColor);
            tvStat4Data.setTextColor(statDisableColor);
            
            ivCenterImg.setAlpha(0.2f);
            
            // 控制按钮-停机
            ivBtnPower.setSelected(false);
            tvBtnPower.setTextColor(ctrlEnableColor);
            
            setControlBtnsEnable(false, ivBtnReset, ivBtnMode, ivBtnWind, ivBtnPrevent, ivBtnFreash);
            setControlBtnsDespEnable(ctrlDisableColor, tvBtnReset, tvBtnMode, tvBtnWind, tvBtnPrevent, tvBtnFreash);
            // 停机定时
            if (0 != zkInfo.stat.ontime && 1440 > zkInfo.stat.ontime)
            {
                // ontime is handled as minutes and shown only when it is between 1 and 1439, i.e.
                // under a day. For example, 90 is shown as 1 hour 30 minutes, followed by the
                // "later on" text.
                vTimer.setVisibility(View.VISIBLE);
                tvTimerData.setText(new StringBuilder().append(zkInfo.stat.ontime/60).append(getString(R.string.timer_desp_start_hour))
                                                       .append(zkInfo.stat.ontime%60).append(getString(R.string.timer_desp_start_minute))
                                                       .append(getString(R.string.zke_ctrl_later_on)).toString());
            }
            else
            {
                vTimer.setVisibility(View.GONE);
            }
            
            vPrompt.setVisibility(View.INVISIBLE);
        }else {
            // 控制按钮-开机
            ivBtnPower.setSelected(true);
            tvBtnPower.setTextColor(main_color);
            
            // 运行时间
            vRunTime.setVisibility(View.VISIBLE);
            
            // 开机定时
            if (0 != zkInfo.stat.offtime && 1440 > zkInfo.stat.offtime) {
                // Same minute formatting as the stopped branch, but reads offtime and appends the
                // "later off" text.
                vTimer.setVisibility(View.VISIBLE);
                tvTimerData.setText(new StringBuilder().append(zkInfo.stat.offtime/60).append(getString(R.string.timer_desp_start_hour))
                                                       .append(zkInfo.stat.offtime%60).append(getString(R.string.timer_desp_start_minute))
                                                       .append(getString(R.string.zke_ctrl_later_off)).toString());
            } else {
                vTimer.setVisibility(View.GONE);
            }
            
            // A maintain flag of 1 replaces the runtime text with a blinking red notice and is the
            // only running state that enables the reset button.
            if (1 == zkInfo.stat.maintain) {
                // 运行时间-维护
                vPrompt.setVisibility(View.VISIBLE);
                ivBtnReset.setEnabled(true);
                tvBtnReset.setTextColor(ctrlEnableColor);
                
                tvRunTimeLog.setText(getString(R.string.zke_ctrl_maintain));
                tvRunTimeLog.setTextColor(Color.RED);
                tvRunTimeLog.startAnimation(alphaAnimation);
                
                tvRunTimeData.setText("");
            }else {
                vPrompt.setVisibility(View.INVISIBLE);
                ivBtnReset.setEnabled(false);
                tvBtnReset.setTextColor(ctrlDisableColor);
                
                // uptime is shown as a number followed by the hour string, and only for values
                // 1–1439; outside that range the whole runtime row is removed with GONE rather
                // than left as blank space.
                if (0 < zkInfo.stat.uptime && 1440 > zkInfo.stat.uptime) {
                    tvRunTimeLog.setText(getString(R.string.zke_ctrl_runtime));
                    tvRunTimeLog.setTextColor(Color.WHITE);
                    tvRunTimeLog.clearAnimation();
                    
                    tvRunTimeData.setText(new StringBuilder().append(zkInfo.stat.uptime).append(getString(R.string.timer_desp_start_hour)).toString());
                } else {
                    vRunTime.setVisibility(View.GONE);
                }
            }   
            
            // 中心区域
            if (zkType != 2) {
                // 空气清新度
                if (zkInfo.stat.aqi < CENTER_STAT.length && 1 <= zkInfo.stat.aqi) {
                    // aqi is used directly as an index into CENTER_STAT, so only 1 up to length−1
                    // is shown; 0 is reserved for the stopped text.
                    tvCenterStat.setText(CENTER_STAT[zkInfo.stat.aqi]);
                    tvCenterStat.setVisibility(View.VISIBLE);
                } else {
                    tvCenterStat.setVisibility(View.INVISIBLE);
                }

                // 状态栏内容 -- 工作模式
                int id = 1;
                // Mode is clamped into 1..WORK_MODE.length and then shifted to a 0-based index:
                // mode 0 or any mode past the end shows entry 0, and mode 2 shows entry 1.
                if (zkInfo.stat.mode > WORK_MODE.length) {
                    id = 1;
                } else {
                    id = zkInfo.stat.mode;
                }
                if (1 > id) {
                    id = 1;
                }
                tvStat3Data.setText(WORK_MODE[id - 1]);
                ivStat3Img.setImageResource(WORK_MODE_IMG[id - 1]);
            }else {
                tvCenterStat.setVisibility(View.INVISIBLE);
            }
            
            // 状态栏内容 -- 风量等级
            int id = 1;
            // Wind uses the same clamp as mode, against WIND_LEVEL, for both layouts. Type 2 has
            // no mode text, because initUiByType gave its third cell a fixed label.
            if (zkInfo.stat.wind > WIND_LEVEL.length) {
                id = 1;
            } else {
                id = zkInfo.stat.wind;
            }
            if (1 > id) {
                id = 1;
            }
            tvStat4Data.setText(WIND_LEVEL[id - 1]);
            
            //控制按钮
            if ( 1 == zkInfo.stat.antibiosis) {
                // A selected button gets the main colour and an unselected one the normal enabled
                // colour, so the on/off look follows the value 1 exactly.
                ivBtnPrevent.setSelected(true);
                tvBtnPrevent.setTextColor(main_color);
            }else {
                ivBtnPrevent.setSelected(false);
                tvBtnPrevent.setTextColor(ctrlEnableColor);
            }
            
            if ( 1 == zkInfo.stat.fresh) {
                ivBtnFreash.setSelected(true);
                tvBtnFreash.setTextColor(main_color);
            }else {
                ivBtnFreash.setSelected(false);
                tvBtnFreash.setTextColor(ctrlEnableColor);
            }
        }
    }
    
    /**
     * Resets every element refreshDisplay may dim or disable to its normal, enabled look. It does
     * not touch visibility of the timer, prompt or centre status, which each branch sets itself.
     */
    @SuppressLint("NewApi")
    private void showDefault() {
        // 中心区域
        tvCenterStat.setText(CENTER_STAT[0]);
        
        // 运行时间
        vRunTime.setVisibility(View.INVISIBLE);
        
        // 状态栏内容
        ivStat3Img.setAlpha(1.0f);
        ivStat4Img.setAlpha(1.0f);
        
        tvStat3Data.setTextColor(statEnableColor);
        tvStat4Data.setTextColor(statEnableColor);
        
        ivCenterImg.setAlpha(1.0f);
        
        // 控制按钮
        ivBtnPower.setSelected(true);
        setControlBtnsDespEnable(main_color, tvBtnPower);
        
        setControlBtnsEnable(true, ivBtnReset, ivBtnMode, ivBtnWind, ivBtnPrevent, ivBtnFreash);
        setControlBtnsDespEnable(ctrlEnableColor, tvBtnReset, tvBtnMode, tvBtnWind, tvBtnPrevent, tvBtnFreash);
    }
    
    /**
     * Depends on zkType, so it must run after getExtras. The string arrays loaded here are read by
     * every refreshDisplay, and soundUtls must exist before any button handler plays a sound.
     */
    private void initResources() {
        Resources res = getResources();
        
        if (zkType == 3) {
            WORK_MODE_IMG = new int[]{R.drawable.zke_ctrl_stat_auto, R.drawable.zke_ctrl_stat_wind};
            WORK_MODE = res.getStringArray(R.array.zke_mode3);
        }else {
            WORK_MODE_IMG = new int[]{R.drawable.zke_ctrl_stat_auto, R.drawable.zke_ctrl_stat_wind, R.drawable.zke_ctrl_stat_loop};
            WORK_MODE = res.getStringArray(R.array.zke_mode);
        }
         
        WIND_LEVEL = res.getStringArray(R.array.zke_wind_level);
        CENTER_STAT = res.getStringArray(R.array.zke_center_stat);
        
        statEnableColor = res.getColor(R.color.white);
        statDisableColor = res.getColor(R.color.zke_stat_disable);
        ctrlEnableColor = res.getColor(R.color.zke_ctrl_desp_enable);
        ctrlDisableColor = res.getColor(R.color.zke_ctrl_desp_disable);
        
        soundUtls = new SoundUtls();
        soundUtls.initEplugSoundPool(getBaseContext());
        soundUtls.setSoundAndViabrate(ConfigUtils.getSoundEnable(), ConfigUtils.getViabrateEnable());
        
        // Repeating in REVERSE mode fades 1→0 and back 0→1 every 500 ms, which gives the blinking
        // maintenance text.
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
    }
    
    /**
     * Applies one enabled state to each given image button. A disabled button stops click
     * delivery, which is how the stopped state blocks commands.
     */
    private void setControlBtnsEnable(boolean isEnable, ImageView ...views) {
        for(ImageView iv : views){
            iv.setEnabled(isEnable);
        }
    }
    
    /**
     * Gives all listed button labels one text colour; this is how labels show enabled, disabled or
     * active.
     */
    private void setControlBtnsDespEnable(int color, TextView ...views) {
        for(TextView tv : views){
            tv.setTextColor(color);
        }
    }
    
    private void setViewSizeByScreen() {
        // Sizes come from the top area height upH, computed as (screen height − 150dp) / 4 × 3
        // using integer division. With a 1920 px screen and 150dp = 450 px, that is 1470/4 = 367 ×
        // 3 = 1101 px, which gives a 638 px centre circle and 209 px control buttons.
        int screenW = MyUtils.getGuideScreenWidth();
        int screenH = MyUtils.getGuideScreenHeight();
        //上半部分高度
        int upH = (screenH - MyUtils.dip2px(this, 150))/4 * 3;
        
        //图标尺寸
        int imgSize = ((int)(screenW * 0.06));
        //中心区域圆尺寸
        int centerImgSize = ((int)(upH * 0.58));
        //中心区域字体
        int centerFont = MyUtils.px2dip(this, upH * 0.22f);
        //显示区域字体
        int showFont = MyUtils.px2dip(this, upH * 0.042f);
        //控制按钮
        int ctrlImg = ((int)(upH * 0.19f));
        
        // The font values come from px2dip and are passed to setTextSize, which reads a plain
        // number as sp.
        setShowTextsSize(showFont, tvPrompt, tvRunTimeLog, tvRunTimeData, tvTimerData, tvCenterDesp, 
                tvCenterUnit, tvCenterStat, tvStat1Type, tvStat1Data, tvStat2Type, tvStat2Data,
                tvStat3Type, tvStat3Data, tvStat4Type, tvStat4Data);
        setShowTextsSize(centerFont, tvCenterData);
        setViewSize(imgSize, ivPromptImg, ivTimerImg, ivStat1Img, ivStat2Img, ivStat3Img, ivStat4Img);
        setViewSize(centerImgSize, vCenterCircle);
        setViewSize(ctrlImg, ivBtnPower, ivBtnReset, ivBtnMode, ivBtnWind, ivBtnFreash, ivBtnPrevent);
        setShowTextsSize(showFont, tvBtnPower, tvBtnReset, tvBtnMode, tvBtnWind, tvBtnFreash, tvBtnPrevent);
    }
    
    /**
     * Applies one text size to each given TextView.
     */
    private void setShowTextsSize(int fontSize, TextView ...textViews) {
        for(TextView tv:textViews) {
            tv.setTextSize(fontSize);
        }
    }
    
    /**
     * Makes each view a square of the given pixel size. Each view must already have layout params,
     * which holds after setContentView or after inflation into a parent.
     */
    private void setViewSize(int imgW, View ...views) {
        for (View v:views) {
            ViewGroup.LayoutParams lp_img = v.getLayoutParams();
            lp_img.height = imgW;
            lp_img.width = imgW;
            v.setLayoutParams(lp_img);
        }
    }
    
    /**
     * Only events for this screen's handle are handled. Events 1, 2, 3, 11 and 4 are handled
     * identically, except that 4 also writes a log line.
     */
    @Override
    public void CallbackHandler(int event, int obj_handle, int callback_handle)
    {
        super.CallbackHandler(event, obj_handle, callback_handle);
        
        if (handle == obj_handle)
        {
            switch(event)
            {
                case 1:
                case 2:
                case 3:
                case 11:
                    {
                        // While a command is pending, the report is not drawn; refresh() postpones
                        // the redraw by 3 seconds so the local toggle is not overwritten in the
                        // meantime.
                        if (isClick)
                        {
                            refresh();
                        }else
                        {
                            refreshData();
                            refreshDisplay();
                        }
                        
                        // checkStatus receives dev as just re-read by refreshData, which may be
                        // null if the device is gone.
                        checkStatus(event, obj_handle, dev);
                    }break;
                case 4:
                    {
                        Log.d("DEBUG", "=======UE_INFO_MODIFY=======");
                        
                        if (isClick)
                        {
                            refresh();
                        }else
                        {
                            refreshData();
                            refreshDisplay();
                        }
                        
                        checkStatus(event, obj_handle, dev);
                    }break;
                // Result notices for a control command: 1297 shows the success toast and 1298 the
                // failure toast, without redrawing the screen.
                case 1297:
                    {
                        Log.d("DEBUG", "=======SAE_COMMON_CTRL_OK=======");
                        AlertToast.showAlert(this, getString(R.string.common_success));
                    }break;
                case 1298:
                    AlertToast.showAlert(this, getString(R.string.common_fail));
                    break;
                default:
                    break;
            }
        }
    }
}
