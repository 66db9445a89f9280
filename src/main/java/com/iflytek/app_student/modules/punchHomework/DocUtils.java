/*
 * Static helpers that turn homework resources into DocModel entries for a document list and
 * support their display. buildDocModel copies server fields into a DocModel. It then looks in the
 * app's external "documents" directory for a cached copy named from the URL's Base64 text plus an
 * extension. If the copy exists it sets status 3 and takes the on-disk size; otherwise it sets
 * status 0. getDocIcon and formatFileSize give each entry its icon and size text, and
 * showDownloadError reuses the icon in a centered toast. createSampleDocs builds six fixed entries
 * through the same cache check.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.model.DocModel;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DocUtils {
    /**
     * Types 1 to 5 pick the doc, ppt, excel, txt and pdf icons; any other value, including 6,
     * falls to the unknown icon.
     */
    public static int getDocIcon(DocModel doc) {
        int docIconId;
        switch (doc.type) {
            case 1:
                docIconId = AppResources.Drawable2.ic_doc_doc;
                break;
            case 2:
                docIconId = AppResources.Drawable2.ic_doc_ppt;
                break;
            case 3:
                docIconId = AppResources.Drawable2.ic_doc_excel;
                break;
            case 4:
                docIconId = AppResources.Drawable2.ic_doc_txt;
                break;
            case 5:
                docIconId = AppResources.Drawable2.ic_doc_pdf;
                break;
            default:
                docIconId = AppResources.Drawable2.ic_doc_unknown;
                break;
        }
        return docIconId;
    }

    /**
     * A null context makes this do nothing, but info and doc are read without checks.
     */
    public static void showDownloadError(Context context, DownloadInfo info, DocModel doc) {
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        Toast toast = new Toast(appContext);
        // The view is inflated with no parent because a toast view has none. The error line shows
        // a fixed message when info.msg is empty; otherwise it appends info.msg to a fixed prefix.
        View view = LayoutInflater.from(appContext).inflate(AppResources.layout.layout_toast_doc, null);
        ((TextView) view.findViewById(AppResources.id.tv_error_cause)).setText(StringUtils.isEmpty(info.msg) ? "文件下载失败，请稍后重试~" : "文件下载失败，" + info.msg);
        ((TextView) view.findViewById(AppResources.id.tv_doc_name)).setText(doc.name);
        ((ImageView) view.findViewById(AppResources.id.iv_doc_type)).setImageResource(getDocIcon(doc));

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Uses 1024-based units: whole bytes below 1024, K below 1024², M below 1024³, and a fixed
     * text above that.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            long kSize = size / 1024;
            // The fraction of a unit is rounded to one place, and its digits after "0." are
            // appended. For 1536 bytes, kSize is 1 and the remainder is 512/1024 = 0.5, which
            // prints as "0.5" and yields "1.5K".
            float remainder = 1.0F * (size % 1024) / 1024;
            float formatedRemainder = CommonUtils.getNumber(remainder, 1);
            // A remainder that rounds to zero drops the decimal, so 2048 bytes gives "2K".
            if (formatedRemainder == 0 || formatedRemainder >= 1) {
                return (kSize + (long) formatedRemainder) + "K";
            }
            return kSize + "." + String.valueOf(formatedRemainder).substring(2) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            // Same steps with 1048576 as the unit: 3670016 bytes gives mSize 3 and remainder 0.5,
            // so "3.5M".
            long mSize = size / (1024 * 1024);
            float remainder = 1.0F * (size % (1024 * 1024)) / (1024 * 1024);
            float formatedRemainder = CommonUtils.getNumber(remainder, 1);
            if (formatedRemainder == 0 || formatedRemainder >= 1) {
                return (mSize + (long) formatedRemainder) + "M";
            }
            return mSize + "." + String.valueOf(formatedRemainder).substring(2) + "M";
        }
        return "大于1G";
    }

    /**
     * The name a document is kept under in the "documents" directory: the URL bytes in Base64
     * without line breaks, '/' written as '_' so that the name holds no directory, then "." and
     * the suffix. The download writes it with ".bak" appended.
     */
    public static String cacheName(String url, String suffix) {
        return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP).replace('/', '_') + "." + suffix;
    }

    public static DocModel buildDocModel(Context context, HomeworkDetailResponse.HomeworkResult.HomeworkResource resource) {
        DocModel doc = new DocModel();
        doc.url = resource.resourcePath;
        doc.name = resource.resourceName;
        doc.type = resource.resType;
        doc.size = resource.resSize;
        doc.suffix = resource.fileType;

        File docDir = FileUtil.getExternalFilesDir(context.getApplicationContext(), "documents");
        // DocAdapter checks the same name on click. resourcePath must be non-null.
        String key = cacheName(doc.url, doc.suffix);
        String docPath = docDir.getAbsolutePath() + File.separator + key;
        // A cached file replaces the server size with the real file size.
        if (FileUtil.isFileExist(docPath)) {
            doc.size = FileUtil.getFileSize(docPath);
            doc.status = 3;
        } else {
            doc.status = 0;
        }
        return doc;
    }

    public static ArrayList<DocModel> createSampleDocs(Context context) {
        ArrayList<DocModel> resp = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            DocModel doc = new DocModel();
            if (i == 0) {
                doc.url = "http://downloads.example/test/%E5%AE%9A%E5%88%B6%E8%B5%84%E6%BA%90%E5%88%B6%E4%BD%9C%E6%93%8D%E4%BD%9C%E6%89%8B%E5%86%8C.docx";
                doc.name = "二年级语文下册.docx";
                doc.type = 1;
            } else if (i == 1) {
                doc.url = "http://files.example/aliba/upload/doc/17/09/05/48399935c98813d1832ecf7c5868a20d/0.0.pptx";
                doc.name = "二年级数学第二单元上册.pptx";
                doc.type = 2;
            } else if (i == 2) {
                doc.url = "http://files.example/aliba/Resources/resources/2017/08/24/f9904a7e-5caf-4718-9af3-0b19fef09dea/f9904a7e-5caf-4718-9af3-0b19fef09dea.ppt";
                doc.name = "高一年级数学第二单元上册.ppt";
                doc.type = 2;
            } else if (i == 3) {
                doc.url = "http://files.example/aliba/upload/doc/19/01/03/3184dd4442ab08a87b383ddd1076d6e7/0.0.docx";
                doc.name = "高一年级数学第一学期期末总复习.ppt";
                doc.type = 2;
            } else if (i == 4) {
                doc.url = "http://files.example/aliba/upload/doc/18/12/14/1eb99cbfbdf1057292518d464d5d3e40/0.0.xls";
                doc.name = "高三年级数学期末成绩表.xls";
                doc.type = 3;
            } else if (i == 5) {
                doc.url = "http://files.example/aliba/upload/doc/18/12/05/6cf395f9de9d21c2fb02d6380ad1bb0b/0.0.pdf";
                doc.name = "高二年级语文期末成绩表.pdf";
                doc.type = 5;
            }

            File docDir = FileUtil.getExternalFilesDir(context.getApplicationContext(), "documents");
            // Here the extension comes from the document name, not a suffix field, and suffix
            // stays unset.
            String key = cacheName(doc.url, FileUtil.getExtension(doc.name));
            String docPath = docDir.getAbsolutePath() + File.separator + key;
            if (FileUtil.isFileExist(docPath)) {
                doc.size = FileUtil.getFileSize(docPath);
                doc.status = 3;
            } else {
                // With no cached file the size is fixed: 8 MB for the last entry and 1824 KB for
                // the others.
                if (i == 5) {
                    doc.size = 8 * 1024 * 1024;
                } else {
                    doc.size = 1824 * 1024;
                }
                doc.status = 0;
            }

            resp.add(doc);
        }
        return resp;
    }
}
