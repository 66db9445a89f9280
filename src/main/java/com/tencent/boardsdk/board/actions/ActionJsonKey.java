/*
 * Holds the JSON field names shared by the action classes when they build and read their JSON
 * messages. buildJsonData writes under these keys and initFromJsonData reads under them, so the
 * two stay in step only while both use these constants.
 */
package com.tencent.boardsdk.board.actions;

/**
 * json字段key
 */
public class ActionJsonKey
{
    public static final String JSON_X = "x";
    public static final String JSON_Y = "y";
    public static final String JSON_TIME = "time";
    public static final String JSON_TIMESTAMP = "timestamp";
    /**
     * Carries RGBA order: actions convert Android ARGB colours through transToJsonColor before
     * writing under this key.
     */
    public static final String JSON_COLOR = "color";
    public static final String JSON_THIN = "thin";
    public static final String JSON_ACTION = "action";
    public static final String JSON_BEGIN_POINT = "beginPoint";
    public static final String JSON_END_POINT = "endPoint";
    public static final String JSON_SCALE = "scale";
    public static final String JSON_XOFFSET = "xOffset";
    public static final String JSON_YOFFSET = "yOffset";
    public static final String JSON_R = "r";

    /**
     * The key string differs from the constant's name and is belongSeq, not seq.
     */
    public static final String JSON_SHAPE_SEQ = "belongSeq";

    public static final String JSON_LINES = "lines";
    public static final String JSON_OPERATOR = "operator";
    public static final String JSON_SEQ = "seq";
    public static final String JSON_TO_BOARDID = "toBoardId";
    public static final String JSON_BOARDID = "boardId";
    public static final String JSON_FILE_IDS = "fids";
    /**
     * Written and read as the integer 1 or 0, not as a JSON boolean.
     */
    public static final String JSON_IS_GLOBAL = "isGlobal";
    public static final String JSON_CORNER_RADIUS = "cornerRadius";
    public static final String JSON_FILL_RECT = "fillRect";

    public static final String JSON_DISPLAY = "display";
    public static final String JSON_TYPE = "type";

    /**
     * bg action
     */
    public static final String JSON_URL = "url";
    /**
     * Together with url and cleanBoard, read and written by BgImageAction as integers.
     */
    public static final String JSON_MODE = "mode";
    public static final String JSON_CLEANBOARD = "cleanBoard";

    public static final String JSON_MOVES = "moves";
    public static final String JSON_VALUE = "value";
    public static final String JSON_UID = "uid";

    public static final String JSON_TEXT = "text";

    public static final String JSON_DELETE_BOARDS = "deleteBoards";
    public static final String JSON_DELETE_FILES = "deleteFiles";
    public static final String JSON_ACTIONS = "actions";


    /**
     * cleandraws action
     */
    public static final String JSON_CLEANDRAWS_BOARDS = "boardId";

    /**
     * TextConfig
     */
    public static final String JSON_TEXT_SIZE = "textSize";
    public static final String JSON_TEXT_TYPEFACE = "typeface";
    public static final String JSON_TEXT_FONTSTYLE = "fontStyle";
}
