/*
 * Tracks one shared document as an ordered list of board pages plus a cursor, currentPageIndex,
 * into that list. Board ids end in "_<page>_<fid>", and the static decoders read those last two
 * fields back so a page can be routed to its file. setFileNetUrl derives a preview base URL from
 * the download URL. setTotalPages then builds one board per page with a preview URL and queues
 * those images for batch download, so setFileNetUrl must run first. Navigation methods move the
 * cursor and clamp it to the list, which is re-sorted through the comparator after bulk changes.
 */
package com.tencent.boardsdk.file;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.ReportAddFile;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Self is the concrete subclass, so the setters can return it for chaining; equality and hashing
 * go by fid alone.
 */
public class FileInfo<Self extends FileInfo<Self>> {
    private static final String TAG = "FileInfo";

    /**
     * Ordering comes from BoardInfo.compareTo; a null left operand compares equal to anything.
     */
    private class BoardInfoCompator implements Comparator<BoardInfo> {

        @Override
        public int compare(BoardInfo boardInfo, BoardInfo t1) {
            if (boardInfo == null) return 0;
            return boardInfo.compareTo(t1);
        }
    }

    private static final String PATTERN = "(?<=http://).*(?=.cos)";

    protected String fileNetUrl;

    protected String filePath;

    protected String fileName;

    protected long seq;

    protected String fid;

    protected int currentPageIndex;

    /**
     * Pages in display order; currentPageIndex indexes this list and getTotalPages is its size.
     */
    List<BoardInfo> boardInfos = Collections.synchronizedList(new LinkedList<BoardInfo>());

    /**
     * Filled by setFileNetUrl; per-page preview URLs add query parameters to it.
     */
    protected String filePreviewBaseUrl;
    static Pattern pattern = Pattern.compile(PATTERN);

    FileInfo<Self>.BoardInfoCompator boardInfoCompator = new BoardInfoCompator();

    /**
     * The same marker is the default file's fid and the default board id, so getFidInfoFromBoardId
     * maps the default board to the default file.
     */
    public static final String DEFAULT_FID = "#DEFAULT";
    public static final String DEFAULT_BID = "#DEFAULT";

    /**
     * Takes the second-to-last "_" field as the page number, e.g. "android_u_123_3_f1" gives 3,
     * and the bare default id gives 0. An id without "_" throws IllegalArgumentException, and a
     * non-numeric field throws NumberFormatException from Integer.valueOf.
     */
    public static int decodeIndexFromBoardId(String boardId) throws IllegalArgumentException {
        String[] params;
        if (boardId.endsWith(FileInfo.DEFAULT_BID)) {
            if (boardId.equals(DEFAULT_BID)) {
                params = new String[]{"0"};
            } else {
                params = boardId.split("_");
                params = new String[]{params[params.length - 2]};
            }
        } else {
            params = boardId.split("_");
            if (params.length < 2) {
                throw new IllegalArgumentException("invalid boardid");
            }
            params = new String[]{params[params.length - 2]};
        }
        return Integer.valueOf(params[0]);
    }

