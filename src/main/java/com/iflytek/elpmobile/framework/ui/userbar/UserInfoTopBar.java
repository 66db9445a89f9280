/*
 * Builds a top bar that shows a user's avatar, name, school and class, level, VIP days and VIP
 * badge, along with back and menu buttons and a red-dot marker on the menu. Both constructors run
 * init, which inflates the layout into this view and caches every child view. All setters
 * therefore work only after construction and assume those ids exist in the layout. One shared
 * click listener routes back, menu and avatar taps by view id to a single UserInfoTopBarListener,
 * and taps are dropped while no listener is set.
 */
package com.iflytek.elpmobile.framework.ui.userbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

public class UserInfoTopBar extends FrameLayout{
	
	/**
	 * Callback for the three tappable parts; the bar holds one instance at a time, replaced by
	 * each call to setUserInfoTopBarListener.
	 */
	public static interface UserInfoTopBarListener{
		void onBackButtonClicked();
		void onAvatarClicked();
		void onMenuButtonClicked();
	}
	
	private UserInfoTopBarListener mListener;
	
	private ViewGroup mContainer;
	private ViewGroup mBackButton;
	private RelativeLayout mMenuButton;
	private ImageView mMenuButtonRedPoint;
	private ImageView mAvatar;	
	private TextView mName;
	private TextView mVipDays;
	
	private TextView mTxtSchoolInfo, mTxtClassInfo;
	
	
	private TextView mUserLevel;
	
	
	private ImageView mVipLogo;
	
	public UserInfoTopBar(Context context){
		super(context);
		init(context);
	}
	
	public UserInfoTopBar(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	
	private void init(Context context){
		
		// With attachToRoot true, inflate returns the root, so mContainer is this bar itself and
		// the lookups through mContainer and the plain findViewById calls below search the same
		// tree.
		mContainer = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_user_top_bar, this, true);
		mAvatar = (ImageView) mContainer.findViewById(AppResources.ResId.user_info_top_bar_avatar);
		mName = (TextView) mContainer.findViewById(AppResources.ResId.user_info_top_bar_name);
		mTxtSchoolInfo=  (TextView) mContainer.findViewById(AppResources.ResId.txt_user_school);
		mTxtClassInfo = (TextView) mContainer.findViewById(AppResources.ResId.txt_user_cls_info);
		
		
		mUserLevel = (TextView) mContainer.findViewById(AppResources.ResId.user_info_top_bar_level);
		
		mVipDays = (TextView) mContainer.findViewById(AppResources.ResId.user_info_top_bar_vip_days);
		mMenuButton = (RelativeLayout)findViewById(AppResources.ResId.user_info_top_bar_menu);
		mMenuButtonRedPoint = (ImageView) findViewById(AppResources.ResId.user_info_top_bar_menu_red_point);

		mBackButton = (ViewGroup) findViewById(AppResources.ResId.user_info_top_bar_back);
		
		mVipLogo = (ImageView) findViewById(AppResources.ResId.usr_info_vip_logo);
		//initialize events
		mBackButton.setOnClickListener(mOnClickListener);
		mMenuButton.setOnClickListener(mOnClickListener);
		mAvatar.setOnClickListener(mOnClickListener);

	}
	
	public void setUserInfoTopBarListener(UserInfoTopBarListener listener){
		mListener = listener;
	}
	
	/**
	 * Only the avatar and the name are applied here; school and class text is set through
	 * setSchoolAndClass.
	 */
	public void setBaseInfo(String headPhoto, String userName, String schoolName)
	{
		loadAvatar(headPhoto);
		setName(userName);
	}
	
	public void loadAvatar(String path)
	{
		// Loads through ImageLoader2 with the user drawable given to the display options as the
		// default image.
		ImageLoader2.displayImage(path, mAvatar, ImageLoader2.createOptions(AppResources.DrawableRes2.user, true, true));
	}
	
	public void setAvatar(Bitmap bitmap){
		mAvatar.setImageBitmap(bitmap);
	}
	
	public void setAvatar(int resId){
		mAvatar.setImageResource(resId);
	}
	
	/**
	 * For 30 this writes (VIP剩余:30天); visibility is left unchanged, so after setVipDasysGone the
	 * text stays hidden.
	 */
	public void setVipDasys(int days)
	{
		mVipDays.setText("(VIP剩余:"+days+"天)");
	}
	public void setVipDasysGone()
	{
		mVipDays.setVisibility(View.GONE);
	}
	
	public void setName(CharSequence text){
		mName.setText(text);;
	}
	
	/**
	 * Class and student number share one line, so ("3班", "12") gives "3班 学号:12"; a null argument
	 * is concatenated as the text null.
	 */
	public void setSchoolAndClass(String school, String classs, String stuNum)
	{
		mTxtSchoolInfo.setText(school);
		mTxtClassInfo.setText(classs+" 学号:"+stuNum);
	}
		
	/**
	 * Level 5 shows as LV.5.
	 */
	public void setUserLevel(int level)
	{
		mUserLevel.setText("LV."+level);
	}
	
	public void setVipState(boolean isVip)
	{
		if(isVip)
		{
			mVipLogo.setVisibility(View.VISIBLE);
		}else{
			mVipLogo.setVisibility(View.GONE);
		}
	}
	
	public View getMenuButton(){
		return mMenuButton;
	}
	
	public void showMenuRedPoint(){
		Logger.log("UserInfoTopBar","showMenuRedPoint run");
		mMenuButtonRedPoint.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike GONE, INVISIBLE keeps the dot's space reserved in the layout.
	 */
	public void hideMenuRedPoint(){
		Logger.log("UserInfoTopBar","hideMenuRedPoint run");
		mMenuButtonRedPoint.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Serves back, menu and avatar; the ids compared must match those used to find the views in
	 * init, and any other id is ignored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(mListener != null){
				int id = v.getId();
				if(id == AppResources.ResId.user_info_top_bar_menu){
					mListener.onMenuButtonClicked();
				}else if(id == AppResources.ResId.user_info_top_bar_avatar){
					mListener.onAvatarClicked();
				}else if ( id == AppResources.ResId.user_info_top_bar_back){
					mListener.onBackButtonClicked();
				}
			}
		}
		
	};
}
