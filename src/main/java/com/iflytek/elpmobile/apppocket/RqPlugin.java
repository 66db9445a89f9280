/*
 * The host's own plugin, registered under id 1: it hands module messages to MainActivity, opens
 * pictures in PhotoViewActivity, lets a module choose a textbook through BookChoiceActivity, and
 * opens the coin mall.
 */
package com.iflytek.elpmobile.apppocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.iflytek.elpmobile.apppocket.ui.BookChoiceActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.framework.component.message.ResourceMessageTarget;
import com.iflytek.elpmobile.framework.core.plugin.MessagePlugin;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.image.ImageBrowser;
import com.iflytek.elpmobile.framework.plugin.picture.PictureBrowserPlugin;
import com.iflytek.elpmobile.framework.plugin.study.BookChoicePlugin;
import com.iflytek.elpmobile.framework.plugins.preview.PicPreviewService;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RqPlugin implements MessagePlugin, ResourceMessageTarget, BookChoicePlugin, PictureBrowserPlugin,
        ImageBrowser, PicPreviewService, PlugActivator.MainActivator {

    @Override
    public void handleMessage(Message message) {
        // Messages from either entry point are forwarded to MainActivity through the framework
        // manager of the AppEngine singleton.
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, message);
    }

    @Override
    public void sendMessage(Message message) {
        // This takes the same route as handleMessage.
        handleMessage(message);
    }

    @Override
    public void startBookChoice(Activity activity, Intent data, int requestCode) {
        // Copying the caller's intent carries its extras to BookChoiceActivity; the result returns
        // to the caller's onActivityResult with requestCode.
        Intent intent = new Intent(data);
        intent.setClass(activity, BookChoiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showPictures(Context context, List<String> pictures, int index) {
        // Only the picture at index is opened, not the list; a null list or an out-of-range index
        // does nothing. It passes false, where showImages passes true for server addresses.
        if (pictures != null && index >= 0 && index < pictures.size()) {
            PhotoViewActivity.start(context, pictures.get(index), false);
        }
    }

    @Override
    public void showPictures(Context context, ArrayList<String> pictures, int index) {
        // Casting to List selects the other overload, so this call does not recurse into itself.
        showPictures(context, (List<String>) pictures, index);
    }

    @Override
    public void showImages(Context context, List<String> images, int index) {
        // the images' addresses on the server: loaded through ImageLoader
        if (images != null && index >= 0 && index < images.size()) {
            PhotoViewActivity.start(context, images.get(index), true);
        }
    }

    @Override
    public void launchCoinMall(final Context context) {
        // The mall login runs first, and the callback result, turned into a string, is the page
        // address opened in WebDetailActivity under a fixed title. On failure the error message is
        // shown as a toast.
        AppEngine.getInstance().getNetworkManager().mallLogin(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                WebDetailActivity.launch(context, String.valueOf(result), "金币商城");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(context, errorMsg, 2000);
            }
        });
    }
}