    /**
     * Returns the last "_" field, e.g. "android_u_123_3_f1" yields "f1". Ids ending in the default
     * marker, or without "_", fall back to DEFAULT_FID.
     */
    public static String getFidInfoFromBoardId(String boardId) {
        String fid = FileInfo.DEFAULT_FID;
        if (!boardId.endsWith(FileInfo.DEFAULT_BID) && !boardId.equals(FileInfo.DEFAULT_BID)) {
            String[] params = boardId.split("_");
            if (params.length > 1) {
                fid = params[params.length - 1];
            }
        }
        return fid;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "seq=" + seq +
                ", fid='" + fid + '\'' +
                ", fileNetUrl='" + fileNetUrl + '\'' +
                ", filePreviewBaseUrl='" + filePreviewBaseUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", totalPages=" + getTotalPages() +
                ", currentPageIndex=" + currentPageIndex +
                '}';
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getFid() {
        return fid;
    }

    public Self setFid(String fid) {
        this.fid = fid;
        // Unchecked cast; it holds when the subclass passes itself as Self, as the type bound
        // asks.
        return (Self) this;
    }

    public String getFileNetUrl() {
        return fileNetUrl;
    }

    /**
     * 由COS下载地址推出文档预览地址
     */
    public Self setFileNetUrl(String fileNetUrl) {
        this.fileNetUrl = fileNetUrl;
        // A null URL throws NullPointerException from matcher().
        Matcher m = pattern.matcher(fileNetUrl);

        String subStr = "";
        if (m.find()) {
            subStr = m.group();
        }

        // On no match only fileNetUrl changes; filePreviewBaseUrl and fileName keep their earlier
        // values.
        if(!TextUtils.isEmpty(subStr)) {
            Logger.i(TAG, "setFileNetUrl: " + subStr);

            String randomStr = subStr.substring(0, subStr.lastIndexOf("-"));
            String uid = subStr.substring(subStr.lastIndexOf("-") + 1);
            // replace() below treats this as literal text. In the example,
            // "name-42.cos.ap-shanghai" becomes "name-42.preview", and a URL without this exact
            // host form keeps its host unchanged.
            String regex = String.format(Locale.getDefault(), "%s-%s.cos.%s",
                    randomStr, uid,
                    "ap-shanghai");

            String replacement = String.format(Locale.getDefault(), "%s-%s.preview",
                    randomStr, uid);
            filePreviewBaseUrl = fileNetUrl.replace(regex, replacement);

            try {
                String fileName = FileUtils.getFileName(filePreviewBaseUrl);
                String endSlice = URLEncoder.encode(fileName, "utf-8");
                // URLEncoder uses form encoding, where a space becomes '+', so it is turned into
                // "%20" for use in a path, e.g. "a b.pdf" to "a%20b.pdf".
                endSlice = endSlice.replaceAll("\\+", "%20");

                // Keeps everything up to the last '/' and appends the encoded name.
                filePreviewBaseUrl = filePreviewBaseUrl.substring(0, filePreviewBaseUrl.lastIndexOf("/")) + "/" + endSlice;
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "unsupported encoding");
            }

            // Overrides any earlier name with the raw, unencoded last path segment of the download
            // URL.
            this.fileName = fileNetUrl.substring(fileNetUrl.lastIndexOf('/') + 1);

            Logger.i(TAG, "setFileNetUrl: " + toString());
        }
        return (Self) this;
    }

    public String getFilePath() {
        return filePath;
    }

    public Self setFilePath(String filePath) {
        this.filePath = filePath;
        return (Self) this;
    }

    public String getFileName() {
        return fileName;
    }

    public Self setFileName(String fileName) {
        this.fileName = fileName;
        return (Self) this;
    }

    public int getTotalPages() {
        return boardInfos.size();
    }

    /**
     * A non-positive count is only logged, and updateCache then adds nothing. Each call appends
     * new boards rather than replacing existing ones, and the default file gets none.
     */
    public Self setTotalPages(int totalPages) {
        if (totalPages <= 0) {
            Log.i(TAG, "setTotalPages: invalid totalPages::" + totalPages);
        }

        updateCache(fid, totalPages);
        return (Self) this;
    }

    public List<BoardInfo> getBoardInfos() {
        return boardInfos;
    }

    /**
     * Linear search; returns null when no board has that id.
     */
    public BoardInfo getBoardInfoByBoardId(String boardId) {
        BoardInfo boardInfo = null;
        for (BoardInfo info : boardInfos) {
            if (info.getBoardId().equals(boardId)) {
                boardInfo = info;
                break;
            }
        }
        return boardInfo;
    }

