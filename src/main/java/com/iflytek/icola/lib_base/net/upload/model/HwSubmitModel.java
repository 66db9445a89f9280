/*
 * Serializable top-level submission payload. The homework type code is fixed by the constructor;
 * the submission record, resource list and main-question list stay null until assigned.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.util.List;
import java.io.Serializable;

/**
 * 作业提交内容：提交信息、作答资源及各题作答
 */
public class HwSubmitModel implements Serializable {
    public int hwType;
    public AModel stuSubmitModel;
    public List<HwResourceModel> stuHwResList;
    public List<HwMainModel> stuMainQuesList;

    public HwSubmitModel(int hwType) {
        this.hwType = hwType;
    }
}
