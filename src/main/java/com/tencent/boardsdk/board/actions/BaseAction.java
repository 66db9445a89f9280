/*
 * Abstract base for board actions, holding the sequence, type, board id, normalized size,
 * timestamp and visibility that subclasses share. Subclasses write JSON in buildJsonData and read
 * it in initFromJsonData after calling this base version, which only logs. It also converts
 * colours between Android ARGB and the RGBA order used in JSON.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction
{
    /**
     * 动作顺序
     */
    protected long seq;
    /**
     * 动作类型
     */
    protected ActionType type;
    /**
     * 动作标识
     */
    protected String identifier;
    /**
     * 画板id
     */
    protected String boardId;

    /**
     * 归一化宽高
     */
    protected float normalizedWidth;
    protected float normalizedHeight;

    /**
     * 命令服务器时间戳
     */
    protected long timestamp;

    /**
     * Built from the runtime class, so log lines from subclasses carry the subclass name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 是否真正显示至画板
     */
    protected boolean isVisible = true;

    public BaseAction() { }

    public BaseAction(ActionType type, long seq)
    {
        this.type = type;
        this.seq = seq;
    }

    public long getSeq()
    {
        return seq;
    }

    protected void setSeq(long seq)
    {
        this.seq = seq;
    }

    public ActionType getType()
    {
        return type;
    }

    public void setType(ActionType type)
    {
        this.type = type;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BaseAction setNormalizedValue(float width, float height)
    {
        this.normalizedWidth = width;
        this.normalizedHeight = height;
        return this;
    }

    public float getNormalizedWidth()
    {
        return normalizedWidth;
    }

    public float getNormalizedHeight()
    {
        return normalizedHeight;
    }

    /**
     * 通过{@link JSONObject}构建action
     */
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        Logger.i(TAG, "initFromJsonData: " + data);
    }

    /**
     * 通过本地action数据构建{@link JSONObject}
     */
    public abstract JSONObject buildJsonData() throws JSONException;

    public String getBoardId()
    {
        return boardId;
    }

    public void setBoardId(String boardId)
    {
        this.boardId = boardId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    public void setVisible(boolean visible)
    {
        isVisible = visible;
    }

    /**
     * ARGB转为RGBA
     */
    public int transToJsonColor(int androidColor)
    {
        return ((androidColor >> 24) & 0xff) |
                (androidColor << 8);
    }

    /**
     * RGBA转为ARGB
     */
    public int transToAndroidColor(int jsonColor)
    {
        return ((jsonColor & 0xff) << 24)
                | ((jsonColor >> 8) & 0xffffff);
    }

    /**
     * Reads the current time from the manager when called, so JSON built later carries a later
     * time.
     */
    public long getServerTimeStamp()
    {
        return WhiteboardManager.getInstance().getTimestamp();
    }

    /**
     * Returns false for control and edit types such as revoke, clear, erase, drag, display, move
     * and page control, and true for all others. It switches on type, so type must be set first.
     */
    public boolean shoutPaint()
    {
        boolean shoundPaint = true;
        switch (type)
        {
            case REVOKE:
            case UNDO_REVOKE:
            case CLEAR:
            case CLEAR_DRAW:
            case LINE_ERASER:
            case DRAG:
            case DISPLAY:
            case SHAPE_MOVE:
            case PAGE_CTRL:
                shoundPaint = false;
                break;
            default:
                break;
        }
        return shoundPaint;
    }

    @Override
    public String toString()
    {
        return "BaseAction{" +
                "type=" + type +
                ", seq=" + seq +
                ", identifier='" + identifier + '\'' +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