    /**
     * Page numbers are 1-based both in the generated id and in the preview query, so
     * decodeIndexFromBoardId(id) - 1 is the list position once sorted. All preview URLs are then
     * handed to the cache in one batch, with 15000L passed along.
     */
    private void updateCache(String fid, int totalPages) {
        if (!fid.equals(DEFAULT_FID)) {
            ArrayList<String> urls = new ArrayList<>();
            for (int page = 1; page <= totalPages; ++page) {
                // Each id takes its own currentTimeMillis, so the same page created in two calls
                // gets two different ids.
                String boardId = boardIdGenerator(fid, page);
                String previewUrl = getPreviewUrlByIndex(page);
                urls.add(previewUrl);
                boardInfos.add(new BoardInfo(boardId, previewUrl));
            }

            Collections.sort(boardInfos, boardInfoCompator);
            CacheManager.getInstance().postBatchDownAction(urls, 15000L);
        }
    }

    /**
     * Draws a fresh sequence number from ReportBase.getReportSeq().
     */
    public FileInfo(String fid) {
        this(ReportBase.getReportSeq(), fid);
    }

    /**
     * A default file starts with one blank board, so it always has a current page; other files
     * start empty until setTotalPages or addPage.
     */
    public FileInfo(long n, String fid) {
        this.seq = n;
        this.fid = fid;
        pattern = Pattern.compile(PATTERN);
        currentPageIndex = 0;

        if (this.fid.equals(DEFAULT_FID)) {
            boardInfos.add(new BoardInfo(DEFAULT_FID, "", FillMode.FILL_DEFAULT.getValue()));
        }
    }

    /**
     * Reads back what buildFileInfoReport writes, except the page count, so pages must be
     * recreated separately. setFileNetUrl runs last and, on a matching URL, replaces the title
     * with the URL's last segment.
     */
    public void initFromReportData(ReportAddFile reportAddFile) {
        seq = reportAddFile.getSeq();
        fid = reportAddFile.getFid();
        fileName = reportAddFile.getTitle();
        currentPageIndex = reportAddFile.getCurrentPageIndex();
        setFileNetUrl(reportAddFile.getDownloadUrl());
    }

    /**
     * Puts page and fid in the last two '_' fields, which is what the static decoders read. This
     * holds only if the fid itself contains no '_'.
     */
    private String boardIdGenerator(String fid, int page) {
        long timestamp = System.currentTimeMillis();
        return String.format(Locale.getDefault(), "android_%s_%s_%d_%s",
                WhiteboardManager.getInstance().getConfig().getUserId(),
                timestamp, page, fid);
    }

    /**
     * Returns -1 for an empty id or one whose trailing fid differs from this file's; a duplicate
     * returns 0 unchanged. New pages have no background and are appended unsorted, so batch
     * callers call flush() afterwards.
     */
    public int addPage(String boardId) {
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(TAG, "addPage: invalid boardid");
            return -1;
        }

        String fidInfo = getFidInfoFromBoardId(boardId);
        if (TextUtils.isEmpty(fidInfo) || !fidInfo.equals(fid)) {
            Logger.e(TAG, "addPage: invalid fid: " + fidInfo + " target fid :" + fid + " boardId: " + boardId);
            return -1;
        }

        for (BoardInfo boardInfo : boardInfos) {
            if (boardId.equals(boardInfo.getBoardId())) {
                return 0;
            }
        }

