/*
 * Binds a list of Lession items into RecyclerView rows. Each row shows a zero-padded sort number,
 * the title, the time range and a status line chosen from the live status. Every bound row and its
 * join button carry their adapter position as an Integer tag, which the two shared click listeners
 * read back to find the lesson in mList. A row tap opens the chapter screen. The join button
 * appears only on the first row, when that row is not in playback state; it either hands the
 * lesson to the registered OnJoinLiveRoomListener or shows a toast, based on the selected flag
 * that showJoinLiveRoom set during binding. updateLessonStatus lets the host mark one lesson as
 * viewed and rebind just that row.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.utils.LessonLiveUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LessonInfoAdapter extends RecyclerView.Adapter<LessonInfoAdapter.LessonInfoViewHolder> {
    private Context             mContext;
    /**
     * Holds either the caller's list or an empty list, assigned directly, so updateLessonStatus
     * changes the caller's Lession objects. It stays null when the constructor got a null context.
     */
    private List<Lession>       mList;
    /**
     * Course-level title passed to the chapter screen; when it is empty, each lesson's own title
     * is used instead.
     */
    private String              mCourseTitle;
    private OnJoinLiveRoomListener mJoinLiveRoomListener;

    /**
     * One listener is shared by every row. The tag set in onBindViewHolder supplies the position,
     * and a tag of any other type is ignored.
     */
    private View.OnClickListener mItemListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object  tagObj  = v.getTag();
            if( tagObj instanceof Integer ){
                int position  = ( Integer )( tagObj );
                Lession lession  = mList.get( position );
                if( null != lession ){
                    String title = TextUtils.isEmpty( mCourseTitle ) ? lession.getTitle() : mCourseTitle;
                    NewCourseChapterActivity.start( mContext, title, lession.getId(), position, false );
                }
            }
        }
    };

    /**
     * The selected state comes from showJoinLiveRoom. True means LessonLiveUtils reported the
     * lesson live now, so the lesson goes to the listener, and nothing happens if none is set.
     * False shows the not-begun toast for 3000 ms.
     */
    private View.OnClickListener mClickJoinRoomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object  tagObj  = v.getTag();
            if( tagObj instanceof Integer ){
                int position  = ( Integer )( tagObj );
                boolean isSelected= v.isSelected();
                Lession lession = mList.get( position );

                if (isSelected) {
                    if (mJoinLiveRoomListener != null) {
                        mJoinLiveRoomListener.enterLiveRoom(lession);
                    }
                } else {
                    CustomToast.show(mContext, mContext.getResources().getString(PocketResources.StringRes.pocket_course_begin_toast), 3000);
                }
            }
        }
    };

    /**
     * Scans from the top for the first lesson whose id equals lessonId (TextUtils.equals, so two
     * nulls match), marks it viewed and rebinds only that row. A lesson with live status 2 then
     * shows the playback text and colour. Later lessons with the same id are left untouched.
     */
    public void updateLessonStatus(String lessonId) {
        int max = getItemCount();
        for (int i= 0; i < max; i++) {
            Lession lession = mList.get(i);
            if (TextUtils.equals(lession.getId(), lessonId)) {
                lession.setViewed(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * With a null context nothing is assigned and mList stays null; getItemCount then reports 0.
     */
    public LessonInfoAdapter( Context context, List<Lession> lessionList, String courseName ){
        if( null != context ){
            mContext    = context;
            mList       = ( null == lessionList ) ? new ArrayList<Lession>( ) : lessionList;
            mCourseTitle= courseName;
        }
    }

    @NonNull
    @Override
    public LessonInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View    itemView = LayoutInflater.from( mContext ).inflate( PocketResources.Layout.item_course_home_page_lesson, parent, false );
        LessonInfoViewHolder    holder  = new LessonInfoViewHolder( itemView );
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LessonInfoViewHolder holder, int position) {
        // Tag and listener are set again on every bind because a recycled holder may now sit at a
        // different position.
        holder.itemView.setTag( position );
        holder.itemView.setOnClickListener( mItemListener );

        Lession lession         = mList.get( position );

        // The trailing dot makes the decimal separator always appear, and "00" pads to two digits.
        // Sort 3 gives "03.", 12 gives "12." and 123 gives "123.", using the default locale's
        // separator.
        String  pattern         = "00.";
        DecimalFormat   numFmt  = new DecimalFormat( pattern );
        holder.chapter.setText( numFmt.format( lession.getSort() ) );
        holder.name.setText( lession.getTitle( ) );
        holder.time.setText( TimeFormatUtils.formatTimeRange( lession.getBeginTime(), lession.getEndTime() ) );
        // Resets the row to the non-join layout first, since a recycled holder may still show the
        // join button from position 0. The status branches below switch it back only where needed.
        holder.llRightContainer.setVisibility(View.VISIBLE);
        holder.tvJoinLiveRoom.setVisibility(View.GONE);
        holder.tvJoinLiveRoom.setTag( position );
        holder.tvJoinLiveRoom.setOnClickListener( mClickJoinRoomListener );
        // Status 2 is the playback case: the text and colour show whether the lesson was viewed,
        // and a watch-progress line appears. Every other status gets the same not-updated text and
        // may show the join button.
        if( lession.getLiveStatus() == 2 ) {
            if (lession.isViewed()) {
                holder.state.setTextColor(mContext.getResources().getColor(PocketResources.Color2.subject2_color));
                holder.state.setText(mContext.getString(PocketResources.StringRes.str_pocket_see_play_back));
            } else {
                holder.state.setTextColor(mContext.getResources().getColor(PocketResources.Color2.pocket_class_is_having_color));
                holder.state.setText(mContext.getString(PocketResources.StringRes.str_pocket_course_not_see));
            }
            // 显示播放进度
            holder.playProgressTv.setVisibility(View.VISIBLE);

            String str = mContext.getString(PocketResources.StringRes.course_homepage_playback_watch_progress_text);
            // The trailing spaces after the percent sign depend on the progress string's length:
            // one character gets four spaces, two characters get two, and any other length or null
            // gets none. For "7" the second format argument is "%    ". A null progress is shown
            // as "0".
            String progress = "%";
            if(lession.getProgress() != null){
                if(lession.getProgress().length() == 1){
                    progress = "%    ";
                }else if(lession.getProgress().length() == 2){
                    progress = "%  ";
                }
            }
            holder.playProgressTv.setText(String.format(str, lession.getProgress() == null ? "0" : lession.getProgress(), progress));
        }else if( lession.getLiveStatus() == 3 ){
            holder.state.setTextColor(mContext.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            holder.state.setText(mContext.getString(PocketResources.StringRes.str_pocket_course_not_updated));
            holder.playProgressTv.setVisibility(View.GONE);
            showJoinLiveRoom(holder, position);
        }else if( lession.getLiveStatus() == 1 ){
            holder.state.setTextColor(mContext.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            holder.state.setText(mContext.getString(PocketResources.StringRes.str_pocket_course_not_updated));
            holder.playProgressTv.setVisibility(View.GONE);
            showJoinLiveRoom(holder, position);
        }else{
            holder.state.setTextColor(mContext.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            holder.state.setText( mContext.getString( PocketResources.StringRes.str_pocket_course_not_updated ) );
            holder.playProgressTv.setVisibility(View.GONE);
            showJoinLiveRoom(holder,position);
        }


    }

    /**
     *  是否显示进入直播
     * @param holder
     * @param position
     */
    private void showJoinLiveRoom(LessonInfoViewHolder holder,int position){
        // Only the first row can show the join button, and there it replaces the right-hand
        // container. Every other row keeps the container.
        if( position == 0 ){
            holder.llRightContainer.setVisibility(View.GONE);
            holder.tvJoinLiveRoom.setVisibility(View.VISIBLE);

            // The selected flag is also the state that mClickJoinRoomListener reads, so the colour
            // and the click behaviour always agree for this bind.
            if (LessonLiveUtils.isLiveNow(mList.get(position))) {
                holder.tvJoinLiveRoom.setSelected(true);
                holder.tvJoinLiveRoom.setTextColor(mContext.getResources().getColor(PocketResources.Color2.subject2_color));
            } else {
                holder.tvJoinLiveRoom.setSelected(false);
                holder.tvJoinLiveRoom.setTextColor(mContext.getResources().getColor(PocketResources.Color2.pocket_class_not_live_color));
            }

        }else{
            holder.llRightContainer.setVisibility(View.VISIBLE);
            holder.tvJoinLiveRoom.setVisibility(View.GONE);
        }
    }

    public void setOnJoinLiveRoomListener(OnJoinLiveRoomListener l) {
        mJoinLiveRoomListener = l;
    }

    @Override
    public int getItemCount() {
        return (null == mList ) ? 0 : mList.size( );
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById.
     */
    class  LessonInfoViewHolder extends RecyclerView.ViewHolder{
        TextView  name;
        TextView  time;
        TextView  chapter;
        TextView  state;
        TextView  playProgressTv;//播放进度显示
        TextView  tvJoinLiveRoom;
        LinearLayout llRightContainer;
        public LessonInfoViewHolder( View v ){
            super(v);
            name    = ( TextView )v.findViewById( PocketResources.Id.tv_lesson_name );
            time    = ( TextView )v.findViewById( PocketResources.Id.tv_lesson_time );
            chapter = ( TextView )v.findViewById( PocketResources.Id.tv_lesson_chapter );
            state   = ( TextView )v.findViewById( PocketResources.Id.tv_lesson_status );
            playProgressTv= ( TextView )v.findViewById( PocketResources.Id.tv_play_progress);
            tvJoinLiveRoom= ( TextView )v.findViewById( PocketResources.Id.tv_join_live_room );
            llRightContainer=( LinearLayout)v.findViewById( PocketResources.Id.ll_right_container );
        }
    }

    public interface OnJoinLiveRoomListener {
        void enterLiveRoom(Lession lession);
    }
}
