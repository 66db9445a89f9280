/*
 * Models one text item on a whiteboard and converts it to and from a JSON record. A record
 * received from elsewhere is applied with initFromJsonData, which fills every field. A local item
 * is built with the four-argument constructor and the setters, then serialized with buildJsonData.
 * Fields inherited from BaseAction, such as seq, type and timestamp, are filled first by the
 * parent's own parsing and then overwritten here.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAction extends BaseAction {

  private long belongSeq;
  protected int x;
  protected int y;
  String text = "";
  int textSize;
  int fontStyle = 0;
  String typeface = "sans-serif";
  /**
   * Whole-number multiplier that defaults to 1; in the JSON form it is carried multiplied by 100.
   */
  private int scale = 1;
  private int color;

  public TextAction() {
  }

  /**
   * Coordinates are cast to int, which truncates toward zero, so 12.9 becomes 12 and -0.5 becomes
   * 0.
   */
  public TextAction(long seq, String text, float x, float y) {
    super(ActionType.TEXT, seq);
    this.text = text;
    this.x = (int) x;
    this.y = (int) y;
  }

  @Override
  public void initFromJsonData(JSONObject jsonData) throws JSONException {
    super.initFromJsonData(jsonData);
    // Set here because the no-argument constructor never assigns a type, so a parsed action would
    // otherwise lack one.
    type = ActionType.TEXT;
    // The keys seq, belongSeq, textSize, time, x, y and text are required and throw JSONException
    // when missing. The keys color, scale, fontStyle and typeface fall back to defaults.
    seq = jsonData.getLong("seq");
    belongSeq = jsonData.getLong("belongSeq");
    // An absent color defaults to 0xFF before it is converted.
    int jsonColor = jsonData.optInt("color", 0xFF);
    color = transToAndroidColor(jsonColor);
    // This is integer division, so 250 reads as 2 and 99 reads as 0. An absent key gives 0, which
    // makes the scale 0.
    scale = jsonData.optInt("scale") / 100;
    textSize = jsonData.getInt("textSize");
    fontStyle = jsonData.optInt("fontStyle", 0);
    typeface = jsonData.optString("typeface", "sans-serif");
    timestamp = jsonData.getLong("time");
    x = jsonData.getInt("x");
    y = jsonData.getInt("y");
    text = jsonData.getString("text");
  }

  @Override
  public JSONObject buildJsonData() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("action", CmdDefinitions.BP_ACTION_TEXT);
    jsonObject.put("seq", seq);
    jsonObject.put("belongSeq", belongSeq);
    jsonObject.put("color", transToJsonColor(color));
    // Reverses the division done during parsing, so a scale of 2 is written as 200.
    jsonObject.put("scale", scale * 100);
    jsonObject.put("fontStyle", fontStyle);
    jsonObject.put("textSize", textSize);
    jsonObject.put("typeface", typeface);
    // Writes the value returned by getServerTimeStamp, not the timestamp field that parsing read
    // from the time key.
    jsonObject.put("time", getServerTimeStamp());
    jsonObject.put("x", x);
    jsonObject.put("y", y);
    jsonObject.put("text", text);

    return jsonObject;
  }

  public long getBelongSeq() {
    return belongSeq;
  }

  public void setBelongSeq(long belongSeq) {
    this.belongSeq = belongSeq;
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

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public int getFontStyle() {
    return fontStyle;
  }

  public void setFontStyle(int fontStyle) {
    this.fontStyle = fontStyle;
  }

  public String getTypeface() {
    return typeface;
  }

  public void setTypeface(String typeface) {
    this.typeface = typeface;
  }

  public int getScale() {
    return scale;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public String toString() {
    return "TextAction{" +
        "belongSeq=" + belongSeq +
        ", seq=" + seq +
        ", x=" + x +
        ", y=" + y +
        ", text='" + text + '\'' +
        ", textSize=" + textSize +
        ", fontStyle=" + fontStyle +
        ", typeface='" + typeface + '\'' +
        ", scale=" + scale +
        ", color=" + color +
        ", identifier='" + identifier + '\'' +
        ", boardId='" + boardId + '\'' +
        ", timestamp=" + timestamp +
        ", isVisible=" + isVisible +
        '}';
  }
}
