/*
 * A question view that stacks a stem text, an options area picked by the topic's study type, a
 * result mark and a row of answer-process photos. The constructor and setTopic store the topic,
 * configs, activity type and listener, rebuild the options view, then call updateViews to fill the
 * stem, photo row and result mark from the topic's current sub-topic. picViews holds the same pic
 * views as picLayout, in the same order, and removePic and onPicClick rely on that to map between
 * views and answer pictures. onAdd remembers the last pic view so onIndexChanged can show the
 * sub-topic's last picture and add an empty slot while fewer than three are shown.
 */
package com.iflytek.elpmobile.study.common.study.view.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.image.ImageBrowser;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicContainer extends BaseQuestionView implements HomeworkAddPicView.PicActionListener {
    private FontModeHtmlTextView descText;

    protected ImageView resultImage;
    protected LinearLayout photoLayout;
    protected LinearLayout picLayout;
    protected TextView photoTipsText;
    /**
     * Kept in step with picLayout's children: every add and remove touches both at the same index.
     * It is created or cleared in updateViews, so addPicView and removePic depend on updateViews
     * having run with a non-null topic.
     */
    protected ArrayList<HomeworkAddPicView> picViews;
    /**
     * Set by onAdd. onIndexChanged uses it to show the sub-topic's last picture in the slot the
     * user tapped.
     */
    protected HomeworkAddPicView lastPicView;
    
    /**
     * Cap on picture slots. This counts every child of picLayout, including the trailing empty
     * slot.
     */
    private static final int MAX_PIC_COUNT = 3;

    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;
    /**
     * Read again from the topic in the constructor, setTopic and updateViews. It picks which
     * sub-topic's answer pictures this view reads and edits.
     */
    private int subTopicIndex;
    private CommonSubTopic subTopic;
    private StudyUtils.ActivityType activityType;
    private AnswerListener listener;

    /**
     * Defaults set in the constructor hide the number prefix and show the category.
     * setDisplayOptions only changes these flags, so new values show up only when updateViews next
     * runs, which happens through setTopic.
     */
    private boolean showIndex;
    private boolean showCategory;

    private LinearLayout optionsContainer;
    private LinearLayout optionView;

    public TopicContainer(Context context, int index, CommonTopic topic,
                          HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType activityType, AnswerListener listener) {
        super(context, index);
        this.topic = topic;
        this.configs = configs;
        // With a null topic, subTopicIndex stays 0, createOptionsView returns null and updateViews
        // does nothing, which leaves an empty stem layout.
        if (this.topic != null) {
            this.subTopicIndex = this.topic.getSubTopicIndex();
        }
        this.activityType = activityType;
        this.listener = listener;

        this.showIndex = false;
        this.showCategory = true;

        setOrientation(VERTICAL);

        initView(context);
        updateViews();
    }

    public void setTopic(Context context, CommonTopic topic,
                         HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType activityType, AnswerListener listener) {
        this.topic = topic;
        this.configs = configs;
        // Unlike the constructor, there is no null check here, so topic must be non-null.
        this.subTopicIndex = this.topic.getSubTopicIndex();
        this.activityType = activityType;
        this.listener = listener;

        // The stem layout is already inflated, so only the options view is replaced before the
        // text, photos and result mark are refreshed.
        initOptions(context);
        updateViews();
    }

    public void setItemSize(int paddingTop, int padding, float textPadding) {
        if (this.optionView != null) {
            // Does nothing until an options view exists, for example while topic or configs is
            // null.
            setItemSizeRecursive(this.optionView, paddingTop, padding, textPadding);
        }
    }

    /** 选项的上边距、边距和文字边距（像素） */
    public void setItemSizes(int paddingTop, int padding, int textPadding) {
        setItemSize(paddingTop, padding, textPadding);
    }

    /** 题干文字大小（像素） */
    public void setHtmlTextSize(int size) {
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setDisplayOptions(boolean showIndex, boolean showCategory) {
        this.showIndex = showIndex;
        this.showCategory = showCategory;
    }

    /**
     * Depth-first walk. OptionItemView children are resized and not searched further; other
     * ViewGroups are searched recursively; plain views are skipped.
     */
    private void setItemSizeRecursive(ViewGroup parent, int paddingTop, int padding, float textPadding) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            if (item instanceof OptionItemView) {
                OptionItemView optionItem = (OptionItemView) item;
                optionItem.setItemSize(paddingTop, padding, textPadding);
            } else if (item instanceof ViewGroup) {
                setItemSizeRecursive((ViewGroup) item, paddingTop, padding, textPadding);
            }
        }
    }
    
    /**
     * Subjective topics only pass the index on. For choice-like topics, when index equals this
     * topic's index, the remembered pic view is refreshed with subTopic.getLastPic() and an empty
     * slot is added if there is room. subTopic is only set by updateViews.
     */
    public void onIndexChanged(int index) {
        QuestionContentViewHelp.StudyType type = getStudyType(topic, configs);
        if (type != null) {
            switch (type) {
                case subjective:
                    if (this.optionView instanceof SubjectiveView) {
                        ((SubjectiveView) this.optionView).setIndex(index);
                    }
                    break;
                case choice:
                case multitopic:
                case multichoice: {
                	if(this.topic.getIndex() == index) {
                	    if (lastPicView != null) {
                	        lastPicView.setPic(subTopic.getLastPic(), false);
                	    }
                		
                    	// Example: one filled picture plus one tapped slot gives two children,
                    	// which is under 3, so a new empty slot is added. With three children
                    	// nothing is added.
                    	if(picLayout.getChildCount() < MAX_PIC_COUNT) {
                    		addPicView(true);
                    	}
                	}
                	
                	if (this.optionView instanceof SubjectiveView) {
                        ((SubjectiveView) this.optionView).setIndex(index);
                    }
                	
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void initView(Context context) {
        // Inflated with the application context and no parent, then attached with addView below.
        // The root's XML layout params are therefore not applied.
        View layout = LayoutInflater.from(context.getApplicationContext()).inflate(
                AppResources.Layout.question_stem_layout, null);

        descText = (FontModeHtmlTextView) layout.findViewById(AppResources.Id.txt_stem_desc);
        resultImage = (ImageView) layout.findViewById(AppResources.Id.img_result);
        photoLayout = (LinearLayout) layout.findViewById(AppResources.Id.layout_photo_process);
        picLayout = (LinearLayout) layout.findViewById(AppResources.Id.layout_pic_process);
        photoTipsText = (TextView) layout.findViewById(AppResources.Id.txt_photo_process_tips);
        optionsContainer = (LinearLayout) layout.findViewById(AppResources.Id.layout_options_container);

        // The options container must be found first, because initOptions adds the options view
        // into it.
        initOptions(context);

        addView(layout);
    }

    private void initOptions(Context context) {
        // Clears the old options view so that calling setTopic again does not stack several option
        // areas.
        if (this.optionsContainer.getChildCount() > 0) {
            this.optionsContainer.removeAllViews();
        }

        this.optionView = createOptionsLayout(context);
        if (this.optionView != null) {
            this.optionsContainer.addView(this.optionView);
        }
    }

    private LinearLayout createOptionsLayout(Context context) {
        LinearLayout container = createOptionsView(context);
        if (container != null) {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(param);
        }
        return container;
    }

    /**
     * Returns null when topic or configs is null or getStudyType gives null. createOptionsLayout
     * and initOptions then skip adding it.
     */
    @Nullable
    private LinearLayout createOptionsView(Context context) {
        LinearLayout optionsLayout = null;
        if (this.topic != null && configs != null) {
            QuestionContentViewHelp.StudyType type = getStudyType(this.topic, configs);
            if (type != null) {
                switch (type) {
                    case choice:
                        optionsLayout = new ChoiceView(context, this.topic, configs, this.activityType);
                        break;
                    case subjective:
                        optionsLayout = new SubjectiveView(context, this.topic, configs, this.activityType, this.listener);
                        break;
                    case multichoice:
                        optionsLayout = new OptionListView(context, this.topic, configs, this.activityType);
                        break;
                    case multitopic:
                        optionsLayout = new MultiTopicView(context, this.topic, configs, this.activityType);
                        break;
                    case correction:
                        optionsLayout = new PhotoAnswerView(context, this.topic, configs, this.activityType, this.listener);
                        break;
                    // Any other study type falls back to the subjective view.
                    default:
                        optionsLayout = new SubjectiveView(context, this.topic, configs, this.activityType, this.listener);
                        break;
                }
            }
        }
        return optionsLayout;
    }

    private void updateViews() {
        if (this.topic != null) {
        	//多小题合成一篇
        	if(!topic.isIsMulityTopicInOne()) {
        		//没有文字内容时不显示文字内容区
                if (TextUtils.isEmpty(this.topic.getDesc())) {
                    descText.setVisibility(GONE);
                } else {
                    descText.setVisibility(VISIBLE);
                    // Category name in grey full-width brackets, placed before the description.
                    String head = "";
                    if(showCategory) {
                    	head = String.format(
                                "<font color=\"#c5c9ce\">【%s】</font>",
                                this.topic.getSection().getCategoryName()
                        );
                    }
                    
                    // A topic with several sub-topics in a non-indexed category gets no number
                    // prefix. Otherwise the number appears when showIndex is set. Example:
                    // getIndex() 0 with showIndex true gives the prefix "1.".
                    if (this.topic.getSubTopics().size() > 1 && !StudyUtils.isIndexedCategory(this.topic.getSection().getCategoryCode())) {
                    	descText.setHtmlText(head + this.topic.getDesc());
                    } else {
                    	String index = "";
                    	if(showIndex) {
                    		index = (this.topic.getIndex() + 1) + ".";
                    	} 
                    	descText.setHtmlText(index + head + this.topic.getDesc());
                    }
                }
        	} else {
        		// Merged multi-question topics show their material instead of the description,
        		// with the same number and category prefixes.
        		if(TextUtils.isEmpty(this.topic.getMaterial())) {
        			descText.setVisibility(GONE);
        		} else {
        			descText.setVisibility(VISIBLE);
        			String head = "";
        			if(showCategory) {
        				head = String.format(
                                "<font color=\"#c5c9ce\">【%s】</font>",
                                this.topic.getSection().getCategoryName()
                        );
        			}
        			
        			String index = "";
                	if(showIndex) {
                		index = (this.topic.getIndex() + 1) + ".";
                	}
                	descText.setHtmlText(index + head + this.topic.getMaterial());
        		}
        	}

            this.subTopicIndex = this.topic.getSubTopicIndex();
            // subTopicIndex must lie inside getSubTopics(); no bounds check is done here.
            this.subTopic = topic.getSubTopics().get(
                    subTopicIndex);
            // The photo row is rebuilt from scratch on every update, so leftover views never pile
            // up.
            picLayout.removeAllViews();
            if (picViews == null) {
                picViews = new ArrayList<HomeworkAddPicView> ();
            } else {
                picViews.clear();
            }
            // The photo row appears only for quality 99 and only when the no_answer_steps config
            // is off; in every other case it is hidden.
            if (topic.getQuality() == 99 && !CommonConfigHelper.getConfig(configs, "no_answer_steps")) {
                if (canUploadPics()) {
                    photoTipsText.setText(getResources().getString(
                            AppResources.Strings.str_selfstudy_photo_tip));
                    photoLayout.setVisibility(VISIBLE);
                    
                    // Editable mode shows saved pictures (setPic second argument false), at most
                    // three, and adds an empty slot when fewer than three are saved. Example: 2
                    // saved gives 2 views plus 1 empty; 3 gives no empty slot; 5 shows only the
                    // first 3.
                    if(subTopic.getUserAnswerPicList() != null && subTopic.getUserAnswerPicList().size() > 0) {
                    	for(int i = 0; i < subTopic.getUserAnswerPicList().size(); i++) {
                        	if(i < MAX_PIC_COUNT) {
                        		HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                            	picView.setPic(subTopic.getUserAnswerPicList().get(i).getUrl(), false);
                            	picView.setListener(this);
                            	picLayout.addView(picView);
                            	picViews.add(picView);
                        	}
                        }
                    	if(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < MAX_PIC_COUNT) {
                    		addPicView(true);
                    	}
                    } else {
                    	addPicView(true);
                    }
                } else {
                    // 如果是答案模式就不显示解答过程了
                	if(StudyUtils.ActivityType.REFERENCE.equals(activityType)) {
                		photoLayout.setVisibility(GONE);
                	} else {
                		// Read-only mode shows saved pictures (setPic second argument true) with
                		// no empty slot. It hides the row when there are no pictures.
                		if(subTopic.getUserAnswerPicList() != null && subTopic.getUserAnswerPicList().size() > 0) {
                        	for(int i = 0; i < subTopic.getUserAnswerPicList().size(); i++) {
                            	if(i < MAX_PIC_COUNT) {
                            		HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                                	picView.setPic(subTopic.getUserAnswerPicList().get(i).getUrl(), true);
                                	picView.setListener(this);
                                	picLayout.addView(picView);
                                	picViews.add(picView);
                            	}
                            }
                        	photoTipsText.setText("作答过程");
                        	photoLayout.setVisibility(VISIBLE);
                        } else {
                        	photoLayout.setVisibility(GONE);
                        }
                	}
                }
            } else {
                photoLayout.setVisibility(GONE);
            }

            // A right/wrong mark appears only when uploading is closed, the type is choice,
            // multichoice or multitopic, the activity is not REFERENCE, and show_analysis is on.
            if (!canUploadPics()) {
                QuestionContentViewHelp.StudyType type = getStudyType(topic, configs);
                if ((type == QuestionContentViewHelp.StudyType.choice
                        || type == QuestionContentViewHelp.StudyType.multichoice
                        || type == QuestionContentViewHelp.StudyType.multitopic)
                        && StudyUtils.ActivityType.REFERENCE != activityType && CommonConfigHelper.getConfig(configs, "show_analysis")) {
                    updateResultImage();
                } else {
                	resultImage.setVisibility(GONE);
                }
            } else {
            	resultImage.setVisibility(GONE);
            }
        }
    }

    protected void updateResultImage() {
        // Only shown when answers must be committed. A result type other than the three matched
        // keeps whatever background the image already had.
        if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
            resultImage.setVisibility(VISIBLE);
            if ("CORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.Drawable2.img_assignment_right);
            } else if ("WRONG".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.Drawable2.img_assignment_wrong);
            } else if ("HALFCORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.Drawable2.img_assignment_halfcorrect);
            }
        }
    }

    /**
     * onStateChanged is passed to SubjectiveView and PhotoAnswerView. onPicAdded is fired from
     * onAdd.
     */
    public interface AnswerListener {
        void onStateChanged(String answer, String topicId);
        void onPicAdded();
    }

    /**
     * Adds to picLayout and picViews at the same position. The flag goes to setAddEnabled.
     */
    protected void addPicView(boolean isTransparent) {
        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
        picView.setAddEnabled(isTransparent);
        picView.setListener(this);
        picLayout.addView(picView);
        picViews.add(picView);
    }

    protected boolean canUploadPics() {
        //学习模式下若答案还没有提交则可以上传图片
        boolean result = false;
        // Only STUDY mode allows uploads. When need_commit_answer is set, uploads are allowed only
        // until the topic is submitted; otherwise they are always allowed in STUDY.
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
                result = !topic.isSubmit();
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onAdd(HomeworkAddPicView picView) {
        // Stored before the listener runs so a later onIndexChanged can fill this slot.
        this.lastPicView = picView;
        if (listener != null)
            listener.onPicAdded();
    }
    
    @Override
    public void onDelete(final long id) {
        // id is a pic view's create time. Deletion happens only in the dialog callback's
        // commandHandler, after super.commandHandler().
        MessageBox.createDialog(getContext(), "温馨提示",
                getResources().getString(AppResources.Strings.dialog_CANCEL), "删除", "是否删除该张图片", null,
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        
                        removePic(id);
                    }
                });
    }
    
    private void removePic(long id) {
    	if(picViews != null && picViews.size() > 0) {
            for(int i = 0; i < picViews.size(); i++) {
            	// Views are matched by create time, and removal happens at the same index in both
            	// lists so they stay aligned with the answer-picture indexes.
            	if(id == picViews.get(i).getCreateTime()) {
            		picViews.remove(i);
            		picLayout.removeViewAt(i);
            		
            		//如果作答区有图片，则删除答案集合中对应下标图片，并标记答案为没有提交
            		if(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && 
            			topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {
            			topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
            			topic.setSubmitDone(false);
            		}
            	}
            }
        }
        
    	//原来是满的，删除后就加一个空的图片view
        if(picLayout.getChildCount() == MAX_PIC_COUNT - 1 && ((HomeworkAddPicView)picLayout.getChildAt(MAX_PIC_COUNT - 2)).isPicSet()) {
        	// Example: three filled slots, delete one, leaving two children with index 1 still
        	// holding a picture, so an empty slot is added. If the last remaining child is already
        	// an empty slot, nothing is added.
        	addPicView(true);
	    }
	}
    
    @Override
    public void onPicClick(HomeworkAddPicView picView) {
        // Stays 0 when the clicked view is not found in picViews.
        int position = 0;
        if(picViews != null && picViews.size() > 0) {
            for(int i = 0; i < picViews.size(); i++) {
            	if(picView.getCreateTime() == picViews.get(i).getCreateTime()) {
            		position = i;
            		break;
            	}
            }
        }
        
        // The browser gets URLs from the sub-topic's saved answer pictures, not from the views, so
        // position lines up only while both are in the same order.
        ArrayList<String> imgs = new ArrayList<String>();
        if(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
        	for(int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); i++) {
        		imgs.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
        	}
        }
        
        // Opens the image browser plugin at the clicked picture's position.
        PlugActivator.getInstance().getPlugin(1, ImageBrowser.class)
                .showImages(getContext(), imgs, position);
    }
}
