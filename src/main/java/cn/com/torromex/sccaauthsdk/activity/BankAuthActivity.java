/*
 * Screen that collects a name, ID number, bank card number, bank phone and ID card type, then
 * submits them through SccaAuthApi.bankAuth. onCreate inflates the layout and calls initViews,
 * which loads the cached login user, prefills the name and wires both click handlers. Picking a
 * card type stores its code, and the auth button runs _doAuth, which checks the inputs, shows
 * progress and either finishes with a result code or toasts the failure.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import org.json.JSONObject;

public class BankAuthActivity extends BaseActivity {

    private EditText xm,sfzh,bank_card,bank_phone;
    private Button doAuth;
    private TextView card_type;
    private LinearLayout selectCardType;
    LoginUserInfo loginUserInfo = null;
    private a_2 uiActionSheetView = null;
    /**
     * Parallel to cardTypeCode: the chosen index picks both the label shown and the code sent, so
     * both arrays must keep the same order and length.
     */
    private String[] cardTypeActionSheet = {"居民身份证","军官证","护照","港澳证","台胞证","警官证","士兵证","其他证件"};
    private String[] cardTypeCode = {"01","02","03","04","05","06","07","99"};
    private String selectCardTypeCode = "";

    /**
     * The name field shows a display form of the account name, so the real name is sent only when
     * the user leaves that text unchanged.
     */
    private void _doAuth(){
        String XM = loginUserInfo.getRealName();
        String SFZH = loginUserInfo.getIdNumber();

        String xmInput = xm.getText().toString();
        String sfzhInput = sfzh.getText().toString();

        // Example: the field was prefilled from getDisplaySensitiveName; if the user edits it, the
        // typed text replaces the account's real name.
        if(TextUtils.isEmpty(XM) || !loginUserInfo.getDisplaySensitiveName().equals(xmInput)){
            //账户信息中没有姓名或姓名已被修改时使用输入的姓名
            XM = xmInput;
        }

        // The ID number always comes from the input; the cached value read above is overwritten.
        SFZH = sfzhInput;

        String BANK_CARD = bank_card.getText().toString();
        String PHONE = bank_phone.getText().toString();


        // All five values are checked, including the card-type code, which only the card-type
        // picker sets.
        if(SccaAuthSdkUtils.isAnyBlank(XM,SFZH,BANK_CARD,PHONE,selectCardTypeCode)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error),this);
            return;
        }

        // Both callbacks dismiss this progress view, so it never stays up after a reply.
        progressView.show();
        SccaAuthApi.bankAuth(this,XM,SFZH,BANK_CARD,PHONE,selectCardTypeCode,new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                progressView.dismiss();
                // Sets the result code before finish so the calling screen receives it.
                setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                finish();
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg,BankAuthActivity.this);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        xm = (EditText)findViewById(R.id.xm);
        sfzh = (EditText)findViewById(R.id.sfzh);
        xm.setText(loginUserInfo.getDisplaySensitiveName());
        bank_card = (EditText)findViewById(R.id.bank_card);
        bank_phone = (EditText)findViewById(R.id.bank_phone);
        doAuth = (Button)findViewById(R.id.doAuth);
        doAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _doAuth();
            }
        });
        card_type = (TextView)findViewById(R.id.card_type);
        selectCardType = (LinearLayout)findViewById(R.id.selectCardType);
        selectCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiActionSheetView.a(cardTypeActionSheet, new a_2.f_2() {
                    @Override
                    public void onClick(int index) {
                        // Example: index 2 stores code "03" and shows the third label.
                        selectCardTypeCode = cardTypeCode[index];
                        card_type.setText(cardTypeActionSheet[index]);
                    }
                });
                uiActionSheetView.b();
            }
        });

        // Created after the listener is set, which works because the listener reads this field
        // only when clicked.
        uiActionSheetView = new a_2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_bank_auth);
        super.setTitleText(R.string.bank_title);
        // Must follow setContentView, since initViews looks up views in that layout.
        initViews();
    }
}
