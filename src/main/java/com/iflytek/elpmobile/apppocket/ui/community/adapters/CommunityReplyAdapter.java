/*
 * Binds a list of community replies to rows. Each row shows the author's avatar, name, level and
 * date, the like count and state, the report state and the reply text, with a "//@name" quote of
 * the replied-to post when there is one. getView inflates or recycles a row, stores its holder in
 * the shared viewHolder field and then calls bindView, which reads that field, so the two must run
 * in that order. Taps on the like area go through onClick to likeReply, which sends the request
 * and updates the local like state on success. Taps on the reply area open the input pop, whose
 * submission goes to the listener set by setReplyListener.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.base.CircularImage;
import com.iflytek.elpmobile.apppocket.ui.community.utils.CommunityImageOptions;
import com.iflytek.elpmobile.apppocket.ui.community.activities.AccuseActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.apppocket.ui.community.model.PostReply;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.apppocket.ui.community.widget.CommunityDetailInputPop;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityReplyAdapter extends BaseAdapter implements android.view.View.OnClickListener, CommunityDetailInputPop.OnInputSubmitListener {

    /**
     * The constructor replaces this empty list with the caller's list, so later changes to that
     * list appear once notifyDataSetChanged runs.
     */
    private List<PostReply> replies = new ArrayList<PostReply>();
    private Context context;
    /**
     * Holder of the row currently being bound; getView sets it just before bindView reads it, so
     * it is only meaningful during that call.
     */
    private ReplyViewHolder viewHolder;
    /**
     * bindView compares this index with position + 1; at the default 0 no row matches, since
     * position + 1 is at least 1.
     */
    private int lastPosition = 0; // 最后一条回复的位置
    private DisplayImageOptions imageOptions = CommunityImageOptions.getAvatarImageOptions();
    private String replyFormat = "<font color='#333333'>%s//</font> <font color='#0288D1'>@%s</font><font color='#333333'>  %s</font>";
    private CommunityDetailInputPop inputPop;
    private OnReplyClickListener replyListener;
    /**
     * View the input pop is shown over, at the bottom center.
     */
    private View anchorView;

    /**
     * The input pop is built once here and reused for every reply, and the adapter registers
     * itself as its submit listener so onInputSubmit receives what the user sends.
     */
    public CommunityReplyAdapter(Context ctx, List<PostReply> replies, View anchorView) {
        this.context = ctx;
        this.replies = replies;
        this.anchorView = anchorView;

        inputPop = new CommunityDetailInputPop(ctx);
        inputPop.setAnimationStyle(R.style.BottomPopAnimationForShare);
        inputPop.setOnInputSubmitListener(this);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.community_my_message_item_v2, null);
            viewHolder = new ReplyViewHolder();
            viewHolder.personIcon = (CircularImage) convertView.findViewById(R.id.post_person_icon);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.post_person_name);
            viewHolder.postTime = (TextView) convertView.findViewById(R.id.post_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.comment_post_content);

            viewHolder.likeArea = (LinearLayout) convertView.findViewById(R.id.like_area);
            // Click listeners are attached only when a row is first inflated; recycled rows keep
            // them, and bindView refreshes the tags that onClick reads to find the row's data.
            viewHolder.likeArea.setOnClickListener(this);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.post_like_action);
            viewHolder.likeCountText = (TextView) convertView.findViewById(R.id.like_num);

            viewHolder.contentArea = convertView.findViewById(R.id.post_content_area);
            viewHolder.replyArea = (LinearLayout) convertView.findViewById(R.id.post_reply_action_Layout);
            viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.post_reply_action);
            viewHolder.replyArea.setOnClickListener(this);

            viewHolder.accuseArea = (LinearLayout) convertView.findViewById(R.id.post_accuse_action_layout);
            viewHolder.accuseIcon = (ImageView) convertView.findViewById(R.id.post_accuse_icon);
            viewHolder.accuseText = (TextView) convertView.findViewById(R.id.post_accuse_text);
            viewHolder.accuseArea.setOnClickListener(this);
            viewHolder.contentArea.setOnClickListener(this);

            viewHolder.dividerNormal = convertView.findViewById(R.id.divider_nor);
            viewHolder.dividerTop = convertView.findViewById(R.id.divider_top);

            viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.reply_list_item_top);

            viewHolder.levelText = (TextView) convertView.findViewById(R.id.thread_list_item_head_level); // 等级

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }
        // Stored so onClick can map a tapped like area back to its reply through
        // replies.get(position).
        viewHolder.position = position;
        bindView(position);

        return convertView;
    }

    /**
     * Takes effect only when each row is next bound, so visible rows change only after a
     * notifyDataSetChanged.
     */
    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    public void setInputHint(String hint) {
        // A null hint is ignored and the pop keeps its previous hint.
        if (hint != null) {
            inputPop.setHint(hint);
        }
    }

    /**
     * Fills the row held in viewHolder from replies.get(position); nothing is bound when the reply
     * or its author is missing.
     */
    private void bindView(int position) {
        final PostReply postReply = replies.get(position);
        ThreadInfo reply = null;
        if (postReply != null) {
            reply = postReply.reply;
        }
        if (reply != null && reply.user != null) {
            reply.pos = position;
            // The content and reply areas carry the PostReply while the like area carries the
            // holder, which is why onClick casts their tags differently.
            viewHolder.contentArea.setTag(postReply);
            viewHolder.replyArea.setTag(postReply); // 回复按钮
            viewHolder.accuseArea.setTag(postReply);
            viewHolder.likeArea.setTag(viewHolder);

            // The avatar's tag holds the reply id it was last loaded for, so rebinding the same
            // reply into the same row skips a new image request, while a recycled row that now
            // shows another reply reloads.
            if (viewHolder.personIcon.getTag() == null
                    || !viewHolder.personIcon.getTag().equals(reply.id)) {
                ImageLoader.getInstance().displayImage(reply.user.avatar, viewHolder.personIcon, imageOptions);
                viewHolder.personIcon.setTag(reply.id);
            }
            // 查看个人中心
            viewHolder.personIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The author is checked again when the avatar is tapped, because the listener
                    // reads postReply at that moment; an empty user id opens nothing.
                    if (postReply.reply != null && postReply.reply.user != null
                            && !TextUtils.isEmpty(postReply.reply.user.userId)) {
                        PersonalHomepageActivity.launch(context, postReply.reply.user.userId);
                    }
                }
            });

            // A date formatting failure is caught, so only the time text is skipped and the rest
            // of the row still binds.
            try {
                viewHolder.postTime.setText(DateTimeUtils.formatDate(reply.createTime, DateTimeUtils.DateFormater.DD.getValue()));
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }

            viewHolder.personName.setText(reply.user.userName);
            // Counts below 1, negatives included, show "0"; a count of 5 shows "5".
            viewHolder.likeCountText.setText(reply.likeCount < 1 ? "0" : "" + reply.likeCount + "");
            viewHolder.likeArea.setVisibility(View.VISIBLE);

            if (reply.like) {
                viewHolder.likeCountText.setTextColor(Color.parseColor("#ff6d51"));
                viewHolder.likeIcon.setImageResource(R.drawable.icon_smallzan_pressed);
            } else {
                viewHolder.likeCountText.setTextColor(Color.parseColor("#c5c9ce"));
                viewHolder.likeIcon.setImageResource(R.drawable.icon_smallzan_normal);
            }
            // Same two-state styling as the like marker, driven by reply.report.
            if (reply.report) {
                viewHolder.accuseIcon.setImageResource(R.drawable.icon_jubao_hover);
                viewHolder.accuseText.setTextColor(Color.parseColor("#ff6d51"));
            } else {
                viewHolder.accuseIcon.setImageResource(R.drawable.icon_jubao_normal);
                viewHolder.accuseText.setTextColor(Color.parseColor("#c5c9ce"));
            }

            // The quoted form is used only when the replied-to post and its author are both
            // present.
            if (postReply.post != null && postReply.post.user != null) {

                // Both texts may be JSON: when parsing yields null the raw content string is used,
                // and when it succeeds with an empty content field the text stays "".
                ThreadInfo.Content content = ThreadInfo.getContentFormJson(reply.content);
                ThreadInfo.Content replyContent = ThreadInfo.getContentFormJson(postReply.post.content);
                String source = "";
                if (content == null) {
                    source = reply.content;
                } else {
                    if (!TextUtils.isEmpty(content.content)) {
                        source = content.content;
                    }
                }
                String target = "";
                // The replied-to text is resolved the same way. All three values are HTML-escaped
                // before they go into replyFormat, so only the format's own font tags are
                // rendered.
                if (replyContent == null) {
                    target = postReply.post.content;
                } else {
                    if (!TextUtils.isEmpty(replyContent.content)) {
                        target = replyContent.content;
                    }
                }
                // 回复内容//@被回复人 被回复内容
                viewHolder.contentText.setText(Html.fromHtml(String.format(replyFormat, escapeHtml(source),
                        escapeHtml(postReply.post.user.userName), escapeHtml(target))));
                viewHolder.contentText.setVisibility(View.VISIBLE);
            } else {
                // Without a replied-to post, only the reply's own text is resolved the same way
                // and set as plain text rather than HTML.
                ThreadInfo.Content content = ThreadInfo.getContentFormJson(reply.content);
                String source = "";
                if (content == null) {
                    source = reply.content;
                } else {
                    if (!TextUtils.isEmpty(content.content)) {
                        source = content.content;
                    }
                }
                // An empty result clears the text view and hides it.
                if (!TextUtils.isEmpty(source)) {
                    viewHolder.contentText.setText(source);
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.contentText.setText("");
                    viewHolder.contentText.setVisibility(View.GONE);
                }
            }

            // The row just before lastPosition gets the top divider instead of the normal one;
            // with lastPosition 3, row 2 shows dividerTop and all other rows show dividerNormal.
            if (position + 1 == lastPosition) {
                viewHolder.dividerNormal.setVisibility(View.GONE);
                viewHolder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerNormal.setVisibility(View.VISIBLE);
                viewHolder.dividerTop.setVisibility(View.GONE);
            }

            // The top icon shows only for replies with isTop set.
            if (reply.isTop) {
                viewHolder.topIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topIcon.setVisibility(View.GONE);
            }

            // The level badge reads "Lv." plus scoreLevel, e.g. "Lv.3", and is hidden when
            // extraData is null or scoreLevel is empty.
            if (reply.extraData != null) {   // 等级
                if (!TextUtils.isEmpty(reply.extraData.scoreLevel)) {
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    viewHolder.levelText.setText("Lv." + reply.extraData.scoreLevel);
                } else {
                    viewHolder.levelText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.levelText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 转义用户文本，避免其被当作 HTML 解析
     */
    private static String escapeHtml(String text) {
        // htmlEncode turns characters such as < and & into entities, e.g. "<b>" becomes
        // "&lt;b&gt;", so user text shows literally inside the format's markup; null passes
        // through as null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_area:
                ReplyViewHolder viewHolder = (ReplyViewHolder) v.getTag();
                // Only an unliked reply sends a request, so tapping an already-liked reply does
                // nothing.
                boolean like = replies.get(viewHolder.position).reply.like;
                if (!like) {
                    likeReply(v);
                }
                break;
            case R.id.post_accuse_action_layout:
                PostReply post = (PostReply) v.getTag();
                // The author name defaults to "" when any link from the PostReply to the user name
                // is null.
                String userName = "";
                if (post != null && post.reply != null && post.reply.user != null
                        && post.reply.user.userName != null) {
                    userName = post.reply.user.userName;
                }
                AccuseActivity.launch(context, post.reply, userName);
                break;
            case R.id.post_content_area:
            case R.id.post_reply_action_Layout:
                // The content area and the reply button both carry the PostReply and open the same
                // input pop.
                PostReply postReply = (PostReply) v.getTag();
                showInputPop(postReply);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the opposite of the reply's current like state for the reply behind the tapped like
     * area. The local model changes only in onSuccess, so a failed request leaves the row as it
     * was.
     */
    private void likeReply(View v) {

        final ReplyViewHolder viewHolder = (ReplyViewHolder) v.getTag();
        final PostReply postReply = replies.get(viewHolder.position);

        HashMap<String, String> params = new HashMap<String, String>();
        // Reports analytics event "1004" for the community module, with an empty parameter map,
        // before the request is sent.
        LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name,
                "1004",
                params);

        AppEngine.getInstance().getNetworkManager().likePost(
                context,
                postReply.reply.id,
                !postReply.reply.like,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // These defaults hold when the result is null or lacks either key; a JSON
                        // error is caught and stops parsing at the point where it occurs.
                        int addScore = 0;
                        String addScoreInfo = "";
                        if (result != null) {
                            try {
                                JSONObject jo = new JSONObject(result.toString());
                                if (jo.has("addScore"))
                                    addScore = jo.getInt("addScore");
                                if (jo.has("addScoreInfo"))
                                    addScoreInfo = jo.getString("addScoreInfo");
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        // Flips the flag and the count from the current local state: a liked reply
                        // becomes unliked with one less like, otherwise it becomes liked with one
                        // more. A positive addScore shows the server's addScoreInfo instead of the
                        // plain success text.
                        if (postReply.reply.like) {
                            postReply.reply.like = false;
                            postReply.reply.likeCount--;
                            CustomToast.show(context, "取消点赞成功", Toast.LENGTH_SHORT);
                        } else {
                            postReply.reply.likeCount++;
                            postReply.reply.like = true;
                            if (addScore > 0)
                                CustomToast.show(context, addScoreInfo, Toast.LENGTH_SHORT);
                            else
                                CustomToast.show(context, "点赞成功", Toast.LENGTH_SHORT);
                        }
                        // Makes the list call getView again for visible rows, so the icon, color
                        // and count show the new state.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The error message from the request callback is shown as is, and the
                        // local state stays unchanged.
                        CustomToast.show(context, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 显示评论框
     *
     * @param reply 回复的帖子数据模型
     */
    private void showInputPop(PostReply reply) {
        // Points the shared pop at the tapped reply, clears any earlier input and shows the pop at
        // the bottom center of anchorView, then shows a long toast with the community_nobind_pl
        // string.
        inputPop.setReply(reply);
        if (inputPop != null) {
            inputPop.resetInput();
            inputPop.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        CustomToast.show(context, context.getString(R.string.community_nobind_pl), Toast.LENGTH_LONG);
    }

    /**
     * 回复别人点击（提交评论）
     *
     * @param postReply 回复的对象
     */
    @Override
    public void onInputSubmit(PostReply postReply) {
        // When no listener is registered, the submission is dropped.
        if (replyListener != null) {
            replyListener.onReplyClick(postReply);
        }
    }


    /**
     * Cached as the row view's tag; position is rewritten on every bind so onClick resolves the
     * right reply.
     */
    class ReplyViewHolder {
        public CircularImage personIcon;
        public TextView personName;
        public TextView postTime;
        public TextView contentText;    // 帖子内容
        public View contentArea; // 回复它（它回复你）
        public LinearLayout replyArea;
        public ImageView replyIcon;
        public LinearLayout likeArea;
        public TextView likeCountText;
        public ImageView likeIcon;
        public ImageView accuseIcon;
        public TextView accuseText;
        public LinearLayout accuseArea;

        public View dividerNormal;
        public View dividerTop;

        public ImageView topIcon;

        public int position;

        public TextView levelText;
    }

    /**
     * 点击回复别人监听器
     */
    public interface OnReplyClickListener {
        /**
         * @param postReply 回复对象的model
         */
        public void onReplyClick(PostReply postReply);

    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

}
