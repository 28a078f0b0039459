/*
 * Lets the user view and set a device's open and close timers, where the device is found by the
 * "handle" extra and its info must be a ZKCleanner. Each timer's minute count (stat.ontime or
 * stat.offtime) is shown as an hour wheel, a 10-minute wheel, a text line and a checkbox. The Save
 * button packs both minute counts into one int and sends it with control code 7 through CLib.
 * Device callbacks re-read and redraw the state. refreshAble and isClick control when those
 * callbacks may overwrite the wheels while the user is editing or has just saved.
 */
package com.galmevo.oem.zke.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.utils.wheel.OnWheelChangedListener;
import com.ixnezo.utils.wheel.StringWheelAdapter;
import com.ixnezo.utils.wheel.WheelView;
import com.ixnezo.view.AlertToast;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.oem.zke.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ZkeTimerActivity extends BaseActivity {

	private ZKCleanner zkInfo;													// 净化器设备信息
	/**
	 * Pads to two digits, e.g. 5 becomes "05", for the hour and minute text.
	 */
	private DecimalFormat nf = new DecimalFormat("00");
	private Bundle Extras = null;
	/**
	 * Device handle from the intent; stays 0 when there are no extras. CallbackHandler ignores
	 * events carrying any other handle.
	 */
	private int handle = 0;
	private DevInfo dev = null;
	/**
	 * Set by Save so that the next device event redraws through refresh(), 3 seconds later, rather
	 * than at once. runnableRef clears it after that redraw.
	 */
	private boolean isClick = false;
	
	/**
	 * While false, device events with code 4 do not redraw. setRefreshFlag clears it for 10
	 * seconds, and Save and onResume set it back at once.
	 */
	private boolean refreshAble = true;
	/**
	 * Set when the user turns an open or close wheel. Save reads it to decide whether that minute
	 * count comes from the wheels or from the device value.
	 */
	private boolean isOnTimeChange = false;
	private boolean isOffTimeChange = false;
	/**
	 * Tracks whether each timer is shown as on. Both the checkbox handler and refreshDisplay write
	 * it, and Save reads it.
	 */
	private boolean isOpenTimerEnable;
	private boolean isCloseTimerEnable;
	
	private Handler handlerFlag = new Handler();
	private Runnable runnableRefFlag = new Runnable() {
		@Override
		public void run() {
			refreshAble = true;
		}
	};

	/**
	 * 设置界面刷新标记
	 */
	private void setRefreshFlag() {
		// removeCallbacks drops any pending reset first, so each call restarts the full 10-second
		// window instead of stacking resets.
		refreshAble = false;
		handlerFlag.removeCallbacks(runnableRefFlag);
		handlerFlag.postDelayed(runnableRefFlag, 10 * 1000);
	}

	private Handler handler = new Handler();
	private Runnable runnableRef = new Runnable() {

		@Override
		public void run() {
			// Runs once, 3 seconds after the latest refresh() call, and redraws the wheels from
			// the device's current state.
			refreshData();
			refreshDisplay();
			isClick = false;
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// refreshData looks the device up by handle, so the handle has to be read first.
		getExtras();
		// initTimeSetWheels reads zkInfo.stat, so zkInfo has to be loaded before the wheels are
		// set up.
		refreshData();
		setContentView(R.layout.page_zke_timer);
		addTitleBtn();
		initTimeSetWheels();
		setWheelChangeListener();
		setStatusErrFullScreenEnabled(true);
		// Tapping the error status view closes this screen.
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
		// Coming back to the screen re-syncs from the device and drops every pending edit and
		// delay flag.
		refreshData();
		refreshDisplay();
		isClick = false;
		refreshAble = true;
		isOnTimeChange = false;
		isOffTimeChange = false;
	}
	
	@Override
	protected void initSubView() {
		super.initSubView();
		
		setTitleVisibility(true);
		setTitleBg(R.drawable.zke_title_bg);
		setBackButtonVisibility(false);
		setTitle(getString(R.string.zke_timer_title));
		
		vSetOpenTimer = subFindViewById(R.id.zk_timer_open_wheel);					// 打开定时器
		vOpenTime = subFindViewById(R.id.zk_timer_open_rl2);						// 打开定时时间显示的布局
		
		vOpenLine = subFindViewById(R.id.zke_timer_line1);
		vOpenLine1 = subFindViewById(R.id.zke_timer_line2);
		whvOpenHour = (WheelView) subFindViewById(R.id.zk_timeropen_hour);			// 打开-小时
		whvOpenMin = (WheelView) subFindViewById(R.id.zk_timeropen_min);			// 打开-分钟
		
		vSetCloseTimer = subFindViewById(R.id.zk_timer_close_wheel);				// 关闭定时器
		vCloseTime = subFindViewById(R.id.zk_timer_close_rl2);						// 关闭定时时间显示的布局
		
		vCloseLine = subFindViewById(R.id.zke_timer_line4);
		whvCloseHour = (WheelView) subFindViewById(R.id.zk_timerclose_hour);		// 关闭-小时
		whvCloseMin = (WheelView) subFindViewById(R.id.zk_timerclose_min);			// 关闭-分钟
		
		tvOpenTime = (TextView) subFindViewById(R.id.zk_timer_open_data);			// 打开定时时间显示
		tvCloseTime = (TextView) subFindViewById(R.id.zk_timer_close_data);			// 关闭定时时间显示
		
		cbOpen = (CheckBox) subFindViewById(R.id.zk_timer_open_checkbox);			// 开启定时器
		cbClose = (CheckBox) subFindViewById(R.id.zk_timer_close_checkbox);			// 关闭定时器
	}

	private View vSetOpenTimer, vOpenTime, vOpenLine, vOpenLine1;					// 打开定时
	private View vSetCloseTimer, vCloseTime, vCloseLine;							// 关闭定时
	private WheelView whvOpenHour, whvOpenMin, whvCloseHour, whvCloseMin;
	private TextView tvOpenTime, tvCloseTime;
	private CheckBox cbOpen, cbClose;
	/**
	 * Toggles by the isOpenTimerEnable or isCloseTimerEnable flag, not by the checkbox's checked
	 * state. Unticking moves that timer's wheels to 0, so Save then sends 0 minutes for it.
	 * Ticking only shows the wheels, which keep their positions.
	 */
	public void setCheckBoxOnclick(View v) {
		switch (v.getId()) {
		case R.id.zk_timer_open_checkbox:
			if (isOpenTimerEnable) {
				whvOpenHour.setCurrentItem(0);
				whvOpenMin.setCurrentItem(0);
				isOpenTimerEnable = false;
				vSetOpenTimer.setVisibility(View.GONE);
				vOpenTime.setVisibility(View.GONE);
				
				vOpenLine.setVisibility(View.GONE);
				vOpenLine1.setVisibility(View.GONE);
			} else {
				isOpenTimerEnable = true;
				vSetOpenTimer.setVisibility(View.VISIBLE);
				vOpenTime.setVisibility(View.VISIBLE);
				
				vOpenLine.setVisibility(View.VISIBLE);
				vOpenLine1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.zk_timer_close_checkbox:
			if (isCloseTimerEnable) {
				whvCloseHour.setCurrentItem(0);
				whvCloseMin.setCurrentItem(0);
				isCloseTimerEnable = false;
				vSetCloseTimer.setVisibility(View.GONE);
				vCloseTime.setVisibility(View.GONE);
				
				vCloseLine.setVisibility(View.GONE);
			} else {
				isCloseTimerEnable = true;
				vSetCloseTimer.setVisibility(View.VISIBLE);
				vCloseTime.setVisibility(View.VISIBLE);

				vCloseLine.setVisibility(View.VISIBLE);
			}
			break;
		}
		
		// Any toggle pauses code-4 redraws for 10 seconds, so a device event does not undo the
		// change before Save.
		setRefreshFlag();
	}
	
	/**
	 * 获取Intent中的参数
	 */
	private void getExtras() {
		Extras = getIntent().getExtras();
		if (Extras != null) {
			handle = Extras.getInt("handle", 0);
		}
	}

	/**
	 * Returns true only when the handle resolves to a device whose info is a ZKCleanner. Otherwise
	 * zkInfo keeps its previous value and dev may be null.
	 */
	private boolean refreshData() {
		boolean ret = false;
		dev = MyUtils.getDevByHandle(handle, false);
		if (dev != null && dev.com_udp_info != null
				&& dev.com_udp_info.device_info != null
				&& dev.com_udp_info.device_info instanceof ZKCleanner) {
			zkInfo = (ZKCleanner) dev.com_udp_info.device_info;
			ret = true;
			Log.d("DEBUG", zkInfo.toString());
		}
		return ret;
	}
	
	private void refresh() {
		// Debounce: each call cancels the pending redraw, so a burst of events leads to one redraw
		// 3 seconds after the last one.
		handler.removeCallbacks(runnableRef);
		handler.postDelayed(runnableRef, 3 * 1000);
	}

	/**
	 * 刷新UI
	 */
	private void refreshDisplay() {
		// A nonzero value means the timer is on. Example: ontime 135 gives hour 135/60 = 2 and
		// minutes 135%60 = 15, shown as 15/10*10 = 10. The text reads "02"…"10", the hour wheel is
		// at index 2 and the minute wheel at index 1.
		if (zkInfo.stat.ontime != 0) {
			isOpenTimerEnable = true;
			vSetOpenTimer.setVisibility(View.VISIBLE);
			cbOpen.setChecked(true);
			vOpenTime.setVisibility(View.VISIBLE);
			vOpenLine.setVisibility(View.VISIBLE);
			vOpenLine1.setVisibility(View.VISIBLE);
			tvOpenTime.setText(new StringBuilder(nf.format(zkInfo.stat.ontime / 60)).append(getString(R.string.timer_desp_start_hour))
					.append(nf.format(zkInfo.stat.ontime % 60 / 10 * 10)).append(getString(R.string.timer_desp_start_minute))
					.append(getString(R.string.zke_timer_later)).toString());
			whvOpenHour.setCurrentItem(zkInfo.stat.ontime / 60);
			whvOpenMin.setCurrentItem(zkInfo.stat.ontime % 60 / 10);
			Log.d("DEBUG" , "--- zkInfo.stat.ontime " + zkInfo.stat.ontime);
			
		} else {
			whvOpenHour.setCurrentItem(0);
			whvOpenMin.setCurrentItem(0);
			isOpenTimerEnable = false;
			vSetOpenTimer.setVisibility(View.GONE);
			cbOpen.setChecked(false);
			vOpenTime.setVisibility(View.GONE);
			vOpenLine.setVisibility(View.GONE);
			vOpenLine1.setVisibility(View.GONE);
			tvOpenTime.setText(new StringBuilder(nf.format(0)).append(getString(R.string.timer_desp_start_hour))
					.append(nf.format(0)).append(getString(R.string.timer_desp_start_minute))
					.append(getString(R.string.zke_timer_later)).toString());
		}
		
		// Same mapping for the close timer: offtime 75 gives hour 1, minute index 1, and the text
		// "01"…"10".
		if (zkInfo.stat.offtime != 0) {
			isCloseTimerEnable = true;
			vSetCloseTimer.setVisibility(View.VISIBLE);
			cbClose.setChecked(true);
			vCloseTime.setVisibility(View.VISIBLE);
			vCloseLine.setVisibility(View.VISIBLE);
			tvCloseTime.setText(new StringBuilder(nf.format(zkInfo.stat.offtime / 60)).append(getString(R.string.timer_desp_start_hour))
					.append(nf.format(zkInfo.stat.offtime % 60 / 10 * 10)).append(getString(R.string.timer_desp_start_minute))
					.append(getString(R.string.zke_timer_later)).toString());
					
			whvCloseHour.setCurrentItem(zkInfo.stat.offtime / 60);
			whvCloseMin.setCurrentItem(zkInfo.stat.offtime % 60 / 10);
			Log.d("DEBUG" , "--- zkInfo.stat.offtime " + zkInfo.stat.offtime);
			
		} else {
			whvCloseHour.setCurrentItem(0);
			whvCloseMin.setCurrentItem(0);
			isCloseTimerEnable = false;
			vSetCloseTimer.setVisibility(View.GONE);
			cbClose.setChecked(false);
			vCloseTime.setVisibility(View.GONE);
			vCloseLine.setVisibility(View.GONE);
			tvCloseTime.setText(new StringBuilder(nf.format(0)).append(getString(R.string.timer_desp_start_hour))
					.append(nf.format(0)).append(getString(R.string.timer_desp_start_minute))
					.append(getString(R.string.zke_timer_later)).toString());
		}
	}

	private void addTitleBtn() {
		// Save builds the whole timer word from the current flags and wheels and then clears the
		// edit flags.
		addTitleButton(getString(R.string.common_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 同步计时
				if (isCloseTimerEnable || isOpenTimerEnable) {
					/*
					 * 低16位 定时开机分钟数,
					 * 高16位 定时关机分钟数
					 */
					int openTime, closeTime, time;
					// An enabled timer whose wheels were not moved keeps the device's own minute
					// value. Rebuilding it from the wheels would round it down to a 10-minute step.
					// An unticked timer is read from its wheels, which unticking set to 0.
					if (isOnTimeChange || !isOpenTimerEnable) {
						// Wheel index to minutes: hour index 3 and minute index 2 give 3*60 + 2*10
						// = 200.
						openTime = whvOpenHour.getCurrentItems() * 60
								+ whvOpenMin.getCurrentItems() * 10;
					} else {
						openTime = zkInfo.stat.ontime;
					}
					if (isOffTimeChange || !isCloseTimerEnable) {
						closeTime = whvCloseHour.getCurrentItems() * 60
								+ whvCloseMin.getCurrentItems() * 10;
					} else {
						closeTime = zkInfo.stat.offtime;
					}
					// Example: closeTime 90 and openTime 150 give (90 << 16) | 150 = 5898240 + 150
					// = 5898390. The largest value the wheels can give is 23*60 + 50 = 1430, which
					// fits in 16 bits.
					time = (closeTime << 16) | openTime;
					Log.d("DEBUG", "closeTime = " + closeTime + ", openTime = " + openTime + ", time = " + time);
					CLib.ClZkCleannerCtrl(handle, (byte) 7, time);
				} else {
					// With both timers off, 0 clears both halves of the word at once.
					CLib.ClZkCleannerCtrl(handle, (byte) 7, 0);
					Log.d("DEBUG", "isOpenTimerEnable = " + isOpenTimerEnable + ", isCloseTimerEnable = " + isCloseTimerEnable);
				}
				// isClick delays the next redraw by 3 seconds. refreshAble = true lets code-4
				// events through again even if a 10-second pause is still running.
				isClick = true;
				refreshAble = true;
				isOnTimeChange = false;
				isOffTimeChange = false;
			}
		});
	}
	
	/**
	 * Number of rows each wheel shows at once.
	 */
	private int visibleItems = 5;
	/**
	 * 初始化定时控件
	 */
	private void initTimeSetWheels() {
		int wheelHeight = getResources().getDimensionPixelSize(R.dimen.wheel_dialog_height);
		int wheelGroupHeight = getResources().getDimensionPixelSize(R.dimen.wheel_dialog_container_height);
		// Both the text size and the row height are a tenth of the wheel height. For example, a
		// 300 px wheel uses 30 px for each.
		int textSize = wheelHeight / 10;

		// startTimer
		ViewGroup.LayoutParams wheelLp = vSetOpenTimer.getLayoutParams();
		wheelLp.height = wheelGroupHeight;
		vSetOpenTimer.setLayoutParams(wheelLp);

		wheelLp = whvOpenHour.getLayoutParams();
		wheelLp.height = wheelHeight;
		whvOpenHour.setLayoutParams(wheelLp);
		whvOpenHour.setAdapter(getHourAdapter());
		whvOpenHour.setCyclic(true);
		whvOpenHour.setVisibleItems(visibleItems);
		whvOpenHour.setTextSize(textSize);
		whvOpenHour.setItemHeight(textSize);
		whvOpenHour.SetTimerWheel(0);
		whvOpenHour.isNeedAdjust(true);
		// The hour wheel holds 24 entries, so its index equals whole hours, e.g. ontime 135 gives
		// index 2.
		whvOpenHour.setCurrentItem(zkInfo.stat.ontime / 60);

		wheelLp = whvOpenMin.getLayoutParams();
		wheelLp.height = wheelHeight;
		whvOpenMin.setLayoutParams(wheelLp);
		// The minute wheel holds 6 entries, 0 to 50 in steps of 10, so minutes below a multiple of
		// 10 are dropped.
		whvOpenMin.setAdapter(getMinAdapter());
		whvOpenMin.setCyclic(true);
		whvOpenMin.setVisibleItems(visibleItems);
		whvOpenMin.setTextSize(textSize);
		whvOpenMin.setItemHeight(textSize);
		whvOpenMin.SetTimerWheel(1);
		whvOpenMin.isNeedAdjust(true);
		whvOpenMin.setCurrentItem(zkInfo.stat.ontime % 60 / 10);// 10 分为一个格
		
		// stopTimer
		wheelLp = vSetCloseTimer.getLayoutParams();
		wheelLp.height = wheelGroupHeight;
		vSetCloseTimer.setLayoutParams(wheelLp);
		
		wheelLp = whvCloseHour.getLayoutParams();
		wheelLp.height = wheelHeight;
		whvCloseHour.setLayoutParams(wheelLp);
		whvCloseHour.setAdapter(getHourAdapter());
		whvCloseHour.setCyclic(true);
		whvCloseHour.setVisibleItems(visibleItems);
		whvCloseHour.setTextSize(textSize);
		whvCloseHour.setItemHeight(textSize);
		whvCloseHour.SetTimerWheel(0);
		whvCloseHour.isNeedAdjust(true);
		whvCloseHour.setCurrentItem(zkInfo.stat.offtime / 60);

		wheelLp = whvCloseMin.getLayoutParams();
		wheelLp.height = wheelHeight;
		whvCloseMin.setLayoutParams(wheelLp);
		whvCloseMin.setAdapter(getMinAdapter());
		whvCloseMin.setCyclic(true);
		whvCloseMin.setVisibleItems(visibleItems);
		whvCloseMin.setTextSize(textSize);
		whvCloseMin.setItemHeight(textSize);
		whvCloseMin.SetTimerWheel(1);
		whvCloseMin.isNeedAdjust(true);
		whvCloseMin.setCurrentItem(zkInfo.stat.offtime % 60 / 10);  // 10 分为一个格
	}
	
	private void setWheelChangeListener() {
		// open
		OnWheelChangedListener whvStartChangeH = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The text is rebuilt from both wheels whichever one moved, with the minute index
				// times 10, e.g. index 4 shows "40".
				tvOpenTime.setText(new StringBuilder(nf.format(whvOpenHour.getCurrentItems())).append(getString(R.string.timer_desp_start_hour))
						.append(nf.format(whvOpenMin.getCurrentItems() * 10)).append(getString(R.string.timer_desp_start_minute))
						.append(getString(R.string.zke_timer_later)).toString());
				// Pauses code-4 redraws, so device events do not move the wheels while the user is
				// editing.
				setRefreshFlag();
				isOnTimeChange = true;
			}
		};
		whvOpenHour.addChangingListener(whvStartChangeH);
		
		OnWheelChangedListener whvStartChangeM = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same handling as for the hour wheel, fired by the open-timer minute wheel.
				tvOpenTime.setText(new StringBuilder(nf.format(whvOpenHour.getCurrentItems())).append(getString(R.string.timer_desp_start_hour))
						.append(nf.format(whvOpenMin.getCurrentItems() * 10)).append(getString(R.string.timer_desp_start_minute))
						.append(getString(R.string.zke_timer_later)).toString());
				setRefreshFlag();
				isOnTimeChange = true;
			}
		};
		whvOpenMin.addChangingListener(whvStartChangeM);
		
		// close
		OnWheelChangedListener whvEndChangeH = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Close-timer counterpart of the open listeners. It marks isOffTimeChange, so Save
				// reads the close time from the wheels.
				tvCloseTime.setText(new StringBuilder(nf.format(whvCloseHour.getCurrentItems())).append(getString(R.string.timer_desp_start_hour))
						.append(nf.format(whvCloseMin.getCurrentItems() * 10)).append(getString(R.string.timer_desp_start_minute))
						.append(getString(R.string.zke_timer_later)).toString());
				setRefreshFlag();
				isOffTimeChange = true;
			}
		};
		whvCloseHour.addChangingListener(whvEndChangeH);
		
		OnWheelChangedListener whvEndChangeM = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same handling as for the close hour wheel, fired by the close minute wheel.
				tvCloseTime.setText(new StringBuilder(nf.format(whvCloseHour.getCurrentItems())).append(getString(R.string.timer_desp_start_hour))
						.append(nf.format(whvCloseMin.getCurrentItems() * 10)).append(getString(R.string.timer_desp_start_minute))
						.append(getString(R.string.zke_timer_later)).toString());
				setRefreshFlag();
				isOffTimeChange = true;
			}
		};
		whvCloseMin.addChangingListener(whvEndChangeM);
	}

	/**
	 * 构造小时的滚轮adapter
	 * 
	 * @return the wheel adapter
	 */
	public static StringWheelAdapter getHourAdapter() {
		// Labels "00" to "23", so the list index is the hour itself.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			list.add(String.format("%02d", i));
		}

		return new StringWheelAdapter(list, 0);
	}

	/**
	 * 构造分钟的滚轮adapter
	 * 
	 * @return the wheel adapter
	 */
	public static StringWheelAdapter getMinAdapter() {
		// Labels "00", "10" … "50", so index times 10 gives the minutes.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			list.add(String.format("%02d", i*10));
		}

		return new StringWheelAdapter(list, 0);
	}

	@Override
	public void CallbackHandler(int what, int handle, int result) {
		super.CallbackHandler(what, handle, result);
		// Events for other devices are ignored, so they cannot change this screen.
		if (this.handle != handle)
			return;
		switch (what) {
		// Code 1297 shows a success toast and code 1298 a failure toast. Neither one redraws the
		// screen.
		case 1297: {
			AlertToast.showAlert(this, getString(R.string.common_success));
			break;
		}
		case 1298: {
			AlertToast.showAlert(this, getString(R.string.common_fail));
			break;
		}
		// Code 4 is the only event gated by refreshAble. It is skipped entirely, checkStatus
		// included, during the 10-second edit pause.
		case 4:
			Log.d("DEBUG", "=======UE_INFO_MODIFY=======");
			if (refreshAble) {
				if (isClick) {
					refresh();
				} else {
					refreshData();
					refreshDisplay();
				}

				checkStatus(what, handle, dev);
			}
			break;
		// These codes redraw whatever refreshAble holds, so they can replace unsaved wheel edits.
		// After a Save the redraw waits 3 seconds.
		case 1:
		case 2:
		case 3:
		case 11:
			if (isClick) {
				refresh();
			} else {
				refreshData();
				refreshDisplay();
			}

			checkStatus(what, handle, dev);
			break;
		}
	}
}
