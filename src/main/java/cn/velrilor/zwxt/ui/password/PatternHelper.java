package cn.velrilor.zwxt.ui.password;

import android.text.TextUtils;

import java.util.List;

import cn.velrilor.zwxt.utils.CacheUtils;

/**
 * The rules of the gesture password, for setting it (drawn twice, at least four points) and for
 * checking it against the stored one (five tries). After each validate call, isOk, isFinish,
 * getMessage and getRemainTimes tell the screen what happened.
 */
public class PatternHelper {

    public static final int MIN_POINTS = 4;
    public static final int MAX_TIMES = 5;

    private String message;
    private String tmpPwd;
    private int times;
    private boolean isOk;
    private boolean isFinish;

    /**
     * First drawing: at least four points, kept for the repeat. Second drawing: the same points
     * store the password and finish; another pattern starts the setting over.
     */
    public void validateForSetting(List<Integer> hitList) {
        isOk = false;
        isFinish = false;
        if (hitList == null || hitList.size() < MIN_POINTS) {
            tmpPwd = null;
            message = "至少连接" + MIN_POINTS + "个点，请重新绘制";
            return;
        }
        String pwd = convert(hitList);
        if (TextUtils.isEmpty(tmpPwd)) {
            tmpPwd = pwd;
            message = "请再次绘制解锁图案";
            isOk = true;
        } else if (tmpPwd.equals(pwd)) {
            CacheUtils.saveGesturePwd(pwd);
            message = "设置成功";
            isOk = true;
            isFinish = true;
        } else {
            tmpPwd = null;
            message = "与上次绘制不一致，请重新设置";
        }
    }

    /**
     * A pattern equal to the stored one is ok and finishes. Each other pattern uses up one of the
     * five tries; when none is left the check is finished without success, and later patterns are
     * no longer compared.
     */
    public void validateForChecking(List<Integer> hitList) {
        isOk = false;
        if (times >= MAX_TIMES) {
            isFinish = true;
            message = "当前密码错误次数完";
            return;
        }
        String stored = CacheUtils.getGesturePwd();
        if (hitList != null && !TextUtils.isEmpty(stored) && stored.equals(convert(hitList))) {
            isOk = true;
            isFinish = true;
            message = "解锁成功";
            return;
        }
        times++;
        isFinish = times >= MAX_TIMES;
        message = "密码错误，还可以再输入" + getRemainTimes() + "次";
    }

    private static String convert(List<Integer> hitList) {
        return TextUtils.join(",", hitList);
    }

    public String getMessage() {
        return message;
    }

    public int getRemainTimes() {
        return Math.max(MAX_TIMES - times, 0);
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
