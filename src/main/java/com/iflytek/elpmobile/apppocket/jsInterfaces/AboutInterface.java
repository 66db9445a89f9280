/*
 * Lets a WebViewEx page read the app's version name through jsGetAppVersion. The call builds a
 * join point from the static part set up at class load and packs the instance and join point into
 * an array. It then passes AboutInterface$AjcClosure1 to TraceAspect.logAndExecute, whose closure
 * runs jsGetAppVersion_aroundBody0.
 */
package com.iflytek.elpmobile.apppocket.jsInterfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.bridge.aop.TraceAspect;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AOPIntercept
public class AboutInterface extends AppInterface {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private Context mContext;

    static {
        // Runs at class load, so ajc$tjp_0 is set before jsGetAppVersion can be called.
        ajc$preClinit();
    }

    // Builds the static join point part used by TraceAspect for the JS method
    private static void ajc$preClinit() {
        Factory factory = new Factory("AboutInterface.java", AboutInterface.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "jsGetAppVersion", "com.iflytek.elpmobile.apppocket.jsInterfaces.AboutInterface", "", "", "",
                "java.lang.String"), 27);
    }


    public AboutInterface(Context context, WebViewEx webView) {
        super(context, webView);
        mContext = context;
    }

    static final String jsGetAppVersion_aroundBody0(AboutInterface ajc$this, JoinPoint joinPoint) {
        // Reads the version name using the context saved by the constructor.
        return AppInfoUtils.getAppVersionName(ajc$this.mContext);
    }

    @JavascriptInterface
    public String jsGetAppVersion() throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        TraceAspect aspect = TraceAspect.aspectOf();
        // The order must match AboutInterface$AjcClosure1.run, with the instance first and the
        // join point second.
        Object[] os = {this, joinPoint};
        return (String) aspect.logAndExecute(new AboutInterface$AjcClosure1(os).linkClosureAndJoinPoint(69648));
    }
}
