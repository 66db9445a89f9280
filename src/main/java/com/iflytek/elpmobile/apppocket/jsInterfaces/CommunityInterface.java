/*
 * Exposes five JavaScript-callable methods to a WebViewEx page: launch an app from a JSON string,
 * return the stored post id, report the network type, and send "like" and scroll messages to
 * PostDetailActivty. Each public method builds a JoinPoint from a static part prepared at class
 * load. It packs the instance, any argument and the join point into an Object array and passes a
 * matching closure to TraceAspect.logAndExecute. The real work lives in the static *_aroundBody
 * methods, which each closure's run calls with the unpacked array.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.bridge.aop.TraceAspect;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@AOPIntercept
public class CommunityInterface extends AppInterface {
    /**
     * There is one static part per JavaScript method, all filled by ajc$preClinit, and each public
     * method passes only its own part to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    /**
     * zxAppGetPostId returns this value, and it stays null until setPostId is called.
     */
    private String mPostId;
    private Context mContext;

    static {
        // Runs when the class loads, so every static part is set before any instance method can
        // build a join point.
        ajc$preClinit();
    }

    // Builds the static join point parts used by TraceAspect for each JS method
    private static void ajc$preClinit() {
        Factory factory = new Factory("CommunityInterface.java", CommunityInterface.class);
        // The signature strings give modifiers, name, declaring type, parameter types, parameter
        // names, exceptions and return type in that order, so they must follow any change to the
        // real method's signature.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startApp", "com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface",
                "java.lang.String", "json", "", "void"), 44);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "zxAppGetPostId", "com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface", "", "",
                "", "java.lang.String"), 55);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNetWorkState", "com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface", "", "",
                "", "java.lang.String"), 60);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "zxAppSocialLike", "com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface", "", "",
                "", "void"), 71);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setListViewScrollable", "com.iflytek.elpmobile.apppocket.jsInterfaces.CommunityInterface",
                "boolean", "scrollable", "", "void"), 78);
    }


    /**
     * Stores the id that zxAppGetPostId later returns to the page, and a later call replaces the
     * earlier value.
     */
    public void setPostId(String mPostId) {
        this.mPostId = mPostId;
    }

    public CommunityInterface(Context context, WebViewEx webView) {
        super(context, webView);
        mContext = context;

    }

    /**
     * When PlugActivator's launchApp returns false for this json, a short toast is shown instead
     * of launching anything.
     */
    static final void startApp_aroundBody0(CommunityInterface ajc$this, String json, JoinPoint joinPoint) {
        if (!PlugActivator.getInstance().launchPlugin(ajc$this.mContext, json))
            CustomToast.show(ajc$this.mContext, "暂不支持该功能", 0);
        return;
    }

    @JavascriptInterface
    public void startApp(String json) throws Throwable {
        // The join point records this instance as both this and target, plus the json argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, json);
        TraceAspect aspect = TraceAspect.aspectOf();
        // The order must match the casts in CommunityInterface$AjcClosure1.run (instance, json,
        // join point), and reordering it causes a ClassCastException there.
        Object[] os = {this, json, joinPoint};
        // startApp never calls startApp_aroundBody0 directly, so the body runs only when the
        // closure passed to the aspect is run.
        aspect.logAndExecute(new CommunityInterface$AjcClosure1(os).linkClosureAndJoinPoint(69648));
    }

    static final String zxAppGetPostId_aroundBody2(CommunityInterface ajc$this, JoinPoint joinPoint) {

        // This is null if setPostId was never called.
        return ajc$this.mPostId;
    }

    @JavascriptInterface
    public String zxAppGetPostId() throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        TraceAspect aspect = TraceAspect.aspectOf();
        Object[] os = {this, joinPoint};
        return (String) aspect.logAndExecute(new CommunityInterface$AjcClosure3(os).linkClosureAndJoinPoint(69648));
    }

    static final String getNetWorkState_aroundBody4(CommunityInterface ajc$this, JoinPoint joinPoint) {
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data reports "wifi", and
        // with neither connected the default "none" is returned.
        String state = "none";
        if (NetworkUtils.isWifiConnected(ajc$this.mContext)) {
            state = "wifi";
        } else if (NetworkUtils.isMobileConnected(ajc$this.mContext)) {
            state = "wwan";
        }
        return state;
    }

    @JavascriptInterface
    public String getNetWorkState() throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        TraceAspect aspect = TraceAspect.aspectOf();
        Object[] os = {this, joinPoint};
        // The result of logAndExecute is cast to String, and it carries the value
        // getNetWorkState_aroundBody4 returned through the closure.
        return (String) aspect.logAndExecute(new CommunityInterface$AjcClosure5(os).linkClosureAndJoinPoint(69648));
    }

    static final void zxAppSocialLike_aroundBody6(CommunityInterface ajc$this, JoinPoint joinPoint) {
        //通知前端显示点赞效果
        Message msg = Message.obtain();
        // The message carries only its what code and no data, and it is addressed to
        // PostDetailActivty alone.
        msg.what = 10008;
        AppEngine.getInstance().getFrameworkManager().sendMessage(PostDetailActivty.class, msg);
    }

    @JavascriptInterface
    public void zxAppSocialLike() throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        TraceAspect aspect = TraceAspect.aspectOf();
        Object[] os = {this, joinPoint};
        aspect.logAndExecute(new CommunityInterface$AjcClosure7(os).linkClosureAndJoinPoint(69648));
    }

    static final void setListViewScrollable_aroundBody8(CommunityInterface ajc$this, boolean scrollable, JoinPoint joinPoint) {
        Message msg = Message.obtain();
        msg.what = 10011;
        // The flag is stored under the "scrollable" key, so the receiving handler must read it
        // with that same key.
        Bundle sBundle = new Bundle();
        sBundle.putBoolean("scrollable", scrollable);
        msg.setData(sBundle);
        AppEngine.getInstance().getFrameworkManager().sendMessage(PostDetailActivty.class, msg);
    }

    @JavascriptInterface
    public void setListViewScrollable(boolean scrollable) throws Throwable {
        // The boolean is boxed with Conversions.booleanObject because the join point arguments and
        // the state array hold Objects, and CommunityInterface$AjcClosure9 unboxes it again.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, Conversions.booleanObject(scrollable));
        TraceAspect aspect = TraceAspect.aspectOf();
        Object[] os = {this, Conversions.booleanObject(scrollable), joinPoint};
        aspect.logAndExecute(new CommunityInterface$AjcClosure9(os).linkClosureAndJoinPoint(69648));
    }

}
