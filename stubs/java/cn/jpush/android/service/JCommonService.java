// Plain stand-in for JPush's JCommonService (cn.jiguang.sdk:jpush; not served): the service the app
// declares for the push channel. There is no channel here, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
