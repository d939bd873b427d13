/*
 * Handles the legal-person registration form. The user picks an organization type from a dialog,
 * fills in name, ID number, address and organization ID, and must tick the agreement box before
 * moving on to OrgRegisterActivity. onCreate runs initData before initViews, so the dialog entries
 * already exist when the type row becomes clickable. Picking a type reveals the info area and
 * shows the chosen name.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.dialog.SelectDialog;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgRealInfoRegisterActivity extends BaseActivity implements View.OnClickListener{

    private Button realPeopleBtn;
    private LinearLayout selectLegalTypeLLayout;
    /**
     * Created as an ArrayList, which is what lets selectLegalType cast it to ArrayList for
     * SelectDialog.
     */
    private List<CHDialogInfo> dataList = new ArrayList<>();
    private TextView legalTypeNameTV;
    private EditText legalNameTX;
    private EditText legalIdCardTX;
    private EditText legalOrgAddressTX;
    private EditText orgIdTX;
    private LinearLayout legalInfoArea;
    private CheckBox orgAgreeRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_legal_person_register);
        this.setTitleText(R.string.legal_person_register_text);
        initData();
        initViews();

    }

    private void initViews() {
        this.realPeopleBtn = (Button) this.findViewById(R.id.realPeopleBtn);
        this.realPeopleBtn.setOnClickListener(this);
        this.selectLegalTypeLLayout = (LinearLayout) this.findViewById(R.id.selectLegalTypeLLayout);
        this.selectLegalTypeLLayout.setOnClickListener(this);

        this.legalTypeNameTV = (TextView) this.findViewById(R.id.legalTypeNameTV);
        this.legalNameTX = (EditText) this.findViewById(R.id.legalNameTX);
        this.legalIdCardTX = (EditText) this.findViewById(R.id.legalIdCardTX);
        this.legalOrgAddressTX = (EditText) this.findViewById(R.id.legalOrgAddressTX);
        this.orgIdTX = (EditText) this.findViewById(R.id.orgIdTX);
        this.legalInfoArea = (LinearLayout) this.findViewById(R.id.legalInfoArea);
        this.legalInfoArea.setOnClickListener(this);
        this.orgAgreeRegister = (CheckBox) this.findViewById(R.id.orgAgreeRegister);
    }

    private void initData(){
        // Reads indices 0 to 3, so ORG_TYPE_SHEET and ORG_TYPE_SHEET_VAL must each hold at least
        // four entries or this throws ArrayIndexOutOfBoundsException.
        for (int c = 0; c < 4; c++) {
            CHDialogInfo info = new CHDialogInfo();
            info.setName(SccaAuthConfig.ORG_TYPE_SHEET[c]);
            // Each entry carries the display label as its name and the matching config value as
            // its id, taken from the same index.
            info.setId(SccaAuthConfig.ORG_TYPE_SHEET_VAL[c]);
            dataList.add(info);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.realPeopleBtn) {
            this.clickRealPeopleBtn();
        }else if(v.getId() == R.id.selectLegalTypeLLayout){
            this.selectLegalType();
        }
    }

    private void clickRealPeopleBtn() {
        String legalName = this.legalNameTX.getText().toString();
        String legalIdCard = this.legalIdCardTX.getText().toString();
        String legalOrgAddress = this.legalOrgAddressTX.getText().toString();
        String orgId = this.orgIdTX.getText().toString();
        //验证是否同意用户协议
        if(!orgAgreeRegister.isChecked()){
            SccaAuthSdkUtils.toast(this.getResources().getString(R.string.register_check_protocal_tips),this);
            return ;
        }

        //验证注册信息是否为空
        if(SccaAuthSdkUtils.isAnyBlank(legalName,legalIdCard,legalOrgAddress,orgId)){
            LogUtils.debug("注册信息不能为空，请检查!");
            SccaAuthSdkUtils.toast(this.getResources().getString(R.string.register_not_null_tips),this);
            return ;
        }

        // Only the target class is passed on when opening the next screen.
        SccaAuthSdkUtils.startActivity(this,OrgRegisterActivity.class);
    }

    private void selectLegalType() {
        final SelectDialog selectDialog = new SelectDialog(this, (ArrayList<CHDialogInfo>) dataList, new DialogCallBack() {
            @Override
            public void dialogCallBack(CHDialogInfo dialogInfo) {
                // The info area becomes visible on the first selection and stays visible after
                // later ones.
                legalInfoArea.setVisibility(View.VISIBLE);
                legalTypeNameTV.setText(dialogInfo.getName());
            }
        });
        selectDialog.show();
    }
}
