/*
 * Converts a whiteboard text element between a TextAction or Text shape, a report JSON object, and
 * back into a TextAction. The builders fill every field from their source and draw a fresh report
 * sequence. buildJsonData adds the text fields to the base object's content entry, and the JSON
 * constructor reverses that encoding. Scale travels multiplied by 100, and colors pass through
 * transToJsonColor on the way out and transToAndroidColor on the way in.
 */
package com.tencent.boardsdk.board.report;

import android.graphics.Typeface;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.TextAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Text;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板上报文字类型
 */
public class ReportText extends ReportBase {
    /**
     * 文字颜色。（#ff0000，#ffff00）
     */
    private int colorRGBA;

    /**
     * 文字缩放值，上报时乘以100。
     */
    private int scale;

    /**
     * 是否显示。不显示的文字将被隐藏。
     */
    private boolean hidden;

    /**
     * 发送时的文字的x坐标值。
     */
    private int x;

    /**
     * 发送时的文字的y坐标值。
     */
    private int y;

    /**
     * 文字字体。默认为“sans-serif”。
     */
    private String typeface = "sans-serif";

    /**
     * 字体样式
     */
    private int fontStyle = Typeface.NORMAL;

    /**
     * 文字大小
     */
    private int textSize;

    /**
     * 文字内容
     */
    private String text;

    /**
     * Creation timestamp taken from the source and sent as time; unlike updateTime, it is not
     * refreshed when the object is serialized.
     */
    protected long time;

    /**
     * 文字所属的序号
     */
    private long belongSeq;

    /**
     * Sets the report type so that an empty instance can then be filled by buildFromAction or
     * buildFromShape.
     */
    public ReportText() {
        super();
        type = ReportType.TEXT;
    }

    /**
     * Fields are read from jsonContent, which is available only after super has run. Required keys
     * throw JSONException when absent. belongSeq defaults to 0, typeface to sans-serif and
     * fontStyle to Typeface.NORMAL.
     */
    public ReportText(JSONObject data) throws JSONException {
        super(ReportType.TEXT, data);
        this.uid = jsonContent.getString("uid");
        this.time = jsonContent.getLong("time");
        this.belongSeq = jsonContent.optLong("belongSeq");
        this.colorRGBA = transToAndroidColor(jsonContent.getInt("colorRGBA"));
        // Integer division drops the fraction: a reported 150 becomes 1, which serializes back as
        // 100.
        this.scale = jsonContent.getInt("scale") / 100;
        // Only the value 1 hides the text; 0 or any other number shows it.
        this.hidden = 1 == jsonContent.getInt("hidden");
        this.x = jsonContent.getInt("x");
        this.y = jsonContent.getInt("y");
        typeface = jsonContent.optString("typeface", "sans-serif");
        fontStyle = jsonContent.optInt("fontStyle", Typeface.NORMAL);
        textSize= jsonContent.getInt("textSize");
        this.text = jsonContent.getString("text");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        // Extends the base output's content object in place; getJSONObject throws if the base
        // result has no content entry.
        JSONObject dataObject = super.buildJsonData();
        JSONObject jsonObject = dataObject.getJSONObject("content");
        jsonObject.put("belongSeq", belongSeq);
        jsonObject.put("uid", uid);
        jsonObject.put("colorRGBA", transToJsonColor(colorRGBA));
        jsonObject.put("scale", scale * 100);
        jsonObject.put("hidden", hidden ? 1 : 0);
        jsonObject.put("time", time);
        // A fresh timestamp is written on each call, not the stored updateTime field.
        jsonObject.put("updateTime", TimeUtils.genUpdateTimestamp());
        jsonObject.put("x", x);
        jsonObject.put("y", y);
        jsonObject.put("typeface", typeface);
        jsonObject.put("fontStyle", fontStyle);
        jsonObject.put("textSize", textSize);
        jsonObject.put("text", text);
        return dataObject;
    }

    @Override
    public ReportBase buildFromAction(BaseAction action) {
        // Only a TextAction fills the fields; any other action leaves this object unchanged and
        // still returns it. Each call that fills the fields draws a new sequence from
        // ReportBase.getReportSeq.
        if (action instanceof TextAction) {
            TextAction textAction = (TextAction) action;
            seq = ReportBase.getReportSeq();
            belongSeq = textAction.getBelongSeq();
            updateTime = TimeUtils.genUpdateTimestamp();
            time = textAction.getTimestamp();
            colorRGBA = textAction.getColor();
            textSize = textAction.getTextSize();
            scale = textAction.getScale();
            hidden = false;
            x = textAction.getX();
            y = textAction.getY();
            typeface = textAction.getTypeface();
            fontStyle = textAction.getFontStyle();
            textSize = textAction.getTextSize();
            text = textAction.getText();
            // Of the two builders, only this one sets boardId.
            boardId = textAction.getBoardId();
        }
        return this;
    }

    @Override
    public ReportBase buildFromShape(BaseShape shape) {
        // A null shape, or a shape that is not a Text, returns this unchanged.
        if (shape == null) {
            return this;
        }
        if (shape instanceof Text) {
            Text textAction = (Text) shape;
            seq = ReportBase.getReportSeq();
            belongSeq = textAction.getShapeSequence();
            time = textAction.getTimeStamp();
            updateTime = TimeUtils.genUpdateTimestamp();
            colorRGBA = textAction.getPaintColor();
            textSize = textAction.getTextSize();
            // Casts truncate toward zero: a scale of 1.5 becomes 1, and a start X of 12.9 becomes
            // 12.
            scale = (int) textAction.getScale();
            hidden = false;
            x = (int) textAction.getStartX();
            y = (int) textAction.getStartY();
            typeface = textAction.getTypeface();
            fontStyle = textAction.getFontStyle();
            textSize = textAction.getTextSize();
            text = textAction.getText();
        }
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        // Produces exactly one action. hidden is inverted into visibility and uid becomes the
        // identifier, while scale and boardId are not passed on.
        TextAction action = new TextAction(seq, text, x, y);
        action.setBelongSeq(belongSeq);
        action.setIdentifier(uid);
        action.setVisible(!hidden);
        action.setColor(colorRGBA);
        action.setTimestamp(time);
        action.setTextSize(textSize);
        action.setFontStyle(fontStyle);
        action.setTypeface(typeface);

        return Collections.<BaseAction>singletonList(action);
    }

    /**
     * These overrides only delegate to the base, so seq storage stays in ReportBase.
     */
    @Override
    public long getSeq() {
        return super.getSeq();
    }

    @Override
    public void setSeq(long seq) {
        super.setSeq(seq);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getColorRGBA() {
        return colorRGBA;
    }

    public void setColorRGBA(int colorRGBA) {
        this.colorRGBA = colorRGBA;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Includes the base fields seq, uid, updateTime and boardId, but not time or belongSeq.
     */
    @Override
    public String toString() {
        return "ReportText{" +
                "colorRGBA=" + colorRGBA +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", x=" + x +
                ", y=" + y +
                ", typeface='" + typeface + '\'' +
                ", fontStyle=" + fontStyle +
                ", textSize=" + textSize +
                ", text='" + text + '\'' +
                ", seq=" + seq +
                ", uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
