/*
 * Collects a driver's licence details for an identity check and posts them to the server. The name
 * and ID fields show masked values from the cached user, while their tags hold the full values,
 * and only the tags are sent. Tapping the licence-type field first fetches the type list, then on
 * later taps opens a bottom sheet built over that same list. The next button runs isVal and, only
 * if it passes, loadData, which reports success to the caller with RESULT_OK and closes the
 * screen.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.entity.DataButtomSheetEntity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.CursorEditText;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.SelectButtomSheet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class DriversAuthActivity extends TitleBaseActivity {

    private CursorEditText etRealName;
    private CursorEditText etIdNumber;
    private CursorEditText etDriverNumber;
    private TextView carType;

    /**
     * Created on the first sheet display and reused on every later tap.
     */
    private SelectButtomSheet mButtomSheet;
    /**
     * Each entry uses the same string as both title and object. It stays empty until getCarType
     * succeeds, and its size decides whether a tap fetches the types or shows the sheet.
     */
    private List<DataButtomSheetEntity> entityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivers_auth);

        initViews();
        initListener();
    }

    protected void initViews() {
        // The launching intent must carry extras with a title, since getExtras() is dereferenced
        // directly.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        etRealName = findViewById(R.id.etRealName);
        etIdNumber = findViewById(R.id.etIdNumber);
        etDriverNumber = findViewById(R.id.etDriverNumber);
        carType = findViewById(R.id.carType);
        // The fields are prefilled only when the cached user has an ID number. Otherwise both tags
        // stay null and isVal rejects the form, because typed text never reaches the tags.
        if (!TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
            etRealName.setText(CacheUtils.getUser().getHideRealName());
            etIdNumber.setText(CacheUtils.getUser().getHideIdNumber());
            etRealName.setTag(CacheUtils.getUser().getRealName());
            etIdNumber.setTag(CacheUtils.getUser().getIdNumber());
        }
    }

    protected void initListener() {
        carType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the types are not loaded yet, so the first tap only fetches
                // them and preselects the first one; the sheet opens on the next tap.
                if (entityList != null && entityList.size() > 0) {
                    buttomSheetShow();
                } else {
                    getCarType();
                }
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    public void loadData(){
        HttpParams params = new HttpParams();
        // Both tags are non-null here only because isVal checked them before loadData is called.
        params.put("idCardNumber", etIdNumber.getTag().toString());
        params.put("realName", etRealName.getTag().toString());
        params.put("driverNumber", etDriverNumber.getText().toString());
        // The visible text is sent. It equals the tag for any value set by getCarType or by the
        // sheet.
        params.put("carType", carType.getText().toString());
        params.put("channelId", Constants.channelId);//渠道id

        PostRequest httpGet = HttpManager.post(HttpApi.driving)
                .upJson(params);
        httpGet.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                toast("认证成功");
                // Lets a caller that started this screen for a result know the check passed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public boolean isVal() {
        if (etRealName.getTag() == null) {
            toast("姓名不能为空");
            return false;
        }
        if (etIdNumber.getTag() == null || !Validator.isIDCard(etIdNumber.getTag().toString())) {
            toast("不是有效的证件号码");
            return false;
        }

        if (TextUtils.isEmpty(etDriverNumber.getText())) {
            toast("档案编号不能为空");
            return false;
        }
        return true;
    }

    public void getCarType() {
        JsonObject object = new JsonObject();
        PostRequest httpGet = HttpManager.post(HttpApi.getCarType)
                .upJson(object);
        httpGet.execute(new ProgressDialogCallBack<List<String>>(progressDialog) {


            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<String> list) {
                // A null or empty reply leaves entityList empty, so the next tap on the type field
                // requests the list again.
                if (list == null || list.size() == 0) {
                    toast("未查询到驾驶证类型，请稍后再试");
                } else {
                    // Example: a reply of ["A","B"] gives two entries, and the field then shows
                    // "A" with tag "A".
                    entityList.clear();
                    for (String temp : list) {
                        entityList.add(new DataButtomSheetEntity(temp, temp));
                    }
                    carType.setText(entityList.get(0).getTitle());
                    carType.setTag(entityList.get(0).getObject().toString());
                }
            }
        });
    }

    public void buttomSheetShow() {
        if (mButtomSheet == null) {
            mButtomSheet = new SelectButtomSheet(this, "请选择驾驶证类型");
            // The listener is bound only once here. Since getCarType only refills the list while
            // it is empty, the sheet keeps showing the same entries.
            mButtomSheet.setEntityList(entityList, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mButtomSheet.dismiss();
                    DataButtomSheetEntity temp = (DataButtomSheetEntity) adapter.getItem(position);
                    carType.setText(temp.getTitle());
                    carType.setTag(temp.getObject().toString());
                }
            });
        }
        mButtomSheet.show();
    }

}
