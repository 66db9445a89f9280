/*
 * Checks the study statistics queries against the server: it fetches the server's current time
 * first, then the daily list for the 30 days before it and the per-subject breakdown for the day
 * before. Each query answers through a listener, so results land in one-element arrays that
 * waitFor polls. The time query has to finish first because both later ranges are computed from
 * it.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: study statistics: the last month's days from the server's today, and one day by subject. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnalysisDataTest {

    @Test
    public void lastMonthAndOneDay() throws Exception {
        start(GOLD);
        // now[0] stays 0 until a callback runs, and failure writes -1 so the wait below also ends
        // on failure rather than timing out.
        final long[] now = {0};
        StudyAnalysisData.getInstance().getServerTime(new StudyAnalysisData.IQueryServerTimeListener() {
            @Override
            public void onQueryServerTimeSuccess(long time) {
                now[0] = time;
            }

            @Override
            public void onQueryServerTimeFailed(int code, String msg) {
                now[0] = -1;
            }
        });
        waitFor(() -> now[0] != 0);

        final StudyAnalysisDataAll[] month = {null};
        // 30 * 86400000L is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647, so
        // the long suffix keeps the product from overflowing.
        StudyAnalysisData.getInstance().getDailyStatisticsList(now[0] - 30 * 86400000L, now[0],
                new StudyAnalysisData.IQueryDailyStatisticsListListener() {
                    @Override
                    public void onQueryDailyStatisticsListSuccess(StudyAnalysisDataAll dataAll) {
                        month[0] = dataAll;
                    }

                    @Override
                    public void onQueryDailyStatisticsListFailed(int code, String msg) {
                    }
                });
        // The failure listener does nothing, so a failed query ends in waitFor's 10 s timeout.
        waitFor(() -> month[0] != null);
        // the record 40 days old lies outside the month
        assertEquals(20, month[0].getTotalTopicCount());
        assertEquals(15, month[0].getTotalCorrectCount());
        assertEquals(2, month[0].getDailyList().size());

        final List<?>[] day = {null};
        // SimpleDateFormat uses the default time zone, so yesterday is the calendar date one day
        // (86400000 ms) before the server time in that zone.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now[0] - 86400000L));
        StudyAnalysisData.getInstance().getDailyStatisticsOneday(yesterday, new StudyAnalysisData.IQueryDailyStatisticsOnedayListener() {
            @Override
            public void onQueryDailyStatisticsOnedaySuccess(List<StudyAnalysisDataBySubject> list) {
                day[0] = list;
            }

            @Override
            public void onQueryDailyStatisticsOnedayFailed(int code, String msg) {
            }
        });
        waitFor(() -> day[0] != null);
        assertEquals(2, day[0].size());
        // get(1) is the second subject in the order the list was returned.
        assertEquals("英语", ((StudyAnalysisDataBySubject) day[0].get(1)).getSubjectName());
    }
}
