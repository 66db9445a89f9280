/*
 * Converts whiteboard drawing events in both directions. A remote event's JSON is parsed into
 * typed actions through a numeric action code. A local event's actions are turned into a list of
 * report records, and each significant action also posts a log entry to WhiteboardReportHandler. A
 * freehand stroke arrives as START, MOVE… and END actions, which are assembled into one line
 * record held in a static field, so the stroke can span several events. Board id and user id for
 * reports come from WhiteboardManager's current state rather than from the event itself.
 */
package com.tencent.boardsdk.board;

import android.util.Log;

import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.BgColorAction;
import com.tencent.boardsdk.board.actions.BgImageAction;
import com.tencent.boardsdk.board.actions.CircleAction;
import com.tencent.boardsdk.board.actions.ClearAction;
import com.tencent.boardsdk.board.actions.ClearBgAction;
import com.tencent.boardsdk.board.actions.ClearDrawAction;
import com.tencent.boardsdk.board.actions.ClearGroupDrawAction;
import com.tencent.boardsdk.board.actions.CmdDefinitions;
import com.tencent.boardsdk.board.actions.DisplayAction;
import com.tencent.boardsdk.board.actions.DragAction;
import com.tencent.boardsdk.board.actions.EndPointAction;
import com.tencent.boardsdk.board.actions.LaserAction;
import com.tencent.boardsdk.board.actions.LaserEndAction;
import com.tencent.boardsdk.board.actions.LineAction;
import com.tencent.boardsdk.board.actions.MovePointActiion;
import com.tencent.boardsdk.board.actions.PageCtrlAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.actions.RectangleAction;
import com.tencent.boardsdk.board.actions.ShapeMoveAction;
import com.tencent.boardsdk.board.actions.StartPointAction;
import com.tencent.boardsdk.board.actions.TextAction;
import com.tencent.boardsdk.board.report.ReportAddLine;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.board.report.ReportBgColor;
import com.tencent.boardsdk.board.report.ReportClearDraws;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.report.ReportDisplayLine;
import com.tencent.boardsdk.board.report.ReportDrag;
import com.tencent.boardsdk.board.report.ReportGlobalBgColor;
import com.tencent.boardsdk.board.report.ReportImage;
import com.tencent.boardsdk.board.report.ReportPageCtrl;
import com.tencent.boardsdk.board.report.ReportPatternCircle;
import com.tencent.boardsdk.board.report.ReportPatternLine;
import com.tencent.boardsdk.board.report.ReportPatternRectangle;
import com.tencent.boardsdk.board.report.ReportPoint;
import com.tencent.boardsdk.board.report.ReportText;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteboardEvent {
    private static final String TAG = "WhiteboardEvent";
    private static int reportSeq = 0;
    /**
     * Static, so it is shared by every instance. A line opened by START in one event is extended
     * by MOVE and closed by END in later events, and it stays null between strokes.
     */
    private static ReportAddLine curLine = null;
    private String operator;
    private String boardId;
    private List<BaseAction> actions;

    public WhiteboardEvent(String operator) {
        this.operator = operator;
        // Events created without a board id are tagged "#DEFAULT".
        this.boardId = "#DEFAULT";
        this.actions = new LinkedList<>();
    }

    public WhiteboardEvent(String operator, String boardId) {
        this.operator = operator;
        this.boardId = boardId;
        this.actions = new LinkedList<>();
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public List<BaseAction> getActions() {
        return this.actions;
    }

    public void addAction(BaseAction action) {
        this.actions.add(action);
    }

    /**
     * Reads operator, boardId and the actions array, then stamps every parsed action with that
     * operator and board id before appending it. Actions with an unknown code are dropped without
     * error, and existing entries in actions are kept, so calling this twice accumulates.
     */
    public void initFromJsonData(JSONObject object) throws JSONException {
        if (object.has("operator") || object.has("boardId")) {
            this.operator = object.getString("operator");
            this.boardId = object.getString("boardId");

            JSONArray array = object.getJSONArray("actions");
            if (array == null) {
                Log.e("WhiteboardEvent", "no action array");
            } else {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject actionJson = array.getJSONObject(i);

                    BaseAction action = parseActionValue(actionJson);
                    if (action != null) {
                        action.setIdentifier(operator);
                        action.setBoardId(boardId);
                        Log.i("WhiteboardEvent", "initFromJsonData: " + action.toString());
                        actions.add(action);
                    }
                }
            }
        }

    }

    /**
     * Writes boardId, operator and each action's own JSON in list order. This is the shape that
     * initFromJsonData reads back.
     */
    public JSONObject buildJsonData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("boardId", this.boardId);
        object.put("operator", this.operator);

        JSONArray array = new JSONArray();
        for (BaseAction action : actions) {
            array.put(action.buildJsonData());
        }
        object.put("actions", array);
        return object;
    }

    /**
     * Maps the "action" code to an empty action object, which then fills itself from the same
     * JSON. Codes with no case here (for example 4, 5 or 104) return null, and the caller skips
     * them.
     */
    private BaseAction parseActionValue(JSONObject object) throws JSONException {

        int actionType = object.getInt("action");

        // wire codes of the action types
        BaseAction packetAction = null;
        switch (actionType) {
            case CmdDefinitions.BP_ACTION_POINT_BEGIN:
                packetAction = new StartPointAction();
                break;
            case CmdDefinitions.BP_ACTION_POINT_MOVE:
                packetAction = new MovePointActiion();
                break;
            case CmdDefinitions.BP_ACTION_POINT_END:
                packetAction = new EndPointAction();
                break;
            case CmdDefinitions.BP_ACTION_LASER:
                packetAction = new LaserAction();
                break;
            case CmdDefinitions.BP_ACTION_CANCEL_LASER:
                packetAction = new LaserEndAction();
                break;
            case CmdDefinitions.BP_ACTION_DISPLAY:
                packetAction = new DisplayAction();
                break;
            case CmdDefinitions.BP_ACTION_MOVE_SHAPE:
                packetAction = new ShapeMoveAction();
                break;
            case CmdDefinitions.BP_ACTION_LINE:
                packetAction = new LineAction();
                break;
            case CmdDefinitions.BP_ACTION_CIRCLE:
                packetAction = new CircleAction();
                break;
            case CmdDefinitions.BP_ACTION_RECT:
                packetAction = new RectangleAction();
                break;
            case CmdDefinitions.BP_ACTION_TEXT:
                packetAction = new TextAction();
                break;
            case CmdDefinitions.BP_ACTION_CLEAR:
                packetAction = new ClearAction();
                break;
            case CmdDefinitions.BP_ACTION_CLEAR_DRAW:
                packetAction = new ClearDrawAction();
                break;
            case CmdDefinitions.BP_ACTION_CLEAR_GROUP_DRAW:
                packetAction = new ClearGroupDrawAction();
                break;
            case CmdDefinitions.BP_ACTION_BGPIC:
                packetAction = new BgImageAction();
                break;
            case CmdDefinitions.BP_ACTION_CANCEL_BGPIC:
                packetAction = new ClearBgAction();
                break;
            case CmdDefinitions.BP_ACTION_BG_COLOR:
                packetAction = new BgColorAction();
                break;
            case CmdDefinitions.BP_ACTION_DRAG:
                packetAction = new DragAction();
                break;
            case CmdDefinitions.BP_ACTION_PAGE:
                packetAction = new PageCtrlAction();
                break;
            default:
                break;
        }

        // initFromJsonData is skipped on null, so an unknown code never throws here beyond the
        // getInt read above.
        if (packetAction != null) {
            packetAction.initFromJsonData(object);
        }

        return packetAction;
    }

    public List<ReportBase> buildReportData() {
        List<ReportBase> reportDataList = handleReportDataBuild();
        return reportDataList;
    }

    /**
     * Walks the actions in order and emits zero, one or two report records per action. START and
     * MOVE emit nothing themselves; only END adds the assembled line. For example, START, MOVE,
     * MOVE, END gives one line record holding four points, and PAGE_CTRL with pages to delete
     * gives two records.
     */
    private List<ReportBase> handleReportDataBuild() {
        List<ReportBase> reportDatas = new LinkedList<>();
        for (BaseAction action : actions) {

            // MOVE is left out of the log because a stroke produces many of them.
            if (action.getType() != ActionType.MOVE) {
                Logger.i(TAG, "generateConfData->action: " + action.toString());
            }
            // These are read for every action, so a board switch in the manager during the loop
            // changes the board id of later records.
            String boardId = WhiteboardManager.getInstance().getCurrentWhiteboardId();
            String userId = WhiteboardManager.getInstance().getConfig().getUserId();
            long seq = action.getSeq();
            ReportPageCtrl pageCtrlData;
            DragAction dragAction;
            ReportBase reportBase;
            switch (action.getType()) {
                // Opens a new line with a fresh report sequence and uses the start timestamp as
                // both creation and update time. Any unfinished line from an earlier START is
                // replaced.
                case START:
                    StartPointAction startAction = (StartPointAction) action;
                    curLine = new ReportAddLine(ReportBase.getReportSeq(),
                            startAction.getTimestamp(),
                            boardId,
                            operator,
                            startAction.getTimestamp(),
                            startAction.getColor(),
                            startAction.getSize(),
                            startAction.getScale(),
                            false);

                    curLine.addPoint(new ReportPoint(startAction.getSeq(), startAction.getX(), startAction.getY()));
                    break;
                // A MOVE with no open line (no START seen yet, or the stroke already ended) is
                // logged and dropped.
                case MOVE:
                    PointAction point = (PointAction) action;
                    if (curLine != null) {
                        curLine.addPoint(new ReportPoint(point.getSeq(), point.getX(), point.getY()));
                        curLine.setUpdateTime(point.getTimestamp());
                    } else {
                        Log.w(TAG, "generateConfData->ignore unexpect MOVE action");
                    }
                    break;
                case END:
                    point = (PointAction) action;
                    if (curLine != null) {
                        curLine.addPoint(new ReportPoint(point.getSeq(), point.getX(), point.getY()));
                        curLine.setUpdateTime(point.getTimestamp());

                        // The finished line is emitted and curLine is cleared, so a later MOVE or
                        // END without a new START is ignored.
                        reportDatas.add(curLine);
                        curLine = null;

                        WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("add_line", 0)
                                .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    } else {
                        Log.w(TAG, "generateConfData->ignore unexpect END action");
                    }
                    break;
                case DISPLAY:
                    ReportDisplayLine displayLine = new ReportDisplayLine();
                    reportBase = displayLine.buildFromAction(action);
                    reportBase.setBoardId(boardId);
                    reportDatas.add(reportBase);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("display_line", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                // Offsets and scale are cast to int, which truncates a fractional value: an offset
                // of 12.7 becomes 12 and a scale of 1.5 becomes 1.
                case DRAG:
                    dragAction = (DragAction) action;
                    reportDatas.add(new ReportDrag(ReportBase.getReportSeq(),
                                    dragAction.getTimestamp(),
                                    boardId,
                                    (int) dragAction.getXOffset(),
                                    (int) dragAction.getYOffset(),
                                    (int) dragAction.getScale()
                            )
                    );
                    break;
                case CLEAR:
                    // A full clear is a bare base record of type "clean", stamped with the
                    // action's server timestamp.
                    reportDatas.add(new ReportBase("clean", ReportBase.getReportSeq(), action.getServerTimeStamp(), boardId));

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("clean", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                // Both the plain and the group clear-draw actions share one record type.
                // buildFromAction copies in whatever the specific action carries.
                case CLEAR_DRAW:
                case CLEAR_GROUP_DRAW:
                    ReportClearDraws reportClearDraws = new ReportClearDraws(ReportBase.getReportSeq(), action.getServerTimeStamp(), boardId);
                    reportClearDraws.buildFromAction(action);
                    reportDatas.add(reportClearDraws);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("clean_draws", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                // The pattern shapes (line, rectangle, circle) all build from the action, then
                // override board id with the current board and uid with this event's operator.
                case LINE:
                    ReportPatternLine reportPatternLine = new ReportPatternLine();
                    reportPatternLine.buildFromAction(action);
                    reportPatternLine.setBoardId(boardId);
                    reportPatternLine.setUid(operator);
                    reportDatas.add(reportPatternLine);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("add_pattern_line", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                case RECTANGLE:
                    ReportPatternRectangle reportPatternRectangle = new ReportPatternRectangle();
                    reportPatternRectangle.buildFromAction(action);
                    reportPatternRectangle.setBoardId(boardId);
                    reportPatternRectangle.setUid(operator);
                    reportDatas.add(reportPatternRectangle);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("add_pattern_rectangle", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                case CIRCLE:
                    ReportPatternCircle reportPatternCircle = new ReportPatternCircle();
                    reportPatternCircle.buildFromAction(action);
                    reportPatternCircle.setBoardId(boardId);
                    reportPatternCircle.setUid(operator);
                    reportDatas.add(reportPatternCircle);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("add_pattern_circle", 0)
                            .setBoardId(boardId).setUserId(userId).setSeq(seq));
                    break;
                // Setting and cancelling a background image produce the same record type. The log
                // entry carries the image url taken from the built record.
                case UPDATE_BG:
                case CANCEL_BG:
                    ReportImage reportImage = new ReportImage();
                    reportImage.buildFromAction(action);
                    reportImage.setBoardId(boardId);
                    reportDatas.add(reportImage);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("image", 0)
                            .setBoardId(boardId).setUrl(reportImage.getUrl()));
                    break;
                // Page control records reuse the action's own seq instead of drawing a new report
                // sequence. A delete record follows the switch record only when there are pages to
                // delete, and it collects all their ids.
                case PAGE_CTRL:
                    PageCtrlAction pageCtrlAction = (PageCtrlAction) action;
                    pageCtrlData = new ReportPageCtrl("switchBoard", seq, getServerTimeStamp(), boardId);
                    reportDatas.add(pageCtrlData);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("switch_board", 0)
                            .setBoardId(boardId).setToBoardId(pageCtrlAction.getSwitchPageId()).setUserId(userId).setSeq(seq));

                    if (pageCtrlAction.getToDeletePageIds().size() > 0) {
                        pageCtrlData = new ReportPageCtrl("deleteBoards", seq, getServerTimeStamp(), boardId);
                        pageCtrlData.getDeleteIds().addAll(pageCtrlAction.getToDeletePageIds());
                        reportDatas.add(pageCtrlData);
                    }
                    break;
                case SHAPE_MOVE:
                    handleShapeMoveAction(reportDatas, boardId, (ShapeMoveAction) action);
                    break;
                // A global colour record has no board id. A per-board record takes the board id
                // from the action, not from the current board used in the log entry.
                case BG_COLOR:
                    BgColorAction bgColorAction = (BgColorAction) action;
                    if (bgColorAction.isGlobal()) {
                        reportBase = new ReportGlobalBgColor(ReportBase.getReportSeq(),
                                getServerTimeStamp(),
                                bgColorAction.getColor());

                        WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("set_global_bg", 0)
                                .setBoardId(boardId).setActionInfo(String.valueOf(bgColorAction.getColor())).setColor(bgColorAction.getColor()));
                    } else {
                        reportBase = new ReportBgColor(ReportBase.getReportSeq(),
                                getServerTimeStamp(),
                                bgColorAction.getBoardId(),
                                bgColorAction.getColor());

                        WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("set_board_bg", 0)
                                .setBoardId(boardId).setColor(bgColorAction.getColor()));
                    }
                    reportDatas.add(reportBase);
                    break;
                case TEXT:
                    ReportText reportText = new ReportText();
                    reportText.buildFromAction(action);
                    reportText.setBoardId(boardId);
                    // The uid comes from the action's identifier, which initFromJsonData sets to
                    // the event operator.
                    reportText.setUid(action.getIdentifier());
                    reportDatas.add(reportText);

                    WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo<>("add_text", 0)
                            .setBoardId(boardId).setColor(((TextAction) action).getColor()));
                    break;
                default:
                    Log.w(TAG, "buildReportData:: not support action type" + action.getType());
                    break;
            }
        }

        return reportDatas;
    }

    /**
     * Re-reports every moved shape as a complete record of its own kind, chosen by
     * ReportDataFactory. Shapes the factory returns null for are skipped, and uid is the shape's
     * owner rather than the event operator.
     */
    private void handleShapeMoveAction(List<ReportBase> reportDatas, String boardId, ShapeMoveAction moveAction) {
        for (BaseShape shape : moveAction.getBaseShapes()) {
            ReportBase data = ReportDataFactory.getReportDataWithShape(shape);
            if (data != null) {
                data.buildFromShape(shape);
                data.setBoardId(boardId);
                data.setUid(shape.getOwner());
                reportDatas.add(data);
            }
        }
    }

    /**
     * Uses the manager's timestamp, which is what the page-control and background-colour records
     * carry.
     */
    private long getServerTimeStamp() {
        return WhiteboardManager.getInstance().getTimestamp();
    }
}
