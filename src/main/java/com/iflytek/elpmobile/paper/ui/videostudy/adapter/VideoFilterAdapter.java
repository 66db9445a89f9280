/*
 * Drives a RecyclerView filter panel with a fixed shape: a grade header at position 0, a row of up
 * to three grade buttons (current, review, advance) at 1, a lesson header at 2, then the selected
 * grade's lessons from 3, or a "no resource" row in their place. setFilterData must run before the
 * list is bound. It loads a chapter map keyed by grade strings, sets the selected key and title,
 * and finds the grades just below and above currentGrade. The adapter is itself the click listener
 * for grade and lesson text views. Grade taps change selectedKey through moveSelection, lesson
 * taps set selectedTitle, and the host reads both back through the getters.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Id;
import com.iflytek.elpmobile.AppResources.Layout;
import com.iflytek.elpmobile.AppResources.Strings;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.videostudy.data.ChapterData;
import com.iflytek.elpmobile.paper.ui.videostudy.data.FilterData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoFilterAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	private final String logTag = getClass().getSimpleName();
	
    /**
     * View type codes returned by getItemTypeAt and turned into holders by createFilterViewHolder.
     */
    private static final int TYPE_HEADER_GRADES = 1;
    private static final int TYPE_HEADER_LESSONS = 2;
    private static final int TYPE_GRADE_ITEM = 3;
    private static final int TYPE_LESSON_ITEM = 4;
    private static final int TYPE_NO_RESOURCE = 5;

    /**
     * Compared as a string with the map keys and also parsed with Integer.parseInt, so it must be
     * an integer string.
     */
    private final String currentGrade;
    
	/**
	 * Keys of the other grades shown as the review and advance buttons; null when there is no such
	 * grade.
	 */
	private String higherKey;
	private String lowerKey;
	/**
	 * selectedTitle holds the chapter title after a grade change and a lesson name after a lesson
	 * tap; bindItem highlights the lesson whose text equals it.
	 */
	private String selectedKey;
	private String selectedTitle;
	
	private HashMap<String, ChapterData> chapterMap;

	public VideoFilterAdapter(String currentGrade) {
		this.currentGrade = currentGrade;
	}

	public String getSelectedKey() {
		return this.selectedKey;
	}

	public String getSelectedTitle() {
		return this.selectedTitle;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		return createFilterViewHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
		bindItem((FilterViewHolder)viewHolder, i);
	}

	@Override
	public int getItemCount() {
		return computeItemCount();
	}
	
	@Override
	public int getItemViewType(int position) {
        return getItemTypeAt(position);
	}
	
	@Override
	public void onClick(View v) {
		// Tells grade buttons and lessons apart only by their displayed text, so a lesson whose
		// name equals one of the three grade labels is treated as a grade tap.
		TextView tv = null;
		if(v instanceof TextView){
			tv = (TextView) v;			
		}
		else {
			return;
		}
		String title = tv.getText().toString();
		if (TextUtils.isEmpty(title)) {
			return;
		}
		Logger.log(logTag, "grade onClick " + title);
		Context context = v.getContext();
		if (context.getString(Strings.video_study_filter_current).equals(title)) {
			moveSelection(0);
			return;
		}
		if (context.getString(Strings.video_study_filter_review).equals(title)) {
			moveSelection(-1);
			return;
		}
		if (context.getString(Strings.video_study_filter_advance).equals(title)) {
			moveSelection(1);
			return;
		}
		// Any other non-empty text is taken as a lesson. The list is refreshed only when the
		// chosen lesson actually changes.
		if (!title.equals(selectedTitle)) {
			selectedTitle = title;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置筛选数据,并找出低于和高于当前年级的年级
	 */
	public void setFilterData(FilterData data) {
        // Requires data's selected key to be present in the chapter map, since its chapter title
        // is read at once.
        this.selectedKey = data.getSelectedKey();
		this.chapterMap = data.getChapterMap();
        this.selectedTitle = this.chapterMap.get(selectedKey).getTitle();
        notifyDataSetChanged();
        
        this.higherKey = null;
        this.lowerKey = null;
        // Scans every key and compares it numerically with the current grade; keys must be integer
        // strings. With current "8" and keys 7, 8 and 9, lowerKey becomes "7" and higherKey "9".
        // If several keys fall on one side, the one nearest the current grade is kept.
        if (chapterMap != null && chapterMap.size() > 1) {
			Iterator<String> iterator = chapterMap.keySet().iterator();
			int grade = Integer.parseInt(currentGrade);
			while (iterator.hasNext()) {
				String key = iterator.next();
				int keyValue = Integer.parseInt(key);
				if (grade > keyValue && (lowerKey == null || keyValue > Integer.parseInt(lowerKey))) {
					this.lowerKey = key;
				} else if (grade < keyValue && (higherKey == null || keyValue < Integer.parseInt(higherKey))) {
					this.higherKey = key;
				}
			}
		}
	}
	
	/**
	 * 将其他年级的已选课程重置为第一项
	 */
	public void resetOtherChapters() {
		// Every chapter other than the selected one that has a non-empty lesson list gets its
		// first lesson as its selected lesson. Null chapters and empty lists are skipped.
		for (Map.Entry<String, ChapterData> entry : this.chapterMap.entrySet()) {
			if (!entry.getKey().equals(this.selectedKey)) {
				ChapterData chapter = entry.getValue();
				if (chapter != null && chapter.getLessons() != null && chapter.getLessons().size() > 0) {
					chapter.setSelectedLesson(chapter.getLessons().get(0));
				}
			}
		}
	}
	
    @NonNull
    public FilterViewHolder createFilterViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns null for any type other than the five constants; getItemTypeAt only ever
        // produces those five.
        FilterViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_GRADES: {
                View owner = LayoutInflater.from(parent.getContext()).inflate(Layout.video_study_filter_header_grades_item, parent, false);
                holder = new GradesHeaderViewHolder(owner);
            }
            break;
            case TYPE_HEADER_LESSONS: {
                View owner = LayoutInflater.from(parent.getContext()).inflate(Layout.video_study_filter_header_lessons_item, parent, false);
                holder = new LessonsHeaderViewHolder(owner);
            }
            break;
            case TYPE_GRADE_ITEM: {
                View owner = LayoutInflater.from(parent.getContext()).inflate(Layout.video_study_filter_grade_item, parent, false);
                holder = new GradeViewHolder(owner);
            }
            break;
            case TYPE_LESSON_ITEM: {
                View owner = LayoutInflater.from(parent.getContext()).inflate(Layout.video_study_filter_lesson_item, parent, false);
                holder = new LessonViewHolder(owner);
            }
            break;
            case TYPE_NO_RESOURCE: {
                View owner = LayoutInflater.from(parent.getContext()).inflate(Layout.video_study_filter_no_resource_item, parent, false);
                holder = new NoResourceViewHolder(owner);
            }
            break;
            default:
        }
        return holder;
    }

    public void bindItem(@NonNull FilterViewHolder holder, int position) {
        // 位置0和2是标题栏,无需绑定
        if (position != 0 && position != 2) {
            // The row at position 1 is the only GradeViewHolder; every other bound row is a lesson
            // or a no-resource row.
            if (holder instanceof GradeViewHolder) {
            	GradeViewHolder gradeViewHolder = (GradeViewHolder)holder;
            	boolean hasLower = !TextUtils.isEmpty(lowerKey);
            	boolean hasUpper = !TextUtils.isEmpty(higherKey);
            	// Both neighbours: second is review (lower) and third is advance (higher). Only
            	// one neighbour: it goes in the second button and the third is hidden, so
            	// secondGradeTv may stand for either grade. None: only the current-grade button is
            	// shown.
            	if (hasLower && hasUpper) {
            	    gradeViewHolder.secondGradeTv.setText(Strings.video_study_filter_review);
            	    gradeViewHolder.thirdGradeTv.setText(Strings.video_study_filter_advance);
            	    gradeViewHolder.secondGradeTv.setSelected(lowerKey.equals(selectedKey));
            	    gradeViewHolder.thirdGradeTv.setSelected(higherKey.equals(selectedKey));
            	    gradeViewHolder.secondGradeTv.setVisibility(View.VISIBLE);
            	    gradeViewHolder.thirdGradeTv.setVisibility(View.VISIBLE);
				} else if (hasLower) {
            	    gradeViewHolder.secondGradeTv.setVisibility(View.VISIBLE);
				    gradeViewHolder.thirdGradeTv.setVisibility(View.GONE);
					gradeViewHolder.secondGradeTv.setText(Strings.video_study_filter_review);
                    gradeViewHolder.secondGradeTv.setSelected(lowerKey.equals(selectedKey));
				} else if (hasUpper) {
                    gradeViewHolder.secondGradeTv.setVisibility(View.VISIBLE);
                    gradeViewHolder.thirdGradeTv.setVisibility(View.GONE);
                    gradeViewHolder.secondGradeTv.setText(Strings.video_study_filter_advance);
                    gradeViewHolder.secondGradeTv.setSelected(higherKey.equals(selectedKey));
				} else {
                    gradeViewHolder.secondGradeTv.setVisibility(View.GONE);
                    gradeViewHolder.thirdGradeTv.setVisibility(View.GONE);
				}
            	gradeViewHolder.firstGradeTv.setSelected(currentGrade.equals(selectedKey));
            } else if (holder instanceof LessonViewHolder) {
                LessonViewHolder textHolder = (LessonViewHolder) holder;
                // Lesson rows start after the three fixed rows, so position 3 shows lesson index 0
                // and position 7 shows index 4.
                String text = chapterMap.get(selectedKey).getLessons().get(position - 3);
                textHolder.label.setText(text);
                textHolder.label.setSelected(selectedTitle.equals(text));
            }
        }
    }

    /**
     * No map gives 0 rows. A selected key missing from the map gives 2 (grade header and a
     * no-resource row). An empty or null lesson list gives 4 (three fixed rows and a no-resource
     * row). Otherwise it is lessons plus 3, so 5 lessons give 8 rows.
     */
    private int computeItemCount() {
        int itemCount = 0;
        if (chapterMap == null) {
            itemCount = 0;
        } else if (!chapterMap.containsKey(selectedKey)) {
            itemCount = 2;
        } else {
			List<String> lessons = chapterMap.get(selectedKey).getLessons();
			if (lessons == null || lessons.size() == 0) {
				itemCount = 4;
			} else {
				itemCount = lessons.size() + 3;
			}
        }
        return itemCount;
    }

	/**
	 * 获取指定位置对应的数据项类型
	 */
	private int getItemTypeAt(int position) {
		// Position 1 is the grade row unless the count is 2, which means there is no chapter for
		// the selected key, and then it becomes the no-resource row. Position 3 is the no-resource
		// row when the selected chapter has no lessons.
		int viewType = TYPE_GRADE_ITEM;
		if (position == 0) {
			viewType = TYPE_HEADER_GRADES;
		} else if (position == 2) {
			viewType = TYPE_HEADER_LESSONS;
		} else if (position == 1) {
			if (getItemCount() == 2) {
				viewType = TYPE_NO_RESOURCE;
			}
		} else if (position == 3) {
			List<String> lessons = chapterMap.get(selectedKey).getLessons();
			if (lessons == null || lessons.size() == 0) {
				viewType = TYPE_NO_RESOURCE;
			} else {
				viewType = TYPE_LESSON_ITEM;
			}
		} else {
			viewType = TYPE_LESSON_ITEM;
		}
		return viewType;
	}
	
	/**
	 * 尝试切换所选年级
	 * @param trend 趋势(按年级).0-当前年级,-1-低年级,1-高年级
	 */
	private void moveSelection(int trend) {
		// The key for the requested direction must be non-null, which holds when only the buttons
		// shown by bindItem are tapped. Example: selected "8", trend -1, lowerKey "7" gives
		// selected "7", its chapter title and a refresh. Tapping the grade already selected
		// changes nothing.
		String tempKey = selectedKey;
		if (trend > 0 && !higherKey.equals(selectedKey)) {
			selectedKey = higherKey;
		} else if (trend < 0 && !lowerKey.equals(selectedKey)) {
			selectedKey = lowerKey;
		} else if (trend == 0 && !currentGrade.equals(selectedKey)) {
			selectedKey = currentGrade;
		}
		if (!tempKey.equals(selectedKey)) {
			ChapterData chapter = chapterMap.get(selectedKey);
			selectedTitle = chapter != null ? chapter.getTitle() : null;
			notifyDataSetChanged();
		}
	}
	
    /**
     * Common base type, so onBindViewHolder can cast every holder before bindItem checks the
     * subtype.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder{
        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GradesHeaderViewHolder extends FilterViewHolder{
        public GradesHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    public class LessonsHeaderViewHolder extends FilterViewHolder{
        public LessonsHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The item view itself is the TextView; its taps go to the adapter's onClick as lesson
     * choices.
     */
    public class LessonViewHolder extends FilterViewHolder{
        public TextView label;

        public LessonViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView;
            this.label.setOnClickListener(VideoFilterAdapter.this);
        }
    }

    /**
     * Holds the three grade buttons; all three send taps to the adapter's onClick, which matches
     * them by their text.
     */
    public class GradeViewHolder extends FilterViewHolder{
		private TextView firstGradeTv;
		private TextView secondGradeTv;
		private TextView thirdGradeTv;

		public GradeViewHolder(View itemView) {
            super(itemView);
            firstGradeTv = (TextView) itemView.findViewById(Id.first_gradle_filter_tv);
			secondGradeTv = (TextView) itemView.findViewById(Id.second_gradle_filter_tv);
			thirdGradeTv = (TextView) itemView.findViewById(Id.third_gradle_filter_tv);
			firstGradeTv.setOnClickListener(VideoFilterAdapter.this);
			secondGradeTv.setOnClickListener(VideoFilterAdapter.this);
			thirdGradeTv.setOnClickListener(VideoFilterAdapter.this);
		}
    }

    public class TextViewHolder extends FilterViewHolder{
        public TextView label;

		public TextViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView;
        }
    }

    /**
     * Its label is never set in bindItem, so it shows whatever the layout provides.
     */
    public class NoResourceViewHolder extends FilterViewHolder{
        public TextView label;

        public NoResourceViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView;
        }
    }
}
