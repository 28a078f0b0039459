/*
 * Shows a tabbed screen for the one device whose handle arrives in the launching intent, with
 * control, history and timer pages that are each an activity hosted in the TabHost. onCreate reads
 * the handle, looks up the device and its cleaner status, and closes with a toast when that status
 * is missing or its type is zero. Only after that check are resources, layout and tabs built. Tab
 * changes recolour the indicators and switch the title-bar controls. The more-menu offers reboot,
 * device info and an upgrade entry, and device callbacks for this handle refresh the cached status
 * and can rebuild that menu.
 */
package com.galmevo.oem.zke.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.DevUpgradeRunCheck;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.view.AlertToast;
import com.ixnezo.view.CustomSlidDialog;
import com.ixnezo.view.MoreMenuData;
import com.ixnezo.view.dialog.CustomDialogInterface;
import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.airplug.BaseTabActivity;
import com.galmevo.airplug.DevInfoActivity;
import com.galmevo.airplug.PhoneSlaveListActivity;
import com.galmevo.oem.zke.R;

import java.util.ArrayList;
import java.util.List;

public class ZkeTabActivity extends BaseTabActivity {

	/**
	 * Shared extras handed to every tab intent: "handle" is set in getExtras and "zktype" in
	 * initPage.
	 */
	private Bundle Extras;
	private int handle;
	private int zkType;
	private int tabColor,tabSelectColor;
	private String[] tabStrings;
	private int[] tabImgs;
	
	/**
	 * Indicator views for the three tabs. All three are built even when a tab is not added, so the
	 * recolouring code can always touch each one.
	 */
	private TabwidgetHolder tvTab1,tvTab2,tvTab3;
	
	/**
	 * Static reference to the newest instance whose resources are loaded; it is null when none is
	 * live.
	 */
	public static Activity ActivityTab = null;
	
	/**
	 * Indices into tabStrings and tabImgs; the tab strings also serve as the TabHost tab ids.
	 */
	private final byte TAB_ID0 = 0;
	private final byte TAB_ID1 = 1;
	private final byte TAB_ID2 = 2;
	
	private DevInfo dev=null;
	private ZKCleanner zkInfo=null;
	
