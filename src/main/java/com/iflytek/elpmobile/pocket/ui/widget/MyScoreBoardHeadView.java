/*
 * The header of the score board page shows the current user's photo, name, rank and score. The
 * constructors inflate the layout and then look up the four views. setViewData fills all of them
 * from one StudentScoreBoardDetailInfo and can be called again to refresh the header. The photo is
 * loaded from a URL through ImageLoader2, with a default drawable as its placeholder.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;

/**
 *  积分排名页面's  head view of the score board  ;
 *
 */

public class MyScoreBoardHeadView extends LinearLayout {


    /**
     * This is kept only so the constructor can inflate the layout.
     */
    private Context mContext;
    private ImageView mUserPhotoIv; // user photo
    private TextView mNameTv ;      // user name
    private TextView mRankTv;       // user rank
    private TextView mScoreTv;      // user score

    public MyScoreBoardHeadView(Context context) {
        this(context, null);
    }

    public MyScoreBoardHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here with null attributes and a default style of 0.
     */
    public MyScoreBoardHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        LayoutInflater.from(mContext).inflate(PocketResources.Layout.my_score_board_head_view, this);

        setOrientation(VERTICAL);

        // initView must follow the inflate call, or the id lookups find nothing.
        initView();
    }


    private void initView(){
        mUserPhotoIv = (ImageView) findViewById(PocketResources.Id.user_photo_tv);
        mNameTv = (TextView)findViewById(PocketResources.Id.my_name_tv);
        mRankTv = (TextView)findViewById(PocketResources.Id.my_rank_tv);
        mScoreTv = (TextView)findViewById(PocketResources.Id.my_score_tv);
    }


    /**
     * The info is dereferenced without a check, so it must not be null.
     */
    public void setViewData(StudentScoreBoardDetailInfo mInfo ){

       //Image first
        ImageLoader2.displayImage ( mInfo.getUrl(),
                            mUserPhotoIv,
                            ImageLoader2.createOptions(PocketResources.DrawableRes2.score_board_head_default));

        mNameTv.setText(mInfo.getName());
        // The rank gets a fixed text prefix and the score a fixed suffix through string
        // concatenation; for example, rank 5 and score 120 give "排行5" and "120积分".
        mRankTv.setText("排行" +mInfo.getRank());
        mScoreTv.setText(mInfo.getScore() + "积分");

    }





}
