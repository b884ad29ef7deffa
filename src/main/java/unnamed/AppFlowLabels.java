/*
 * Holds Chinese label strings, one constant per step of the app flow. The string itself is the
 * value, so editing the text changes what every user of a constant receives.
 */
package unnamed;

public class AppFlowLabels {
   
    //启动页
    public static final String APP_LAUNCH_PAGE = "app启动页";
    //打开应用
    public static final String ENTER_HOME_PAGE = "进入应用首页";
    //授权IMEI
    public static final String GRANT_IMEI = "授权imei权限";
    //授权业务权限
    public static final String GRANT_BUSINESS = "授权业务权限";
    //设置壁纸
    public static final String SET_WALLPAPER = "设置壁纸";
    //返回到应用首页
    public static final String BACK_TO_HOME = "返回应用首页";
    //标记出现开屏页
    public static final String SPLASH_SHOW = "开屏展示";
    //开始新手流程
    public static final String START_NEWBIE_FLOW = "开始新手流程";
    //结束新手流程
    public static final String END_NEWBIE_FLOW = "结束新手流程";
}