	/**
	 * Holds the title text and icon of one inflated tabwidget indicator layout.
	 */
	public class TabwidgetHolder{
		TextView tabwidget_title;
		ImageView img_line;
		public void initHolderView(View parent)
		{
			tabwidget_title = parent.findViewById(R.id.TextView_tabwidget_title);
			img_line = parent.findViewById(R.id.ImageView_tabwidget_line);
			
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getExtras();
		// initData fails when the device, its status or a nonzero type is missing. The screen then
		// closes before any layout or tab is built.
		if(!initData())
		{
			AlertToast.showAlert(getApplicationContext(),getString(R.string.sys_dev_state_logining));
			finish();
		}else{
			getZkeType();
			initResource();
			setContentView(R.layout.viewpager);
			setTitleBg(R.drawable.zke_title_bg);
			cleranTitleButton();
			initPage();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not null a newer one.
		if(ActivityTab == this) ActivityTab = null;
		super.onDestroy();
	}

	private void getExtras(){
		Bundle bundle=this.getIntent().getExtras();
		if(bundle==null)
		{
			bundle = new Bundle();
		}
		// Extras survives repeated calls, and a missing intent bundle yields handle 0.
		if(Extras==null) Extras = new Bundle();
		
		
		handle=bundle.getInt("handle",0);
		Extras.putInt("handle", handle);
	}
	
	private boolean initData()
	{
		// Returns true only for a device whose info is a ZKCleanner with a nonzero status type.
		// Otherwise dev and zkInfo keep whatever they held before.
		boolean bInit=false;
		dev = MyUtils.getDevByHandle(handle, false);
		if(dev!=null&&dev.com_udp_info!=null&&dev.com_udp_info.device_info!=null&&dev.com_udp_info.device_info instanceof ZKCleanner)
		{
			zkInfo=(ZKCleanner)dev.com_udp_info.device_info;
			Log.d("DEBUG", zkInfo.toString());
			bInit = zkInfo.stat.type!=0;
		}
		return bInit;
	}
	
	private void getZkeType()
	{
		// Copies types 1, 2 and 3. Any other nonzero type leaves zkType at its previous value,
		// which is 0 on a fresh instance.
		switch(zkInfo.stat.type)
		{
		case 1:
			zkType=1;
			break;
		case 2:
			zkType=2;
			break;
		case 3:
			zkType=3;
			break;
		}
	}
	
	private void initResource()
	{
		// This static reference points to the newest tab page once its resources load, until that
		// page is destroyed.
		ActivityTab = this;
		Resources res = getResources();
		tabColor = res.getColor(R.color.zke_tab);
		tabSelectColor = res.getColor(R.color.main_blue);
		tabStrings = res.getStringArray(R.array.zke_tabs);
		// Icons in the same order as the zke_tabs strings: control, data, timer.
		tabImgs = new int[]{R.drawable.zke_tab_ctrl,R.drawable.zke_tab_showdata,R.drawable.zke_tab_timer};
	}
	
	@SuppressLint("InflateParams")
	private void initPage()
	{
		setTitleVisibility(true);
		setBackButtonVisibility(true);
		setTitle(dev.getShowNickorName());
		
		// Added here, after getZkeType, so every tab intent carries both the handle and the type.
		Extras.putInt("zktype", zkType);
		
		Intent intent0 = new Intent(this, ZkeControlActivity.class);
		intent0.putExtras(Extras);
		Intent intent1 = new Intent(this, ZkeHistoryActivity.class);
		intent1.putExtras(Extras);
		Intent intent2 = new Intent(this, ZkeTimerActivity.class);
		intent2.putExtras(Extras);
		
		tabHost.setup();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view0 = inflater.inflate(R.layout.tabwidget, null);
		tvTab1 = new TabwidgetHolder();
		tvTab1.initHolderView(view0);
		tvTab1.tabwidget_title.setText(tabStrings[TAB_ID0]);
		tvTab1.img_line.setImageResource(tabImgs[TAB_ID0]);
		View viewt1 = inflater.inflate(R.layout.tabwidget, null);
		tvTab2 = new TabwidgetHolder();
		tvTab2.initHolderView(viewt1);
		tvTab2.tabwidget_title.setText(tabStrings[TAB_ID1]);
		tvTab2.img_line.setImageResource(tabImgs[TAB_ID1]);
		View viewt2 = inflater.inflate(R.layout.tabwidget, null);
		tvTab3 = new TabwidgetHolder();
		tvTab3.initHolderView(viewt2);
		tvTab3.tabwidget_title.setText(tabStrings[TAB_ID2]);
		tvTab3.img_line.setImageResource(tabImgs[TAB_ID2]);
		
		// Resets all three indicators, then marks the first as selected to match
		// setCurrentTab(TAB_ID0) below.
		clearTabImgFilter();
		tvTab1.tabwidget_title.setTextColor(tabSelectColor);
		tvTab1.img_line.setColorFilter(tabSelectColor);
		tabHost.addTab(tabHost.newTabSpec(tabStrings[TAB_ID0])
					.setIndicator(view0)       
	                .setContent(intent0));
		// Type 2 gets no history tab. For example, with zkType 2 the host holds two tabs, control
		// at index 0 and timer at index 1.
		if(zkType!=2)
		{
			tabHost.addTab(tabHost.newTabSpec(tabStrings[TAB_ID1])
					.setIndicator(viewt1)       
	                .setContent(intent1));
		}
		tabHost.addTab(tabHost.newTabSpec(tabStrings[TAB_ID2])
				.setIndicator(viewt2)       
                .setContent(intent2)); 
		// The listener is set after the tabs are added and before the current tab is set.
		tabHost.setOnTabChangedListener(MyTabChangedListener);
		tabHost.setCurrentTab(TAB_ID0);
		initTitleBtnSetting();
	}
	
	
   private TabHost.OnTabChangeListener MyTabChangedListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
		    clearTabImgFilter();
		    // Matches the tab by its id string. Only the control tab shows the back button, title
		    // and more-menu; the other two hide them.
		    if(tabStrings[TAB_ID0].equals(tabId))
		    {
		    	tvTab1.img_line.setColorFilter(tabSelectColor);
		    	tvTab1.tabwidget_title.setTextColor(tabSelectColor);
		    	setBackButtonVisibility(true);
		    	cleranTitleButton();
		    	setMoreMenuVisible(true);
		    	initTitleBtnSetting();
		    	setTitleVisibility(true);
		    }else if(tabStrings[TAB_ID1].equals(tabId)){
		    	tvTab2.img_line.setColorFilter(tabSelectColor);
		    	tvTab2.tabwidget_title.setTextColor(tabSelectColor);
		    	cleranTitleButton();
		    	setMoreMenuVisible(false);
		    	setBackButtonVisibility(false);
		    	setTitleVisibility(false);
		    }else if(tabStrings[TAB_ID2].equals(tabId)){
		    	tvTab3.img_line.setColorFilter(tabSelectColor);
		    	tvTab3.tabwidget_title.setTextColor(tabSelectColor);
		    	cleranTitleButton();
		    	setMoreMenuVisible(false);
		    	setBackButtonVisibility(false);
		    	setTitleVisibility(false);
		    }
		}
	};
	
