/*
 * Edits the cached user's nickname. The field starts with the current nickname, and the header's
 * Save action posts the new one to updateUser. On success the cached user is updated and saved,
 * and the screen closes; on failure the server's message is shown and the edit stays on screen.
 */
package cn.velrilor.zwxt.ui.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.view.EditTextWithDel;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 昵称修改
 *
 */
public class UpdateNickNameActivity extends TitleBaseActivity {
    private EditTextWithDel etContent;
    private UserInfoBean user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        initViews();
        initListener();
    }
    @Override
    protected void initViews() {
        setHeaderTitle("修改昵称");
        // Cached user loaded once; the same object is modified and saved after a successful
        // update.
        user= CacheUtils.getUser();
        etContent=findViewById(R.id.etContent);
        // Pre-filled so the user edits the existing nickname rather than starting from an empty
        // field.
        etContent.setText(user.getNickName());
    }
    @Override
    protected void initListener() {
        setRightHeader("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only rejects zero-length text, so a nickname made of spaces is
                // still sent.
                if(!TextUtils.isEmpty(etContent.getText())){
                    updateUser();
                }else{
                    toast("不能为空");
                }
            }
        });
    }
    public void updateUser(){
        HttpParams params = new HttpParams();
        params.put("nickName",etContent.getText().toString());
        HttpManager.post(HttpApi.updateUser).upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cache changes only after the server accepts the new nickname, so a
                        // failed request leaves it unchanged.
                        user.setNickName(etContent.getText().toString());
                        CacheUtils.saveUser(user);
                        toast("修改成功");
                        finish();
                    }
                });
    }
}
