/*
 * Declares the contract for a VIP payment and login feature and builds its concrete implementation
 * by reflection from the class name in clazz. getInstance loads that class, creates it through its
 * no-argument constructor and caches it behind a soft reference, rebuilding it once the garbage
 * collector clears that reference. The refresh callback is an instance field, so a replacement
 * instance starts without one.
 */
package api.pay;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public abstract class VIP_API_PAY {

    public static String VIP_PAY_SUCCESS_ACTION = "vip_pay_success_action";
    //VIP登录成功 action
    public static String VIP_LOGIN_SUCCESS_ACTION = "vip_login_success_action";

    /**
     * Not final, so assigning another name before the first getInstance call selects a different
     * implementation; once an instance is cached, a new name applies only after the soft reference
     * is cleared.
     */
    public static String clazz = "com.dotools.paylibrary.vip.ApiPayVip";

    //初始化支付 VIP
    public abstract void init(Context application, String channelNo, String url, int px16, int px14);

    //是否是VIP
    public abstract boolean isVip(Context context);

    //VIP到期时间
    public abstract long getVipTime(Context context);

    //登录
    public abstract void login(Context context, String userPhone, VipLoginCallBack callBack);

    //获取用户ID
    public abstract String getUserId(Context context);

    //获取用户名
    public abstract String getUserName(Context context);

    //获取用户头像
    public abstract Bitmap getUserBitmap(Context context);


    //刷新未支付订单
    public abstract void refreshUnpaidOrderList(Context context, String type);

    //是否有未支付订单
    public abstract boolean hasUnpaid(Context context);

    //跳转购买界面
    public abstract void jumpVipBuyActivity(Context context);

    //跳转我的界面
    public abstract void jumpVipMyActivity(Context context);

    //跳转未支付界面
    public abstract void jumpVipUnpaidActivity(Context context);

    //跳转微信登录界面
    public abstract void jumpVipWxLogInActivity(Context context);

    //VIP到期时间
    public abstract String getVipTimeStr(Context context, long vipTime);

    //微信登录
    public abstract Boolean isWXLogin(Context context);


    private static SoftReference<VIP_API_PAY> sf;

    /**
     * Synchronized so two threads cannot each build an instance on the first call. If the class is
     * missing or cannot be constructed, the exception is printed and swallowed, the result is
     * null, and every later call retries the lookup.
     */
    public synchronized static VIP_API_PAY getInstance() {
        if (sf == null || sf.get() == null) {
            Object instance = null;
            try {
                instance = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (instance != null) {
                sf = new SoftReference<>((VIP_API_PAY) instance);
                return (VIP_API_PAY) instance;
            }
        }
        // Reached on a cache hit or after a failed load; after a failure sf is null or holds a
        // cleared referent, so both cases return null.
        return sf != null ? sf.get() : null;
    }


    private VipRefreshCallBack vipRefreshCallBack;

    public void setVipRefreshCallBack(VipRefreshCallBack vipRefreshCallBack) {
        this.vipRefreshCallBack = vipRefreshCallBack;
    }

    public VipRefreshCallBack getVipRefreshCallBack() {
        return vipRefreshCallBack;
    }


    public interface VipLoginCallBack {
        void success();

        void error(String msg);
    }

    public interface VipRefreshCallBack {
        void refresh();

        void error(String msg);
    }

}
