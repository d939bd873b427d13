/*
 * Local storage and request parameters for the splash screen. The cached picture lives at localpic
 * + "splash" + flag + ".jpg", and flag is read from the splash_flag preference, so the reading,
 * saving and presenter download code all agree on one file name. buildStatParams builds the
 * location stats payload and derives sex and age from the user's certificate number;
 * buildSplashParams builds the signed splash request.
 */
package com.eldero.android.product.component.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.user.UserInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashModel {

	/**
	 * Stays empty when no external pictures path is available; the file paths built from it are
	 * then relative names such as "splash.jpg".
	 */
	public String localpic = "";

	public SplashModel() {
		String picPath = PathUtils.getExternalPath(Environment.DIRECTORY_PICTURES);
		if (!StringUtils.isEmpty(picPath)) {
			localpic = picPath + "/splash/";
		}
	}

	private String calculateAge(String year, String month, String day) {
		int userAge = 0;

		Calendar calendar = Calendar.getInstance();

		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The age is the difference in years, reduced by one when this year's birthday has not
		// come yet. For example, a 30-year difference with a birth month later than the current
		// month gives 29.
		userAge = nowYear - Integer.parseInt(year);
		int birthM = nowMonth - Integer.parseInt(month);
		int birthD = nowDay - Integer.parseInt(day);

		// A birth year equal to or after the current year gives 0 rather than a negative age.
		if (userAge <= 0) {
			userAge = 0;
		} else if (birthM < 0 || (birthM == 0 && birthD < 0)) {
			userAge--;
		}
		return userAge + "";
	}

	private void fillSexAndAge(UserInfoBean bean, Map<String, String> params) {
		String EcardId = "";
		// The number comes from papersnumber for usertype 1 with paperstype "1", or from cardid
		// for usertype 2.
		if (bean != null && bean.getUsertype() == 1 && "1".equals(bean.getPaperstype()) && !StringUtils.isEmpty(bean.getPapersnumber())) {
			EcardId = bean.getPapersnumber();
		} else if (bean != null && bean.getUsertype() == 2 && !StringUtils.isEmpty(bean.getCardid())) {
			EcardId = bean.getCardid();
		}
		if (StringUtils.isEmpty(EcardId)) {
			// "3" and "0" are the fallback sex and age when no number is available.
			params.put("sex", "3");
			params.put("age", "0");
			return;
		}
		int CertLen = EcardId.length();
		String userSex, initDate, userMonth, userDay, userAge;
		if (CertLen == 15) {
			// For 15 characters, the last three digits decide the sex (even gives "0", odd gives
			// "1"), and the birth date is "19" plus characters 6–7, then month 8–9 and day 10–11.
			int od = Integer.parseInt(EcardId.substring(CertLen - 3));
			if (od % 2 == 0) {
				userSex = "0";
			} else {
				userSex = "1";
			}
			initDate = "19" + EcardId.substring(6, 8);
			userMonth = EcardId.substring(8, 10);
			userDay = EcardId.substring(10, 12);
		} else if (CertLen == 18) {
			// For 18 characters, characters 14–16 decide the sex by the same parity rule, and the
			// date is taken from 6–9, 10–11 and 12–13. Non-digit characters there make parseInt
			// throw out of buildStatParams.
			int od = Integer.parseInt(EcardId.substring(CertLen - 4, CertLen - 1));
			if (od % 2 == 0) {
				userSex = "0";
			} else {
				userSex = "1";
			}
			initDate = EcardId.substring(6, 10);
			userMonth = EcardId.substring(10, 12);
			userDay = EcardId.substring(12, 14);
		} else {
			// For any other length, neither sex nor age is added to params.
			return;
		}
		params.put("sex", userSex);
		userAge = calculateAge(initDate, userMonth, userDay);
		params.put("age", userAge);
	}

	public Map<String, String> buildStatParams(UserInfoBean bean, String province, String city) {
		String longinAndPassword = AppConfig.getDeviceId();
		Map<String, String> params = new HashMap<>();
		params.put("channelid", "YOUR_CHANNEL_ID");
		params.put("name", bean == null ? "" : bean.getName());
		// userid and ecode both carry the device id, not a user account value.
		params.put("userid", longinAndPassword);
		params.put("ecode", longinAndPassword);
		params.put("province", province);
		params.put("city", city);
		params.put("burypointtype", "1");
		params.put("createtime", DateUtils.format(System.currentTimeMillis()));

		fillSexAndAge(bean, params);
		return params;
	}

	public boolean saveImageToGallery() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
		// The destination is named by the current second, so two saves within the same second
		// target the same file.
		String destFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/" + sdf.format(new Date()) + ".jpg";
		String flag = SpUtils.get().getString("splash_flag", "");
		String sourceFilePath = localpic + "splash" + flag + ".jpg";
		boolean isSuccess = FileExists.copy(sourceFilePath, destFilePath);

		try {
			Intent intent;
			// The gallery broadcast is sent even when the copy failed. Broadcast errors are only
			// logged, and the result still reflects the copy alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 最后通知图库更新
				intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(destFilePath)));
				AppContext.getApp().sendBroadcast(intent);
			} else {
				intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
				AppContext.getApp().sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public String getLocalSplashPath() {
		String flag = SpUtils.get().getString("splash_flag", "");
		String localPath = localpic + "splash" + flag + ".jpg";
		// An empty string, not null, tells callers that no cached picture exists.
		return FileExists.exists(localPath) ? localPath : "";
	}

	/**
	 * 创建启动页请求参数
	 */
	public Map<String, String> buildSplashParams() {
		Date curDate = new Date();
		String uid = AppConfig.getDeviceId();
		// The default here is "-1", while the path builders default to "". A device with no stored
		// flag sends "-1", and any other flag in the reply counts as a change.
		String flag = SpUtils.get().getString("splash_flag", "-1");
		// The token and uniquecode share one timestamp, so both must come from the same curDate.
		String token = DigestUtil.digest((curDate.getTime() + "" + "YOUR_TOKEN_SALT" + uid));
		String siteid = LoginStore.getSiteId();
		Map<String, String> params = new HashMap<>();
		params.put("siteid", siteid);
		params.put("version", "4.0.4");
		params.put("clienttype", "3");
		params.put("uuid", uid);
		params.put("uniquecode", curDate.getTime() + "");
		params.put("tokenuuid", token);
		params.put("flag", flag);
		return params;

	}
}
