/*
 * Shows a full-width dialog at the bottom of the screen that offers to open an address in one of
 * two map apps, or to cancel. The constructor puts the app list and the address in the fragment
 * arguments. onCreateView styles the window, inflates the layout and calls initView, which reads
 * both values back, wires the three options to onClick and hides any map option missing from the
 * list. onStart then sets the window size and background.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import face.sdk.core.verify.net.util.LogUtil;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;

import java.util.ArrayList;

/**
 * @category 高德地图或者百度地图选择弹出框
 */
@SuppressLint("ValidFragment")
public class MapSelectDialog extends DialogFragment implements View.OnClickListener {
    private View mDialog;
    private TextView mTvMapGaode;
    private TextView mTvMapBaidu;
    private TextView mTvMapCancle;

    /**
     * Codes of the map apps to offer: "gd" shows the Gaode option and "bd" the Baidu option, and
     * any other entry is ignored.
     */
    private ArrayList<String> mapList;
    /**
     * Address handed to MapUtil; if it is null or empty, clicking a map option only closes the
     * dialog.
     */
    private String mAddress;

    /**
     * The system re-creates the dialog (after a rotation or a restore) through this constructor,
     * with the arguments the other one set.
     */
    public MapSelectDialog() {
    }

    /**
     * @param mapList 手机上安装的地图应用
     */
    public MapSelectDialog(ArrayList<String> mapList, String address) {
        // Both values are kept as given, in the arguments, so that a re-created dialog has them too.
        // initView reads them back; mapList is only read there, and mAddress only when a map option
        // is clicked.
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("mapList", mapList);
        arguments.putString("address", address);
        setArguments(arguments);
    }

    private void initView(View view) {
        mapList = getArguments().getStringArrayList("mapList");
        mAddress = getArguments().getString("address");
        mTvMapGaode = view.findViewById(R.id.tv_map_gaode);
        mTvMapGaode.setOnClickListener(this);
        mTvMapBaidu = view.findViewById(R.id.tv_map_baidu);
        mTvMapBaidu.setOnClickListener(this);
        mTvMapCancle = view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);

        // A null or empty list leaves both options as the layout sets them. A list holding only
        // "bd", for example, hides the Gaode option and shows the Baidu one.
        if (mapList != null && mapList.size() > 0) {
            if (mapList.contains("gd")) {
                mTvMapGaode.setVisibility(View.VISIBLE);
            } else {
                mTvMapGaode.setVisibility(View.GONE);
            }

            if (mapList.contains("bd")) {
                mTvMapBaidu.setVisibility(View.VISIBLE);
            } else {
                mTvMapBaidu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_map_gaode) {
            LogUtil.log("gaode");
            if (!TextUtils.isEmpty(mAddress)) {
                MapUtil.openGaoDeMap(mAddress, getActivity());
            }
        } else if (v.getId() == R.id.tv_map_baidu) {
            LogUtil.log("baidu");
            if (!TextUtils.isEmpty(mAddress)) {
                MapUtil.openBaiDuMap(mAddress, getActivity());
            }
        } else if (v.getId() != R.id.tv_map_cancle) {
            return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped. The no-title request must come before the dialog's content is set, which
        // happens after this method returns.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }

        mDialog = inflater.inflate(R.layout.essc_dialog_mapselect, container);
        initView(mDialog);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window takes the full width but only the content's height, and its default
        // background is replaced by a transparent one.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }
}
