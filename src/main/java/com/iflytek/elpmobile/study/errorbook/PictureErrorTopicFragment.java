/*
 * Manages photo-based error topics per subject. A horizontal subject strip picks the subject, and
 * a two-column grid shows that subject's uploaded pictures, which can be viewed, deleted or added
 * from the album or camera. loadSubjects runs first and selects the first subject, then loadAlbum
 * fetches its pictures. Each album load clears the grid before its request and ignores replies for
 * a subject that is no longer selected. Photos arrive through onActivityResult, are decoded with
 * their rotation applied, and are uploaded as Base64 JPEG to the selected subject; the album
 * reloads after each success.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.image.ImageBrowser;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.iflytek.elpmobile.study.errorbook.utils.BitmapUtils2;
import com.iflytek.elpmobile.study.errorbook.widget.PicChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传错题：按科目查看拍照上传的错题图片，可拍照或从相册上传、删除
 */
public class PictureErrorTopicFragment extends BaseFragment implements View.OnClickListener,
        SelectedSubjectAdapter.SubjectClickListener, ErrorPicAdapter.PicClickListener {

    /**
     * Only the first page, index 0, of this size is requested, so at most this many pictures are
     * asked for per subject.
     */
    private static final int ALBUM_PAGE_SIZE = 50;
    /**
     * Passed as the size argument of BitmapUtils2.decodeStream for album images; camera bitmaps
     * are uploaded as received.
     */
    private static final int MAX_EDGE = 800;

    private View rootView;
    private ExceptionalSituationPromptView promptView;
    private SelectedSubjectAdapter subjectAdapter;
    private ErrorPicAdapter picAdapter;
    /**
     * Shared with SelectedSubjectAdapter, which also holds the selection that loadAlbum, onClick
     * and upload read.
     */
    private final List<ErrorBookNote> subjects = new ArrayList<ErrorBookNote>();
    /**
     * Shared with ErrorPicAdapter; positions in its click callbacks index into this list.
     */
    private final List<ErrorTopicInfo> pictures = new ArrayList<ErrorTopicInfo>();

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.fragment_picture_error_topic, container, false);
            RecyclerView subjectList = (RecyclerView) rootView.findViewById(AppResources.Id.subject_list);
            subjectList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            subjectAdapter = new SelectedSubjectAdapter(getActivity(), subjects);
            subjectAdapter.setItemClickListener(this);
            subjectList.setAdapter(subjectAdapter);

            RecyclerView picList = (RecyclerView) rootView.findViewById(AppResources.Id.picture_list);
            picList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            picAdapter = new ErrorPicAdapter(getActivity(), pictures);
            picAdapter.setClickListener(this);
            picList.setAdapter(picAdapter);

            promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
            View photographButton = rootView.findViewById(AppResources.Id.btn_photograph);
            photographButton.setOnClickListener(this);
            // The photograph button shows only when the arguments carry isShowPhotographBtn as
            // true; missing arguments or a missing flag hide it.
            boolean showPhotograph = getArguments() != null && getArguments().getBoolean("isShowPhotographBtn", false);
            photographButton.setVisibility(showPhotograph ? View.VISIBLE : View.GONE);
            // The first subject load happens once per fragment instance, together with building
            // the views.
            loadSubjects();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadSubjects() {
        // Unlike the album load, no loading prompt is shown here.
        StudyEngine.getInstance().getNetworkManager().getSubjectList(getActivity(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                List<ErrorBookNote> list = null;
                try {
                    list = new Gson().fromJson(object.toString(), new TypeToken<List<ErrorBookNote>>() {
                    }.getType());
                } catch (Exception e) {
                    promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                    return;
                }
                subjects.clear();
                // A non-empty list selects its first subject; an empty list leaves the selection
                // index unchanged.
                if (!ListUtils.isEmpty(list)) {
                    subjects.addAll(list);
                    subjectAdapter.selectedPosition = 0;
                }
                subjectAdapter.notifyDataSetChanged();
                // The album load follows every successful subject load, including one that
                // returned no subjects.
                loadAlbum();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            }
        });
    }

    private void loadAlbum() {
        // Captured before the request so the reply can be checked against the selection current at
        // that time.
        final ErrorBookNote subject = subjectAdapter.getSelectedNote();
        // Cleared before the request so the previous subject's pictures never stay under the newly
        // selected one.
        pictures.clear();
        picAdapter.notifyDataSetChanged();
        if (subject == null) {
            promptView.showPrompt("请选择科目", AppResources.Drawable2.excepion_empty_message);
            return;
        }
        StudyEngine.getInstance().getNetworkManager().getAlbum(getActivity(), subject.code, 0, ALBUM_PAGE_SIZE,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Drops replies for a subject the user has left. Example: tap subject A,
                        // then B; if A's reply arrives after B was selected, getSelectedNote
                        // returns B, so A's pictures are not shown.
                        if (subjectAdapter.getSelectedNote() != subject) {
                            return;
                        }
                        List<ErrorTopicInfo> list = null;
                        try {
                            list = new Gson().fromJson(object.toString(), new TypeToken<List<ErrorTopicInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                            return;
                        }
                        pictures.clear();
                        // A null parse result counts as no pictures and shows the empty prompt.
                        if (list != null) {
                            pictures.addAll(list);
                        }
                        picAdapter.notifyDataSetChanged();
                        if (pictures.isEmpty()) {
                            promptView.showPrompt("还没有上传错题", AppResources.Drawable2.excepion_empty_message);
                        } else {
                            promptView.hide();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        if (subjectAdapter.getSelectedNote() != subject) {
                            return;
                        }
                        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is not used; loadAlbum reads the selection back from the adapter.
        subjectAdapter.notifyDataSetChanged();
        loadAlbum();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.btn_photograph) {
            // Uploads always go to the selected subject, so the chooser opens only when one is
            // selected.
            if (subjectAdapter.getSelectedNote() == null) {
                CustomToast.show(getActivity(), "请先选择科目", 2000);
                return;
            }
            new PicChooseDialog(getActivity(), 3).show();
        }
    }

    @Override
    public void onPictureClick(View view, int position) {
        // One URL per picture, in the same order, so the position picks the tapped picture; only
        // the first photo URL is used, and a picture without one gets an empty string to keep the
        // indices aligned.
        ArrayList<String> urls = new ArrayList<String>();
        for (ErrorTopicInfo info : pictures) {
            urls.add(ListUtils.isEmpty(info.photo) ? "" : info.photo.get(0));
        }
        PlugActivator.getInstance().getPlugin(1, ImageBrowser.class).showImages(getActivity(), urls, position);
    }

    @Override
    public void onDeleteClick(View view, final int position) {
        // The picture object is captured now and later removed by object, so list changes during
        // the dialog or request do not remove a different picture.
        final ErrorTopicInfo info = pictures.get(position);
        MessageBox.createDialog(getActivity(), "提示信息", "取消", "删除", "确定删除这张错题图片吗？", null,
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        StudyEngine.getInstance().getNetworkManager().deleteErrorBookPhoto(getActivity(), info.id,
                                new HttpClient.RequestCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        pictures.remove(info);
                                        // Only the local grid is updated; the album is not
                                        // reloaded after a delete.
                                        picAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String error) {
                                        CustomToast.show(getActivity(), error, 2000);
                                    }
                                });
                    }
                });
    }

    /**
     * ErrorBookActivity 把相册（2000）和拍照（2001）的结果转给这里
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent add nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
        if (requestCode == 2000) {
            // Album results may carry several URIs in "uriList"; otherwise the single data URI is
            // used.
            ArrayList<Uri> uris = data.hasExtra("uriList") ? data.<Uri>getParcelableArrayListExtra("uriList") : null;
            if (uris == null && data.getData() != null) {
                uris = new ArrayList<Uri>();
                uris.add(data.getData());
            }
            for (int i = 0; uris != null && i < uris.size(); i++) {
                Bitmap b = decode(uris.get(i));
                // Images that fail to decode are skipped, and the rest still upload.
                if (b != null) {
                    photos.add(b);
                }
            }
        } else if (requestCode == 2001 && data.getExtras() != null) {
            // A camera result counts only if the "data" extra holds a Bitmap; anything else
            // uploads nothing.
            Object thumb = data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                photos.add((Bitmap) thumb);
            }
        }
        // Each photo is its own upload request, and each success reloads the album.
        for (Bitmap photo : photos) {
            upload(photo);
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            // Reads the EXIF rotation from the file path resolved for the URI and passes it to the
            // decoder together with MAX_EDGE.
            int angle = BitmapUtils2.getExifRotation(BitmapUtils2.getPathFromUri(getActivity(), uri));
            InputStream is = getActivity().getContentResolver().openInputStream(uri);
            return BitmapUtils2.decodeStream(is, MAX_EDGE, angle, true);
        } catch (Throwable e) {
            return null;
        }
    }

    private void upload(Bitmap photo) {
        // Uses the subject selected when the upload starts; with none selected, the photo is
        // dropped without a message.
        ErrorBookNote subject = subjectAdapter.getSelectedNote();
        if (subject == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 90; NO_WRAP keeps the Base64 text free of line breaks.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        StudyEngine.getInstance().getNetworkManager().uploadErrorBookPic(getActivity(), subject.code, base64,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The new picture appears only once the reloaded album includes it.
                        loadAlbum();
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // Failures show a fixed upload-failed string rather than the server
                        // message.
                        CustomToast.show(getActivity(), getResources().getString(AppResources.Strings.upload_img_fail), 2000);
                    }
                });
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }
}
