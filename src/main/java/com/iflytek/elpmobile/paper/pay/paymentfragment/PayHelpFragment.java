/*
 * Payment help page: a web fragment that loads a bundled HTML file from the app's assets. While
 * attached it is registered as PaymentActivity's back listener, so the Back key goes to the page's
 * JavaScript backAction. After the first page load it tells the page whether to show the
 * online-service robot and which hotline to display. startRobot opens an online-service session.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.utils.applog.AppLogUtils;
import com.tencent.smtt.sdk.WebView;

public class PayHelpFragment extends XZXWebBaseFragment implements PaymentActivity.FragmentBackListener {

    /**
     * Local asset path that getHtmlPath returns for the base class to load.
     */
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payHelp.html";

    /**
     * Flipped to false after the first pageDoneLoading, so the page settings are injected only
     * once even if the page navigates again.
     */
    private boolean isFirstLoad = true;
    private static final String TAG = "PayHelpFragment";

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PaymentActivity) getActivity()).setBackListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        ((PaymentActivity) getActivity()).setBackListener(null);
        super.onDetach();
    }

    @Override
    public void backAction() {
        super.backAction();
    }

    public final void startRobot(){
        AppLogUtils.OnlineService.recordStart(mContext);
        // The SDK is initialised before the helper is built. The helper is then given the user's
        // first-contact configuration and skill set id, with null as the second skill-set
        // argument, and started.
        SobotApiHelper.init(mContext);
        new SobotApiHelper(mContext).setDefaultInfo().setFirstConfig(UserConfig.getInstance().getSobotFirstConfig()).setSkillSet(UserConfig.getInstance().getSkillSetId(),null).start();
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if (isFirstLoad) {
            // Passes two strings to the page's setGlobalProperty, for example "1" and the hotline
            // text from resources when the robot is to be shown.
            view.loadUrl(String.format("javascript:setGlobalProperty('%s','%s')",isShowRobt(),getResources().getString(AppResources.Strings.app_hotline)));
            isFirstLoad = !isFirstLoad;
        }
    }

    //是否显示机器人
    private String isShowRobt(){
    	// The robot flag is "1" only when AppInfo.isZhiKeChannel() is false and the user config
    	// enables online service; if either condition fails it is "0".
    	boolean isShow = !AppInfo.isZhiKeChannel() && isShowOnlineService();
    	if(!isShow){
    		return "0";
    	}else{
    		return "1";
    	}
    }
    
    private boolean isShowOnlineService(){
      return UserConfig.getInstance().isShowOnlineService(); 	
    }

	@Override
	public void onBackForward() {
		// Hands the Back key to the page's own JavaScript backAction function instead of closing
		// the fragment here.
		mWebView.loadUrl(String.format("javascript:backAction()"));
	}
}
