/*
 * Test screen that shows the MVP contract running on a plain Activity, with MvpAspect advice wired
 * in by hand. Static join-point descriptors are built once. onCreate and onDestroy then run the
 * aspect's before, around and after advice, passing a closure that calls the static runOnCreate or
 * runOnDestroy, which hold the real lifecycle bodies. The MvpDelegateCallback methods expose the
 * presenter field and this activity as the view. The data button asks the presenter for data, and
 * the presenter reports back through showLoading, showData, showError and hideLoading.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.aspect.MvpAspect;
import com.iflytek.elpmobile.framework.mvp.aspect.MvpTarget;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MvpTarget
public class TestMvp2Activity extends Activity implements MvpDelegateCallback, TestMvpContract.TestMvpView {

    /**
     * These static parts describe the onCreate and onDestroy signatures. They are filled once by
     * the static initializer, and both lifecycle methods need them to be non-null before building
     * their join points.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    protected LoadingDialog loadingDialog;
    private TestMvpContract.TestMvpPresenter presenter;
    private TextView dataView;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("TestMvp2Activity.java", TestMvp2Activity.class);
        // The modifier string "4" matches Modifier.PROTECTED, the access level of both lifecycle
        // methods. The name, declaring type, parameter and return strings must match the real
        // signatures.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvp2Activity", "android.os.Bundle", "savedInstanceState", "", "void"), 41);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvp2Activity", "", "", "", "void"), 102);
    }

    /**
     * Creates a fresh presenter and stores it in the presenter field, so getPresenter and
     * getCurrentPresenter later return this same instance.
     */
    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public MvpView getMvpView() {
        return asView();
    }

    @Override
    public MvpPresenter getPresenter() {
        return getCurrentPresenter();
    }

    /**
     * Casts to TestMvpPresenter, so passing any other MvpPresenter type throws ClassCastException.
     */
    @Override
    public void setPresenter(MvpPresenter mvpPresenter) {
        setCurrentPresenter((TestMvpContract.TestMvpPresenter) mvpPresenter);
    }

    /**
     * Adds no intent flags, so the caller should pass an Activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TestMvp2Activity.class);
        context.startActivity(intent);
    }

    // Original onCreate body, run through the aspect's around advice.
    static final void runOnCreate(final TestMvp2Activity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // super.onCreate must run before setContentView and the view lookups; otherwise Activity
        // setup is incomplete and the framework rejects the activity.
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(PocketResources.Layout.activity_test_mvp_layout);
        activity.dataView = (TextView) activity.findViewById(PocketResources.Id.txt_show_data);
        // Reuses TestMvpActivity's layout but hides its button, which would only open this same
        // screen again.
        activity.findViewById(PocketResources.Id.txt_go_to_test2).setVisibility(View.GONE);
        // The dialog is created only here, so showLoading and hideLoading must not be called
        // before onCreate has run.
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        activity.findViewById(PocketResources.Id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is looked up at click time, not captured here, so the click uses
                // whichever presenter is current when the button is pressed.
                activity.getCurrentPresenter().requestData2(activity, "112212");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // This instance is passed as both "this" and target, followed by the bundle as the
            // argument, to match the static part built for onCreate.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            try {
                MvpAspect.aspectOf().before(joinPoint);
                // The closure's array holds the activity, the bundle and the join point in that
                // order. The onCreate body runs only if the around advice proceeds through this
                // closure.
                MvpAspect.aspectOf().around(new OnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
            } finally {
                // Placed in finally so the after advice runs even when the before or around advice
                // throws.
                MvpAspect.aspectOf().after(joinPoint);
            }
        } catch (Throwable thrown) {
            // Passes any throwable through unchanged, checked ones included, without wrapping it.
            throw rethrow(thrown);
        }
    }

    @NonNull
    public TestMvpContract.TestMvpPresenter createPresenterImpl() {
        this.presenter = new TestMvpPresenterImpl();
        return this.presenter;
    }

    public TestMvpContract.TestMvpPresenter getCurrentPresenter() {
        return this.presenter;
    }

    public void setCurrentPresenter(TestMvpContract.TestMvpPresenter testMvpPresenter) {
        this.presenter = testMvpPresenter;
    }

    public TestMvpContract.TestMvpView asView() {
        return this;
    }

    @Override
    public void showLoading() {
        this.loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        this.loadingDialog.showLoading("数据获取中...");
    }

    @Override
    public void showData(String data) {
        this.dataView.setText(data);
        this.dataView.setTextColor(getResources().getColor(PocketResources.Color.subject_color));
    }

    @Override
    public void showError(int code, String error) {
        this.dataView.setText(error);
        this.dataView.setTextColor(Color.RED);
        ToastUtils.showToast(getBaseContext(), error);
    }

    @Override
    public void hideLoading() {
        this.loadingDialog.hideLoading();
    }

    // Original onDestroy body, run through the aspect's around advice.
    static final void runOnDestroy(TestMvp2Activity activity, JoinPoint joinPoint) {
        activity.callSuperOnDestroy();
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            try {
                MvpAspect.aspectOf().before(joinPoint);
                MvpAspect.aspectOf().around(new OnDestroyClosure(
                        new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
            } finally {
                MvpAspect.aspectOf().after(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static methods cannot call super, so these private helpers let runOnCreate and runOnDestroy
     * reach the Activity implementations.
     */
    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void callSuperOnDestroy() {
        super.onDestroy();
    }
}
