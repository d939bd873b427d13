/*
 * Edits the cached user's email. The mail field offers completions from the recommend_mail_box
 * string array. Next posts the new email to updateUser, and only after the server accepts it is
 * the address written into the cached user and saved back.
 */
package cn.velrilor.zwxt.ui.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.view.MailBoxAssociateTokenizer;
import cn.velrilor.zwxt.view.MailBoxAssociateView;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 修改邮箱
 *
 */
public class UpdateEmailActivity extends TitleBaseActivity {
    private MailBoxAssociateView mailBox;
    /**
     * Cached user read once in initViews and written back in onSuccess.
     */
    private UserInfoBean user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);
        initViews();
        initListener();
    }
    @Override
    protected void initViews() {
        setHeaderTitle("修改邮箱");
        user=CacheUtils.getUser();
        mailBox = findViewById(R.id.mailBox);
        String[] mailBoxs = getResources().getStringArray(R.array.recommend_mail_box);
        // Each suggestion is shown in the tvTitle view of item_associate_mail_list.
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.item_associate_mail_list, R.id.tvTitle,mailBoxs);
        mailBox.setAdapter(adapter);
        mailBox.setTokenizer(new MailBoxAssociateTokenizer());
    }
    @Override
    protected void initListener() {
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only an empty field is rejected here; any non-empty text is sent as the email.
               if(!TextUtils.isEmpty(mailBox.getText())){
                   updateUser();
               }else{
                   toast("邮箱不能为空");
               }
            }
        });
    }
    public void updateUser(){
        HttpParams params = new HttpParams();
        params.put("email",mailBox.getText().toString());
        HttpManager.post(HttpApi.updateUser).upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The text is read again when the response arrives, and the cache is
                        // updated only after the server reports success.
                        user.setEmail(mailBox.getText().toString());
                        CacheUtils.saveUser(user);
                        toast("修改成功");
                        finish();
                    }
                });
    }
}
