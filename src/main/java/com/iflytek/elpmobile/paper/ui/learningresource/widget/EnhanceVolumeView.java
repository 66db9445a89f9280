/*
 * Shows a refreshable block of secret papers. The item view at the top opens
 * NewSecretPaperActivity, and loadData asks the paper engine's HTTP client for volume infos. The
 * JSON reply is parsed with Gson and its secret-paper list fills the horizontal scroll view.
 * notifyRefreshComplete then reports whether anything was shown, and a failure or an empty list hides the
 * scroll view.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.RequestHandle;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EnhanceVolumeView extends BaseRefreshableLinearLayout {

  /**
   * Key returned by getModuleName to identify this section.
   */
  private static final String VIEW_NAME = "enhance_volume_view";

  private ImproveStudyItemView strengthExamView; //考前密卷

  private ImproveStudyHorizontalScrollView scrollView;


  public EnhanceVolumeView(Context context) {
    this(context, null);
  }

  public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setOrientation(LinearLayout.VERTICAL);
    inflate(context, AppResources.Layout.enhance_volume_view, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs after inflation, so the children of the layout inflated in the constructor can be
    // looked up here.
    strengthExamView = (ImproveStudyItemView) findViewById(AppResources.Id.strength_exam_above_view);
    strengthExamView.setItemClickListener(new ImproveStudyItemView.ItemClickListener() {
      @Override
      public void onItemClick(String label) {
        //清空该页面所有条目点击记录
        LearningResourceClickRecord.resetClickFlag();
        // The page's click flags are cleared and the action recorded before the activity opens.
        OperateRecord.record();
        NewSecretPaperActivity.start(getContext());
      }
    });
    scrollView = (ImproveStudyHorizontalScrollView) findViewById(AppResources.Id.id_horizontalScrollView);
    updateNewVolumeBadge();
  }

  public void updateNewVolumeBadge() {
    // The new-volume badge follows the stored flag and stays hidden while the flag has never been
    // set; call this again after the flag changes.
    strengthExamView.setTipIcon(PreferenceUtils.getBoolean("KEY_IS_NEW_VOLUME", false), AppResources.Drawable2.paper_ic_new_volume);
  }

  private void loadSecretPapers() {
    // Final so the callback can fill it; it stays empty unless the reply carries a secret-paper
    // list.
    final List<VolumeInfo> secretPapers = new ArrayList<VolumeInfo>();
        int infoType = 3;
    // The reply arrives later through the callback below, not as a return value.
    PaperEngine.getInstance().getNetworkManager().requestSecretPaperList(getContext(), null, 1, infoType, new HttpClient.RequestCallback() {
      @Override
      public void onSuccess(Object result) {
        boolean success = false;

        VolumeInfos volumeInfos = parseVolumeInfos(result);
        if (volumeInfos != null && volumeInfos.getSecretPapers() != null) {
          List<VolumeInfo> secretVolumeInfos = volumeInfos.getSecretPapers().getList();
          if (secretVolumeInfos != null) {
            secretPapers.clear();
            secretPapers.addAll(secretVolumeInfos);
          }
        }

        // success becomes true only when at least one paper was handed to the scroll view, so an
        // empty but well-formed reply is reported as a failed load.
        if(scrollView != null) {
          // 有几个就写几个
          if(secretPapers.size() == 0) {
            scrollView.setVisibility(GONE);
          } else {
            scrollView.setVisibility(VISIBLE);
            scrollView.showVolumes(null, secretPapers);
            success = true;
          }
        }

        notifyRefreshComplete(success);
      }

      @Override
      public void onFailed(int errorId, String errorMsg) {
        // Both callback paths end in exactly one notifyRefreshComplete call.
        notifyRefreshComplete(false);

        if(scrollView != null) {
          scrollView.setVisibility(GONE);
        }
      }
    });

  }

  private VolumeInfos parseVolumeInfos(Object result) {
    // Only String results are parsed; any other result, or a parse error caught below, yields
    // null, which onSuccess treats as an empty list.
    if( result == null || (!(result instanceof String)) ) {
      return null;
    }

    VolumeInfos volumeInfos = null;
    try {
      // Final, transient and static fields are skipped when JSON is mapped onto VolumeInfos.
      Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
          .serializeNulls().create();
      volumeInfos = gson.fromJson(result.toString(), VolumeInfos.class);
    } catch (Throwable t) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
    }

    return volumeInfos;
  }

  @Override
  public RequestHandle requestData() {
    loadSecretPapers();

    return null;
  }

  @Override
  public String getModuleName() {
    return VIEW_NAME;
  }

}