	private void clearTabImgFilter()
	{
		tvTab1.img_line.setColorFilter(tabColor);
		tvTab2.img_line.setColorFilter(tabColor);
		tvTab3.img_line.setColorFilter(tabColor);
		tvTab1.tabwidget_title.setTextColor(tabColor);
    	tvTab2.tabwidget_title.setTextColor(tabColor);
    	tvTab3.tabwidget_title.setTextColor(tabColor);
	}
	
	/**
	 * Rebuilds the more-menu each time. Reboot and info are always listed, and upgrade is added
	 * only when the device reports an upgrade ready.
	 */
	private void initTitleBtnSetting()
	{
		List<MoreMenuData> data = new ArrayList<MoreMenuData>();
		data.add(new MoreMenuData(
				R.drawable.more_menu_reboot, getString(R.string.sys_dev_reroot)));
		data.add(new MoreMenuData(R.drawable.zke_right_devinfo,
				getString(R.string.dev_settings_info)));
		if(dev != null && dev.isUpgradeRead())
		{
			data.add(new MoreMenuData(R.drawable.more_menu_upgrade,
					getString(R.string.more_menu_upgrade)));
			// Swaps in the highlighted more-menu icon while the upgrade check helper does not list
			// this serial number.
			if(!DevUpgradeRunCheck.getInstance().findCheckedDev(dev.sn))
				setMoreMenuDrawable(R.drawable.title_more_menu_upgrade);
		}
		setMoreMenu(true, data, new CustomDialogInterface.OnClickListener()
		{

			@Override
			public void onClick(CustomDialogInterface dialog, int which, CharSequence item)
			{
				// Menu items are told apart by their displayed text, so the labels compared here
				// must match the strings added above.
				if (item.equals(getString(R.string.sys_dev_reroot)))
				{
					if(dev!=null&&dev.is_online)
					{
						// Reboot is offered only while the device is online; otherwise a toast
						// shows the reboot label instead.
						CustomSlidDialog.msgDevRebootDialog(ZkeTabActivity.this, dev.handle, MyUtils.formatSnShow(dev.sn)).show();
					}else{
						AlertToast.showAlert(ZkeTabActivity.this,
								getString(R.string.sys_dev_reroot));
					}
					
				}
				else if (item.equals(getString(R.string.dev_settings_info)))
				{
					if (null != dev)
					{
						Intent it = new Intent(ZkeTabActivity.this, DevInfoActivity.class);
						Bundle bundle = new Bundle();
						
						bundle.putString("slave_name", dev.getShowNickorName());
						bundle.putInt("slave_handle", dev.handle);
						bundle.putLong("slave_sn", dev.sn);
						bundle.putInt("slave_type", dev.sub_type);
						it.putExtras(bundle);
						startActivity(it);
					}
					else
					{
						AlertToast.showAlert(ZkeTabActivity.this,
								getString(R.string.dev_settings_info));
					}
				}
				else if (item.equals(getString(R.string.more_menu_upgrade)))
				{
					if(dev != null && dev.isUpgradeRead())
					{
						// The download progress goes to the upgrade handler of the matching device
						// list screen. This screen then closes right after the download starts.
						if(isPhoneUser)
							dev.upInfo.setDownLoadCallbackHandler(PhoneSlaveListActivity.showUpgradeHandler);
						else
							dev.upInfo.setDownLoadCallbackHandler(AirPlugListActivty.showUpgradeHandler);
						dev.upInfo.download();
						ZkeTabActivity.this.finish();
					}
				}
			}
		});

	}
	

	@Override
	public void CallbackHandler(int event, int obj_handle, int callback_handle)
	{
		super.CallbackHandler(event, obj_handle, callback_handle);
		switch(event){
			// Event 4 for this device's handle refreshes dev and zkInfo. The menu is rebuilt only
			// while the status reports it is on.
			case 4:
			{
				if(this.handle==obj_handle)
				{
					initData();
					if(zkInfo.stat.onoff)
					{
						initTitleBtnSetting();
					}
				
				}
			}break;
		default:
			break;
		}
	}
}
