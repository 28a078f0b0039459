/*
 * Shows the open, close and alarm history of a door lock or door magnet as a timeline with the
 * newest entry on top. The device handle and type come from the launching intent; initData
 * resolves the device object and picks its history array, and initListItemData filters valid
 * entries, sorts them, refreshes the list and stores the newest timestamp per serial number
 * through DoorHistoryLocalUtil. Each onResume asks the library for history since that stored
 * timestamp, and the handled events in CallbackHandler rebuild the list from the device object.
 * The progress bar stays up until the first non-empty load.
 */
package com.galmevo.rf.lock;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.Obj;
import com.ixnezo.clib.RFDevStatu;
import com.ixnezo.clib.RFDoorHistoryInfo;
import com.ixnezo.clib.RFDoorLockInfo;
import com.ixnezo.clib.RFDoorMagnetInfo;
import com.ixnezo.clib.Slave;
import com.ixnezo.clib.Timer;
import com.ixnezo.common.UserManager;
import com.ixnezo.utils.Log;
import com.ixnezo.view.AlertToast;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.airplug.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoorLockRecordActivity extends BaseActivity {
    private int devType;
    private ListView listview;
    private int handle;
    private DevInfo devInfo;
    private Obj obj;
    private List<RFDoorHistoryInfo> datalist;
    private ParaItemAdapter hisAdapter;
    private Drawable redDrawable;
    private Drawable greenDrawable;
    private Drawable yellowDrawable;
    /**
     * Raw history from the device object, including entries not marked valid; stays null until
     * initData finds a matching device type.
     */
    private RFDoorHistoryInfo[] historyList;

    private ProgressBar pbRefresh;
    /**
     * Counts handled callbacks since the last non-empty load or onResume; reset to 0 in both
     * places.
     */
    private int refreshCnt = 0;
    /**
     * True until a non-empty load hides the progress bar; onResume sets it again.
     */
    private boolean isRefresh = true;

    private DoorHistoryLocalUtil doorHistory;

    /**
     * Cached views of one timeline row, stored as the row's tag so a recycled row skips inflation
     * and view lookups.
     */
    private class ParaItemHolder {
        private View itemRoot;

        private View iconTop;
        private RelativeLayout rlIcon;
        private ImageView rlItemAlert;
        private TextView tvItemTitle;
        private View iconBottom;
        private TextView tvItemDate;
        private TextView tvItemTime;
        private TextView tvItemDes;

        public ParaItemHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            itemRoot = inflater.inflate(R.layout.liststyle_gatelock_record_item_style, parent, false);
            iconTop = itemRoot.findViewById(R.id.item_icon_top);
            rlIcon = itemRoot.findViewById(R.id.item_icon);
            rlItemAlert = itemRoot.findViewById(R.id.item_alert);
            tvItemTitle = itemRoot.findViewById(R.id.item_title);
            iconBottom = itemRoot.findViewById(R.id.item_icon_bottom);
            tvItemDate = itemRoot.findViewById(R.id.item_date);
            tvItemTime = itemRoot.findViewById(R.id.item_time);
            tvItemDes = itemRoot.findViewById(R.id.item_des);
        }
    }

    private class ParaItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cv = convertView;
            ParaItemHolder iholder = null;

            if (cv != null) {
                iholder = (ParaItemHolder) cv.getTag();
            } else {
                iholder = new ParaItemHolder(parent);
                cv = iholder.itemRoot;
                cv.setTag(iholder);
            }

            // The connectors above and below the dot are hidden at the ends of the timeline: the
            // top one on the first row, the bottom one on the last row, and both when there is a
            // single row.
            if (datalist.size() == 1) {
                iholder.iconTop.setVisibility(View.INVISIBLE);
                iholder.iconBottom.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                iholder.iconTop.setVisibility(View.INVISIBLE);
                iholder.iconBottom.setVisibility(View.VISIBLE);
            } else if (position == datalist.size() - 1) {
                iholder.iconTop.setVisibility(View.VISIBLE);
                iholder.iconBottom.setVisibility(View.INVISIBLE);
            } else {
                iholder.iconTop.setVisibility(View.VISIBLE);
                iholder.iconBottom.setVisibility(View.VISIBLE);
            }

            // 倒序显示，最新的记录在最上面
            RFDoorHistoryInfo itemdata = datalist.get(datalist.size() - position - 1);

            // info_type 1 is checked first, so such an entry shows the yellow alarm row whatever
            // its value; otherwise value true gives a red open row and false a green closed row.
            if (itemdata.info_type == 1) {
                iholder.rlIcon.setBackgroundDrawable(yellowDrawable);
                iholder.tvItemTitle.setText("");
                iholder.rlItemAlert.setVisibility(View.VISIBLE);
                iholder.tvItemDes.setText(getString(R.string.gatelock_person_break));
            } else if (itemdata.value) {
                iholder.rlIcon.setBackgroundDrawable(redDrawable);
                iholder.tvItemTitle.setText(R.string.eq_curtain_btn_open);
                iholder.rlItemAlert.setVisibility(View.GONE);
                iholder.tvItemDes.setText(getString(R.string.gatelock_open_des));
            } else {
                iholder.rlIcon.setBackgroundDrawable(greenDrawable);
                iholder.tvItemTitle.setText(R.string.eq_curtain_btn_close);
                iholder.rlItemAlert.setVisibility(View.GONE);
                iholder.tvItemDes.setText(getString(R.string.gatelock_close_des));
            }

            String date = Timer.getTime(itemdata.time_stamp, "yyyy/MM/dd", application);
            String time = Timer.getTime(itemdata.time_stamp, "HH:mm:ss", application);
            iholder.tvItemDate.setText(date);
            iholder.tvItemTime.setText(time);

            return cv;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取数据
        getExtraData();

        // Created before initListItemData so the newest timestamp can be saved on the first load.
        doorHistory = new DoorHistoryLocalUtil(this);

        // Created once and never replaced, so the adapter always reads the same list that
        // initListItemData clears and refills.
        datalist = new ArrayList<RFDoorHistoryInfo>();
        setContentView(R.layout.ele_adjust_activity);

        setTitleVisibility(false);

        // 初始化列表
        initListItemData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stays 0 when there is no DoorHistoryLocalUtil, so the query then starts from timestamp
        // 0.
        int lastTime = 0;

        // 获取本地保存的最新时间戳
        if (doorHistory != null) {
            lastTime = doorHistory.getDoorLastTime(obj.sn);
        }

        // 请求历史记录
        Log.Activity.e("DoorHistoryLocalUtil " + "obj = " + lastTime);
        // The list is not rebuilt here; it is rebuilt when CallbackHandler receives one of its
        // handled events.
        CLib.ClRFDevQueryHistory(handle, lastTime);
        refreshCnt = 0;
        // Lets the next non-empty load hide the progress bar again.
        isRefresh = true;
    }

    @Override
    protected void initSubView() {
        super.initSubView();
        listview = findViewById(R.id.listview_para);
        hisAdapter = new ParaItemAdapter();
        listview.setAdapter(hisAdapter);

        pbRefresh = findViewById(R.id.pb_refreshing);
        // Stays visible until initListItemData first finds valid entries.
        pbRefresh.setVisibility(View.VISIBLE);

        redDrawable = getResources().getDrawable(R.drawable.shape_circle_full_red_color);
        greenDrawable = getResources().getDrawable(R.drawable.shape_circle_full_green_color);
        yellowDrawable = getResources().getDrawable(R.drawable.shape_circle_full_yellow_color);

    }

    /**
     * Missing extras leave handle and devType at 0.
     */
    private void getExtraData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            handle = bundle.getInt("handle");
            devType = bundle.getInt("devType");
        }
    }

    /**
     * historyList is replaced only when the object is a Slave with private data and devType is a
     * lock or a magnet; otherwise it keeps its previous value.
     */
    public void initData() {
        obj = UserManager.getObjByHandle(handle, isPhoneUser);
        if (obj != null) {
            devInfo = obj.dev_info;
            if (obj instanceof Slave) {
                Slave slave = (Slave) obj;
                if (slave.rfdev != null && slave.rfdev.dev_priv_data != null) {
                    // The private data is cast according to devType from the intent, not according
                    // to its own class.
                    if (devType == RFDevStatu.D_T_DOOR_LOCK) {
                        RFDoorLockInfo rfc = (RFDoorLockInfo) slave.rfdev.dev_priv_data;
                        historyList = rfc.his;
                    } else if (devType == RFDevStatu.D_T_DOOR_MAGNET) {
                        RFDoorMagnetInfo rfc = (RFDoorMagnetInfo) slave.rfdev.dev_priv_data;
                        historyList = rfc.his;
                    }
                }
            }
        }
    }

    private void initListItemData() {
        initData();
        // datalist is cleared only when a history array exists; without one, the list keeps its
        // last contents.
        if (historyList != null) {
            datalist.clear();
            for (RFDoorHistoryInfo his : historyList) {
                // Entries not marked valid are dropped.
                if (his.is_valid) {
                    datalist.add(his);
                }
            }

            if (datalist.size() > 0) {
                // Ordering comes from RFDoorHistoryInfo's own compareTo; the code treats the last
                // element as the newest, both for the saved timestamp and for the top row.
                Collections.sort(datalist);

                Log.Activity.e("DoorLockRecordActivity " + "datalist.size = " + datalist.size());

                if (isRefresh) {
                    isRefresh = false;
                    pbRefresh.setVisibility(View.GONE);
                }
                refreshCnt = 0;

                Log.Activity.e("DoorHistoryLocalUtil " + "saveLastTime = "
                        + datalist.get(datalist.size() - 1).time_stamp);
                if (doorHistory != null) {
                    // Saving the newest timestamp under the device serial number lets the next
                    // onResume query only from that point.
                    doorHistory.saveLastTimeToJSON(obj.sn, datalist.get(datalist.size() - 1).time_stamp);
                }
            }
            // Also runs when no valid entries remain, so the list then shows as empty.
            if (hisAdapter != null) {
                hisAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void CallbackHandler(int event, int obj_handle, int callback_handle) {
        Log.CLib.i(String.format("Recv Handle message, event=%d, obj_handle=0x%08x, callback_handle=%d", event,
                obj_handle, callback_handle));
        // The base handler runs first for every event.
        super.CallbackHandler(event, obj_handle, callback_handle);
        // Events 1 to 4 and 11 re-read the history from the device object and then pass the event
        // to checkStatus; 1298 only shows a failure toast; other events get no further handling
        // here.
        switch (event) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 11:
            refreshCnt++;
            initListItemData();
            checkStatus(event, obj_handle, devInfo);
            break;

        case 1298:
            AlertToast.showAlert(this, getString(R.string.common_fail));
            break;

        default:
            break;
        }
    }
}
