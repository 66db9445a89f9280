/*
 * Lets a student photograph answers for one homework topic, shows them in a grid and uploads them.
 * initData decides from the HomeworkDetail argument whether editing is allowed. It also loads
 * saved drafts from the local UploadEntity table and adds a trailing add cell while there are
 * fewer than nine items. PunchAdapter draws the models list, and tapping the add cell opens the
 * camera. onActivityResult chains the camera to cropping, records the source photo in a
 * recent-photos list, starts the upload and inserts the new photo before the add cell. The models
 * list is the state shared by initData, the adapter and onActivityResult.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.views.PunchLayoutManager;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.tmp.photo.PhotoHistoryKeys;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class NestDownFragment extends BaseMvpFragment {

    /**
     * A sentinel localPath that marks the add cell in models. It is compared with equals and is
     * never loaded as an image.
     */
    public static final String ADD_MARKER = "add";
    private static final String TAKE_PIC_KEY = "KEY_TAKE_PIC";
    /**
     * Request codes that onActivityResult uses to tell camera results apart from crop results.
     */
    private static final int REQUEST_TAKE_PIC = 1000;
    private static final int REQUEST_CROP = 1001;
    private static final String HOMEWORK_KEY = "KEY_HOMEWORK";
    private RecyclerView recyclerView;

    /**
     * Factory method. The homework goes into the fragment arguments as a Parcelable, and initData
     * reads it back under HOMEWORK_KEY.
     */
    public static NestDownFragment newInstance(HomeworkDetail detail) {
        Bundle args = new Bundle();
        args.putParcelable(HOMEWORK_KEY, detail);
        NestDownFragment fragment = new NestDownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private HomeworkDetail homework;
    /**
     * Computed once in initData. It decides the add cell's icon and whether tapping the add cell
     * does anything.
     */
    private boolean canEdit;
    /**
     * Grid cells in display order: photos first, then at most one add cell, which is always last
     * when present.
     */
    private List<AdapterModel> models = new ArrayList<>();
    /**
     * Index into homework.topicDetails used for draft queries and uploads. Nothing in this class
     * assigns it, so it stays 0.
     */
    private int topicIndex = 0;

    @Override
    public int layoutId() {
        return AppResources.layout.fragment_nest_down;
    }

    @Override
    public void initData() {
        homework = getArguments().getParcelable(HOMEWORK_KEY);
        // Editing is allowed before the deadline, or after it when make-up is allowed. For
        // example, currentTime 100 and endTime 200 give true even without make-up.
        canEdit = homework.currentTime < homework.endTime || homework.isAllowMakeUp;
        //查询本地草稿
        if (canEdit) {
            //这里只拿 topicIndex 对应的问题id去查询草稿
            List<UploadEntity> uploadEntities = queryUploads(homework.topicDetails.get(topicIndex));
            // queryUploads returns drafts ordered by descending sortOrder, so the newest photo
            // appears first in the grid.
            if (!CommonUtils.isEmpty(uploadEntities)) {
                for (UploadEntity uploadEntity : uploadEntities) {
                    AdapterModel model = new AdapterModel(uploadEntity.local_path);
                    model.sortOrder = uploadEntity.sortOrder;
                    models.add(model);
                }
            }
        }
        // With three drafts the list becomes three photos plus the add cell. With nine or more, no
        // add cell is added, so no further photos can be taken.
        if (CommonUtils.getCollectionSize(models) < 9) {
            models.add(new AdapterModel(ADD_MARKER));
        }
        // Stores the homework id in the static field StuConstant.stu_hw_id, which is visible to
        // the whole process.
        StuConstant.stu_hw_id = homework.stuHwId;
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(AppResources.id.rv_punch_card);
        recyclerView.setLayoutManager(new PunchLayoutManager(mActivity, true));
        recyclerView.addItemDecoration(new DividerDecoration(0, 10, 5, 5));
        recyclerView.setAdapter(new PunchAdapter());
        // Read-only mode only produces this toast. The add cell's disabled look and missing click
        // listener come from onBindViewHolder.
        if (!canEdit) {
            ToastHelper.showToast(mActivity, "已过期作业仅供查看，不支持作答哦~");
        }
    }

    @Override
    public void initEvent() {
    }

    /**
     * A single cell layout with two parts: v_add for the add cell, and fl_img holding the photo
     * and its delete button. Binding shows one part and hides the other.
     */
    public class PunchViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item;
        public View v_add, fl_img;
        public View iv_delete;
        public ImageView iv_add;

        public PunchViewHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(AppResources.id.iv_item_punch_card);
            v_add = itemView.findViewById(AppResources.id.rl_add_punch_card);
            fl_img = itemView.findViewById(AppResources.id.fl_img);
            iv_delete = itemView.findViewById(AppResources.id.iv_delete);
            iv_add = itemView.findViewById(AppResources.id.iv_add);
        }
    }

    public class PunchAdapter extends RecyclerView.Adapter<PunchViewHolder> {
        @NonNull
        @Override
        public PunchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PunchViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_punch_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PunchViewHolder holder, int position) {
            // Holders are reused between photo cells and the add cell, so both branches set the
            // visibility of both parts.
            AdapterModel adapterModel = models.get(position);
            if (ADD_MARKER.equals(adapterModel.localPath)) {
                holder.v_add.setVisibility(View.VISIBLE);
                holder.fl_img.setVisibility(View.GONE);
                // When editing is not allowed, the add cell gets the disabled icon and no click
                // listener is set here.
                if (!canEdit) {
                    holder.iv_add.setImageResource(AppResources.Drawable2.ic_add_punch_disable);
                } else {
                    holder.iv_add.setImageResource(AppResources.Drawable2.ic_add_punch_enable);
                    holder.v_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result comes back to this fragment under REQUEST_TAKE_PIC, with
                            // the photo paths under TAKE_PIC_KEY.
                            AnotherTakePhotoActivity.startForResult(NestDownFragment.this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
                        }
                    });
                }
            } else {
                holder.fl_img.setVisibility(View.VISIBLE);
                holder.v_add.setVisibility(View.GONE);
                ImgLoader.INSTANCE.loadImage(adapterModel.localPath, holder.iv_item);
                holder.iv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound position is used directly as the preview's start index. This
                        // works because the add cell is always last, so a photo's grid position
                        // equals its index in collectLocalPaths.
                        com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity.actionStart(holder.itemView.getContext(), position, collectLocalPaths());
                    }
                });
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the stored upload record for this photo, keyed by its path and
                        // sortOrder, before dropping the photo from the grid.
                        UploadHelper.deleteUploadEntity(adapterModel.localPath, homework.topicDetails.get(0).id, adapterModel.sortOrder);
                        // position was captured at bind time. notifyDataSetChanged rebinds every
                        // row, so the listeners get fresh positions after the removal.
                        models.remove(position);
                        // 最后一个不是+时才补一个+，避免出现两个+
                        if (models.size() < 9 && !models.get(models.size() - 1).localPath.equals(ADD_MARKER)) {
                            models.add(new AdapterModel(ADD_MARKER));
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return CommonUtils.getCollectionSize(models);
        }
    }

    /**
     * 收集本地图片
     */
    private ArrayList<String> collectLocalPaths() {
        // Returns paths in grid order with the add cell skipped, matching the preview index used
        // in onBindViewHolder.
        ArrayList<String> result = new ArrayList<>();
        for (AdapterModel model : models) {
            if (!ADD_MARKER.equals(model.localPath)) {
                result.add(model.localPath);
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is sent on to cropping. A camera result without data is
        // ignored.
        if (requestCode == REQUEST_TAKE_PIC && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(TAKE_PIC_KEY);
            CropActivity.start(this, result.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_RETAKE) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_RETAKE_DIRECT) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_ERROR) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String path = data.getStringExtra("output_path");
            if (path != null) {
                // The new photo gets one more than the topic's highest stored sortOrder. For
                // example, drafts 4, 2 and 0 give 5, and with no drafts it stays 0.
                int sortOrder = 0;
                TopicDetail topic = homework.topicDetails.get(topicIndex);
                List<UploadEntity> uploadEntities = queryUploads(topic);
                if (!CommonUtils.isEmpty(uploadEntities)) {
                    sortOrder = uploadEntities.get(0).sortOrder + 1;
                }
                try {

                    String inputPath = data.getStringExtra("input_path");
                    String photoKey = PhotoHistoryKeys.getPhotoHistoryKey();
                    // The recent-photos list is stored in shared preferences as one serialized
                    // string under the key from PhotoHistoryKeys.
                    String stringSerializeObject = SharedPreferencesHelper.getString(getAppContext(), photoKey, null);
                    ArrayList<String> recentFileNames;
                    if (StringUtils.isEmpty(stringSerializeObject)) {
                        recentFileNames = new ArrayList<>();
                        recentFileNames.add(inputPath);
                    } else {
                        recentFileNames = (ArrayList<String>) StringUtils.stringSerializeObject(stringSerializeObject);
                        // An input path that is already listed is moved to the end. The list
                        // therefore has no duplicates and ends with the most recently used source
                        // photo.
                        if (recentFileNames.contains(inputPath)) {
                            recentFileNames.remove(inputPath);
                            recentFileNames.add(inputPath);
                        } else {
                            recentFileNames.add(inputPath);
                        }
                    }
                    SharedPreferencesHelper.putString(getAppContext(), photoKey, StringUtils.serializeObject(recentFileNames));
                    // The upload starts from the cropped file, with the user's token, school id,
                    // user id, the homework id and the current topic's id.
                    UploadHelper.startUpload(getActivity(), path, UserManager.INSTANCE.getToken()
                            , 3, sortOrder,
                            ((StudentUserModel) UserManager.INSTANCE.getCurrentUserModel()).getSchoolId(),
                            UserManager.INSTANCE.getUserId(),
                            homework.stuHwId, 3, topic.id);
                    AdapterModel model = new AdapterModel(path);
                    model.sortOrder = sortOrder;
                    // Example: eight photos plus the add cell make nine entries, so the add cell
                    // is replaced and the grid ends with nine photos. With two photos plus the add
                    // cell, the photo goes in at index 2, just before the add cell.
                    if (models.size() == 9) {
                        models.remove(models.size() - 1);
                        models.add(model);
                    } else {
                        models.add(models.size() - 1, model);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception ex) {
                    ToastHelper.showCommonToast(mActivity, "拍照出错，请重试");
                }
            }
        }
    }

    /**
     * 查询本地缓存草稿
     *
     * @param topic
     * @return
     */
    private List<UploadEntity> queryUploads(TopicDetail topic) {
        // Filters upload records by this homework's stuHwId, the current user id and the topic id,
        // ordered by descending sortOrder. initData and onActivityResult both rely on index 0
        // holding the highest sortOrder.
        return DBUtil.getDaoSession().getUploadEntityDao()
                .queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(homework.stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                        UploadEntityDao.Properties.Question_id.eq(topic.id)
                ).orderDesc(UploadEntityDao.Properties.SortOrder)
                .list();
    }

    /**
     * One grid cell. localPath is a file path or ADD_MARKER, and sortOrder matches the stored
     * upload record, staying 0 for the add cell.
     */
    public class AdapterModel {
        public String localPath;
        public int sortOrder;

        public AdapterModel(String localPath) {
            this.localPath = localPath;
        }
    }

    /**
     * Homework data passed into the fragment. writeToParcel writes topicDetails, stuHwId, overDue,
     * endTime, isAllowMakeUp and currentTime, and the Parcel constructor must read them back in
     * that same order.
     */
    public static class HomeworkDetail implements Parcelable {

        /**
         * 问题
         */
        public List<TopicDetail> topicDetails;
        /**
         * 学生作业id
         */
        public String stuHwId;
        /**
         * 过期
         */
        public boolean overDue;
        /**
         * 结束时间
         */
        public long endTime;
        /**
         * 是否允许补拍
         */
        public boolean isAllowMakeUp;
        /**
         * 当前时间
         */
        public long currentTime;

        public HomeworkDetail() {
        }

        protected HomeworkDetail(Parcel in) {
            topicDetails = in.createTypedArrayList(TopicDetail.CREATOR);
            stuHwId = in.readString();
            overDue = in.readByte() != 0;
            endTime = in.readLong();
            isAllowMakeUp = in.readByte() != 0;
            currentTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(topicDetails);
            dest.writeString(stuHwId);
            dest.writeByte((byte) (overDue ? 1 : 0));
            dest.writeLong(endTime);
            dest.writeByte((byte) (isAllowMakeUp ? 1 : 0));
            dest.writeLong(currentTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HomeworkDetail> CREATOR = new Creator<HomeworkDetail>() {
            @Override
            public HomeworkDetail createFromParcel(Parcel in) {
                return new HomeworkDetail(in);
            }

            @Override
            public HomeworkDetail[] newArray(int size) {
                return new HomeworkDetail[size];
            }
        };
    }

    /**
     * A topic identified only by its id. The id keys draft queries, uploads and upload deletions,
     * and it is the only value parcelled.
     */
    public static class TopicDetail implements Parcelable {
        /**
         * 问题id
         */
        public String id;

        protected TopicDetail(Parcel in) {
            id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TopicDetail(String id) {
            this.id = id;
        }

        public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
            @Override
            public TopicDetail createFromParcel(Parcel in) {
                return new TopicDetail(in);
            }

            @Override
            public TopicDetail[] newArray(int size) {
                return new TopicDetail[size];
            }
        };
    }

}