        boardInfos.add(new BoardInfo(boardId, "", FillMode.FILL_DEFAULT.getValue()));
        return 0;
    }

    /**
     * Re-sorts without moving currentPageIndex, so the cursor may then point at a different board.
     */
    public void flush() {
        Collections.sort(boardInfos, boardInfoCompator);
    }

    /**
     * The cursor is adjusted before removal. Deleting the current page moves it back one, e.g.
     * pages [a,b,c], current 2, delete c gives index 1 (b). Deleting an earlier page also moves it
     * back one, so it stays on the same board. An unknown id still returns 0.
     */
    public int deletePage(String boardId) {
        Log.i(TAG, "deletePage: " + boardId);
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(TAG, "addPage: invalid boardid");
            return -1;
        }

        String fidInfo = getFidInfoFromBoardId(boardId);
        if (TextUtils.isEmpty(fidInfo) || !fidInfo.equals(fid)) {
            Logger.e(TAG, "addPage: invalid fid: " + fidInfo + " boardId: " + boardId);
            return -1;
        }

        for (BoardInfo boardInfo : boardInfos) {
            if (boardId.equals(boardInfo.getBoardId())) {
                if (boardInfos.indexOf(boardInfo) <= currentPageIndex) {
                    currentPageIndex --;
                }

                if (currentPageIndex >= getTotalPages()) {
                    currentPageIndex = getTotalPages() - 1;
                } else if (currentPageIndex < 0) {
                    currentPageIndex = 0;
                }
                // Removing inside the for-each works only because break follows at once.
                boardInfos.remove(boardInfo);
                break;
            }
        }

        return 0;
    }

    /**
     * Updates the matching board's URL and fill mode, or appends a new unsorted board if there is
     * none. There is no fid check, and it always returns 0.
     */
    public int updatePageBackground(String boardId, String url, int fillMode) {
        boolean find = false;
        for (BoardInfo boardInfo : boardInfos) {
            if (boardInfo.getBoardId().equals(boardId)) {
                boardInfo.setBackroundUrl(url);
                boardInfo.setFillMode(fillMode);
                find = true;
                break;
            }
        }

        if (!find) {
            boardInfos.add(new BoardInfo(boardId, url, fillMode));
        }
        return 0;
    }

    /**
     * Steps back and stops at 0; returns null only when there are no pages.
     */
    public BoardInfo prePage() {
        if (boardInfos.size() == 0) {
            return null;
        }

        currentPageIndex = currentPageIndex - 1;
        if (currentPageIndex < 0) {
            currentPageIndex = 0;
        }

        return boardInfos.get(currentPageIndex);
    }

    /**
     * Stops at the last page rather than wrapping.
     */
    public BoardInfo nextPage() {
        if(boardInfos.size() == 0) {
            return null;
        }

        currentPageIndex = currentPageIndex + 1;
        if (currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        }

        return boardInfos.get(currentPageIndex);
    }

    /**
     * Makes boardId current. If it is absent, it is added and the list sorted. The default file
     * then points at the last position, and other files point at the decoded page number minus
     * one, capped at the last index. For example, an unknown "..._3_f1" added to a two-page file
     * gives size 3 and index 2.
     */
    public BoardInfo switchPage(String boardId) {
        boolean find = false;
        for (int i = 0; i < boardInfos.size(); i++) {
            if (boardInfos.get(i).getBoardId().equals(boardId)) {
                currentPageIndex = i;
                find = true;
                break;
            }
        }

        if (!find) {
            boardInfos.add(new BoardInfo(boardId, "", FillMode.FILL_DEFAULT.getValue()));
            Collections.sort(boardInfos, boardInfoCompator);

            if (fid.equals(DEFAULT_FID)) {
                currentPageIndex = boardInfos.size() - 1;
            } else {
                currentPageIndex = decodeIndexFromBoardId(boardId) - 1;
                if (currentPageIndex >= boardInfos.size()) {
                    currentPageIndex = boardInfos.size() - 1;
                }
            }
        }

        return boardInfos.get(currentPageIndex);
    }

    /**
     * Clamps the cursor in place before returning it. A negative value becomes 0, and an empty
     * list sets it to -1.
     */
    public int getCurrentPageIndex() {
        if (currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        } else if (currentPageIndex < 0) {
            if (fid.equals(DEFAULT_FID)) {
                if (currentPageIndex < 0) {
                    currentPageIndex = 0;
                }
            } else {
                if (currentPageIndex < 1) {
                    currentPageIndex = 0;
                }
            }
        }
        return currentPageIndex;
    }

    /**
     * Same clamping as getCurrentPageIndex; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public String getCurrentBoardId() {
        if (currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        } else if (currentPageIndex < 0) {
            if (fid.equals(DEFAULT_FID)) {
                if (currentPageIndex < 0) {
                    currentPageIndex = 0;
                }
            } else {
                if (currentPageIndex < 1) {
                    currentPageIndex = 0;
                }
            }
        }

        return boardInfos.get(currentPageIndex).getBoardId();
    }

    /**
     * Returns null on an empty list. With a single page that page is returned directly.
     */
    public BoardInfo getCurrentBoardInfo() {
        if (currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        } else if (currentPageIndex < 0) {
            if (fid.equals(DEFAULT_FID)) {
                if (currentPageIndex < 0) {
                    currentPageIndex = 0;
                }
            } else {
                if (currentPageIndex < 1) {
                    currentPageIndex = 0;
                }
            }
        }

        if (boardInfos.size() == 0) {
            return null;
        }

        if (boardInfos.size() == 1) {
            return boardInfos.get(0);
        }
        return boardInfos.get(currentPageIndex);
    }

    /**
     * Out-of-range indices clamp to the nearest end; an empty list still throws.
     */
    public String getBoardIdByIndex(int index) {
        if (index >= getTotalPages()) {
            index = getTotalPages() - 1;
        } else if (index < 0) {
            index = 0;
        }

        return boardInfos.get(index).getBoardId();
    }

    /**
     * Passes the raw cursor, so getPreviewUrl clamps a copy and currentPageIndex stays unchanged.
     */
    public String getCurrentPreviewUrl() {
        return getPreviewUrl(currentPageIndex);
    }

    /**
     * Returns the board's background URL, which for pages from setTotalPages is the preview URL
     * built then.
     */
    public String getPreviewUrl(int index) {
        if (index >= getTotalPages()) {
            index = getTotalPages() - 1;
        } else if (index < 0) {
            index = 0;
        }

        return boardInfos.get(index).getBackroundUrl();
    }

    /**
     * The default file keeps its first board, cleared through BoardInfo.clear, so it still has a
     * page; other files lose all pages.
     */
    public void clear() {
        if (fid.equals(FileInfo.DEFAULT_FID)) {
            BoardInfo boardInfo = boardInfos.get(0);
            boardInfos.clear();
            boardInfo.clear();
            boardInfos.add(boardInfo);
        } else {
            boardInfos.clear();
        }

        currentPageIndex = 0;
    }

    /**
     * index is the 1-based page number passed by updateCache; a null base is formatted as the text
     * "null".
     */
    public String getPreviewUrlByIndex(int index) {
        return String.format(Locale.getDefault(), "%s?cmd=doc_preview&of=pic&page=%d", filePreviewBaseUrl, index);
    }

    /**
     * A new list of ids in the current page order.
     */
    public List<String> getBoardIds() {
        List<String> boardIds = new LinkedList<>();
        for (BoardInfo info : boardInfos) {
            boardIds.add(info.getBoardId());
        }
        return boardIds;
    }

    /**
     * Files with the same fid are equal whatever their pages; a null fid throws here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileInfo)) return false;
        FileInfo<?> fileInfo = (FileInfo<?>) o;
        return fid.equals(fileInfo.fid);
    }

    @Override
    public int hashCode() {
        return fid.hashCode();
    }

    /**
     * Packs the fields initFromReportData reads back, plus the page count.
     */
    public ReportBase buildFileInfoReport() {
        ReportAddFile reportAddFile = new ReportAddFile(seq);
        reportAddFile.setFid(fid);
        reportAddFile.setTitle(fileName);
        reportAddFile.setDownloadUrl(fileNetUrl);
        reportAddFile.setPageCount(getTotalPages());
        reportAddFile.setCurrentPageIndex(currentPageIndex);
        return reportAddFile;
    }
}
