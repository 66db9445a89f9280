/*
 * Shows one unit card of the knowledge map: the unit's name and its chapters with their mastery
 * rates. newInstance packs eight string codes and the serializable unit into the arguments bundle.
 * initData reads back only the unit, and initView fills the title and the chapter adapter from it.
 * initView depends on initData having set unit first; otherwise the card stays blank.
 */
package com.iflytek.app_student.modules.knowledge_map;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.app_student.modules.knowledge_map.adapter.KnowledgeMapAdapter;
import com.iflytek.app_student.AppResources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 知识图谱中的一张单元卡片：单元名称及其各章节的掌握度
 */
public class KnowledgeMapFragment extends BaseMvpFragment {

    /**
     * Argument keys written by newInstance; of these, only KEY_UNIT is read back in this class.
     */
    private static final String KEY_BOOK_CODE = "bookCode";
    private static final String KEY_PRESS_CODE = "pressCode";
    private static final String KEY_TYPE_CODE = "typeCode";
    private static final String KEY_PRESS_NAME = "pressName";
    private static final String KEY_CLASS_ID = "classId";
    private static final String KEY_PHASE_CODE = "phaseCode";
    private static final String KEY_SCHOOL_ID = "schoolId";
    private static final String KEY_GRADE_CODE = "gradeCode";
    private static final String KEY_UNIT = "unit";

    /**
     * The unit this card shows. It is null when there are no arguments or they hold no unit, and
     * initView then leaves the title and list empty.
     */
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean unit;

    public static KnowledgeMapFragment newInstance(String bookCode, String pressCode, String typeCode, String pressName,
                                                   String classId, String phaseCode, String schoolId, String gradeCode,
                                                   KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean unit) {
        Bundle args = new Bundle();
        args.putString(KEY_BOOK_CODE, bookCode);
        args.putString(KEY_PRESS_CODE, pressCode);
        args.putString(KEY_TYPE_CODE, typeCode);
        args.putString(KEY_PRESS_NAME, pressName);
        args.putString(KEY_CLASS_ID, classId);
        args.putString(KEY_PHASE_CODE, phaseCode);
        args.putString(KEY_SCHOOL_ID, schoolId);
        args.putString(KEY_GRADE_CODE, gradeCode);
        // Stored as Serializable, which requires the unit bean and its chapter bean to implement
        // Serializable.
        args.putSerializable(KEY_UNIT, unit);
        KnowledgeMapFragment fragment = new KnowledgeMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_knowledge_map;
    }

    @Override
    public void initData() {
        // Arguments are null when the fragment was created without newInstance, and unit then
        // stays null.
        if (getArguments() != null) {
            unit = (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean)
                    getArguments().getSerializable(KEY_UNIT);
        }
    }

    @Override
    public void initView() {
        TextView unitNameText = $(AppResources.id.tv_unit_name);
        EasyRecyclerView chapterList = $(AppResources.id.rv_chapter);
        chapterList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is attached while empty; each add below appends one chapter row in list
        // order.
        KnowledgeMapAdapter adapter = new KnowledgeMapAdapter(mActivity);
        chapterList.setAdapter(adapter);
        if (unit != null) {
            unitNameText.setText(unit.name);
            // A unit without a chapter list shows its name over an empty list.
            if (unit.chapterMastryDetail != null) {
                for (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean chapter : unit.chapterMastryDetail) {
                    // Each chapter becomes a row model with its code, name, mastery rate and float
                    // rate copied over. The unit's own anchorMastryRate is not shown on the card.
                    adapter.add(new KnowledgeMapBookMastryModel(chapter.codeX, chapter.name,
                            chapter.anchorMastryRate, chapter.anchorMastryFloatRate));
                }
            }
        }
    }

    @Override
    public void initEvent() {
    }
}
