/*
 * A block of the study-plan page that needs the plan it is shown for, and that takes the events
 * the page passes on (such as a finished exercise).
 */
package com.iflytek.elpmobile.paper.widget;

import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;

public interface DataReceiver {

    void setStudyPlanInfo(StudyPlanInfo studyPlanInfo);

    void onDataReceived(Object data);
}
