/*
 * Fills the preference store named FlutterSharePrefs, which the Flutter side reads, with request
 * headers, app identity, theme colours and the signed-in user's profile. initHeaders writes
 * device, version, channel, locale, test, proxy and colour entries and finishes with APP_INIT;
 * savePersonInfo copies user and account fields. Every write goes through prefs().
 */
package app.flutter;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiConfig;
import app.info.AppInfoUtils;
import app.util.SpUtils;

import com.sollenix.salvia.MyApplication;
import com.sollenix.salvia.R;
import com.sollenix.salvia.entity.Person;
import com.sollenix.salvia.entity.UserAccountInfo;

/**
 * FlutterSharePrefs 初始化工具
 */
public final class FlutterPrefsInitializer {

    /**
     * Needs a Context whose resources hold the colour entries; the app key and device id come from
     * AppInfoUtils.
     */
    public static void initHeaders(Context context) {

        // ====== 动态参数 ======
        String appKey   = AppInfoUtils.getAppKey(context);
        String deviceId = AppInfoUtils.getDeviceId(context);
        // Any locale containing "zh" maps to zh_CN; every other one, such as en_US, falls back to
        // es_MX.
        String locale   = AppInfoUtils.getLocale().contains("zh") ? "zh_CN" : "es_MX";

        //app配置
        if (!TextUtils.isEmpty(appKey)) {
                // An empty value is not written, so whatever the store already held under this key
                // stays.
                prefs().putString2("OI-APPKEY", appKey);//appkey
              }

        if (!TextUtils.isEmpty(deviceId)) {
                prefs().putString2("OI-UDID",deviceId);//设备id
              }

        // putInt2 takes the value first and the key second, the reverse order of putString2.
        prefs().putInt2(58,"OI-APIVER");//接口版本号
        prefs().putInt2(2000,"OI-CHN");//渠道号
        prefs().putString2("APP-SCHEMA",MyApplication.getInstance().getString(R.string.scheme));//app scheme
        prefs().putString2("APP-ALIAS",MyApplication.getInstance().getString(R.string.app_name));//app标识符
        prefs().putString2("APP-NAME",MyApplication.getInstance().getString(R.string.app_name));//app名字
        prefs().putString2("UA-ALIAS","salviaapp_andr");//UA别名
        prefs().putString2("locale",locale);//语言
        prefs().putString2("APP-URL", ApiConfig.baseUrl); //app接口地址
        // Test mode comes from a separate store named test, key test, default false, and is stored
        // here as 1 or 0.
        SpUtils spUtils = SpUtils.getInstance("test");//根据key获取存储对象
        Boolean istest = spUtils.getBoolean("test",false);
        if(istest){
           prefs().putInt2(1,"APP-TEST");//是否是测试
        }else{
           prefs().putInt2(0,"APP-TEST");//是否是测试
        }
        // APP-PROXY is only touched when isSetAgentes is set in the default store, otherwise an
        // earlier value remains; with both system properties present it becomes host:port, e.g.
        // localhost:8888, and with either missing it is reset to empty.
        if(SpUtils.getDefault().getBoolean("isSetAgentes",false)){//如果设置代理了
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");

            if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {//代理地址
                prefs().putString2("APP-PROXY",proxyHost+":"+proxyPort);//代理地址
            }else{
                prefs().putString2("APP-PROXY","");//代理地址
            }
        }

        //Color值从资源文件中读取
        prefs().putString2("colorPrimary",context.getResources().getString(R.color.colorPrimary));//普通颜色
        prefs().putString2("colorPrimaryVariant",context.getResources().getString(R.color.colorPrimary));//普通颜色
        prefs().putString2("colorSecondary",context.getResources().getString(R.color.red_btn_color));//按钮颜色
        prefs().putString2("colorSecondaryVariant",context.getResources().getString(R.color.red_btn_color));//按钮颜色
        prefs().putString2("colorBackground",context.getResources().getString(R.color.red_btn_color));//背景颜色
        prefs().putString2("colorTextError",context.getResources().getString(R.color.colorError));//错误颜色
        prefs().putString2("colorTextBlack",context.getResources().getString(R.color.colorTextBlack));//黑色字体
        prefs().putString2("colorTextGray",context.getResources().getString(R.color.colorTextGray));//灰色字体

        if (TextUtils.isEmpty("")) {
            prefs().putString2("str","");
        } else {
            prefs().putString2("str","");
        }
        // Written after every other entry of this method, so APP_INIT 1 means the preceding values
        // are already stored.
        prefs().putInt2(1,"APP_INIT");

    }
    /**
     * Looks the store up by name on each call instead of holding a reference.
     */
    public static SpUtils prefs() {
        return SpUtils.getInstance("FlutterSharePrefs");
    }
    /**
     * Returns without writing when person is null; userAccount is dereferenced for phone, uid and
     * email, so it must be non-null whenever person is.
     */
    public static void savePersonInfo(Person person, UserAccountInfo userAccount) {
        if (person == null) return;
        prefs().putString2("name",person.getName());//用户名
        prefs().putString2("nickName",person.getNickName());//用户昵称
        prefs().putString2("avatar",person.getPhoto());//用户头像
        prefs().putInt2(person.getYear(),"year");//用户年
        prefs().putInt2(person.getMonth(),"month");//用户月
        prefs().putInt2(person.getDay(),"day");//用户日
        prefs().putInt2(person.getIs_lunar(),"islunar");//用户农历
        prefs().putInt2(person.getGender(),"gender");//用户性别
        prefs().putString2("note",person.getNote());//用户备注
        prefs().putString2("address",person.getAddress());//用户地址
        prefs().putString2("phone",userAccount.getPhone());//用户电话
        prefs().putInt2(userAccount.getUid(),"uid");// 用户uid
        prefs().putString2("email",userAccount.getLogin());// 用户邮箱
    }
}
