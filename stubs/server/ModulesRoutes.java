/*
 * Stand-in server (see StubServer): the student modules' endpoints. The homework service's student
 * calls (/homework_middle_service/stuapp/...) answer for the student signed in with their token
 * (ShellRoutes' sessions) from that student's homework seeded in data/modules_*.json (the list,
 * free-problem papers and answers, speaking content, punch-in tasks, the knowledge map, the
 * wrong-question book, self-study) and from what the student sends: a homework handed in moves
 * to the done list (a paper marked against its keys, a speaking homework's report built from its
 * answer file and scored from it, a personalized homework's report built, a punch-in's photos kept;
 * what can't be scored waits for the teacher's marking), a correction joins the wrong question's
 * records, a self-adaptive homework joins the list. The smart-marking calls read the essay photo's
 * text and mark the essay. The file server (files.example) keeps what is uploaded and hands it back. Answers
 * have the homework service's shape: code (200 on success), msg and result. Seeded times are
 * relative and become dates when the server starts.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModulesRoutes extends Routes {

    private static final String STU = "/homework_middle_service/stuapp/";
    private static final String SMART = "/homework_middle_service/smart/";
    private static final int SUCCESS = 200;
    private static final int PARAM_ERROR = 1001;
    private static final int TOKEN_TIMEOUT = 3001;
    private static final int TOKEN_NOT_EXIST = 3003;

    private final Gson gson = new Gson();

    /** Seeded times are relative ("daysAgo", "hoursAgo"); they become dates when the server starts. */
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    protected void routes() {
        datesFromNow();
        // home and the homework list
        student("getWorkSubjects", r -> ok(homework().get("subjects")));
        student("loadWorkList", this::loadWorkList);
        student("studentQualified", r -> ok(qualified(r)));
        student("getMessageList", r -> ok(homework().get("messages")));

        student("getPersonalizedWorkReport", r -> byStudentHomework(r, homework().getAsJsonObject("personalizedReports"), work(r)));

        // English speaking homework
        student("loadSpeechContent", this::speechContent);
        student("loadClassAverage", r -> {
            JsonObject averages = speech().getAsJsonObject("classAverages");
            String hwId = r.param("homeWorkId", "");
            return averages.has(hwId) ? ok(averages.get(hwId)) : answer(PARAM_ERROR, "作业不存在", null);
        });
        student("loadEnglishReport", r -> byStudentHomework(r, speech().getAsJsonObject("reports"), work(r)));

        // punch-in homework: the task, the photos handed in, the questions marked wrong
        open("getPunchHomeworkDetail", this::punchDetail);
        // (the student homework id travels in the field hwId)
        open("getMarkErrorQuestionDetail", r -> {
            JsonObject marks = punch().getAsJsonObject("markQuestions");
            String hwId = r.param("hwId", "");
            if (!marks.has(hwId)) {
                return answer(PARAM_ERROR, "作业不存在", null);
            }
            JsonObject result = new JsonObject();
            result.add("questionList", marks.get(hwId));
            return ok(result);
        });
        open("saveMarkErrorQuestionInfo", this::saveMarks);

        // smart-marked essays: the photo read, the text submitted and marked, the reports
        path(SMART + "recognizeImage", this::recognize);
        path(SMART + "getTextContent", this::recognize);
        path(SMART + "submitContent", this::submitEssay);
        path(SMART + "getStuHwReport", r -> essayReport(r.param("stuHwId", ""), r.param("content", ""), true));
        path(SMART + "getClassIcReport", r -> {
            JsonObject stats = smart().getAsJsonObject("classStats");
            String hwId = r.param("hwId", "");
            return stats.has(hwId) ? ok(stats.get(hwId)) : answer(PARAM_ERROR, "作业不存在", null);
        });
        path(SMART + "getStuReport", r -> {
            String stuHwId = r.param("stuHwId", "");
            JsonObject essays = smart().getAsJsonObject("essays");
            return essays.has(stuHwId) ? essayReport(stuHwId, essays.get(stuHwId).getAsString(), false)
                    : answer(PARAM_ERROR, "还没有批改报告", null);
        });

        // the knowledge map: books by subject, mastery by unit and chapter, self-adaptive homework
        student("getKnowledgeMapTypeAndBooksList", r -> ok(knowledgeMap().get("types")));
        student("getKnowledgeMapBookMastry", r -> {
            JsonObject mastery = knowledgeMap().getAsJsonObject("mastery");
            String book = r.param("bookCode", "");
            return mastery.has(book) ? ok(mastery.get(book)) : answer(PARAM_ERROR, "教材不存在", null);
        });
        open("getKnowledgeMapReport", r -> {
            JsonObject reports = knowledgeMap().getAsJsonObject("reports");
            String chapter = r.param("catalogueId", "");
            JsonObject result = new JsonObject();
            result.add("topicAnswerDetail", reports.has(chapter) ? reports.get(chapter) : new JsonArray());
            return ok(result);
        });
        student("makeSelfAdapteHomework", this::makeSelfAdaptiveHomework);

        // the wrong-question book: subjects, error causes, a question's corrections
        student("getWrongBookSubjects", r -> ok(wrongBook().get("subjects")));
        student("getErrorCauses", r -> {
            JsonArray causes = new JsonArray();
            for (JsonElement e : wrongBook().getAsJsonArray("errorCauses")) {
                JsonObject cause = e.getAsJsonObject().deepCopy();
                cause.addProperty("selected", false);
                causes.add(cause);
            }
            JsonObject map = new JsonObject();
            map.add("errorCauseList", causes);
            JsonObject result = new JsonObject();
            result.add("errorCauseMap", map);
            return ok(result);
        });
        student("getCorrectRecords", ModulesRoutes::correctRecords);
        student("submitCorrect", ModulesRoutes::submitCorrect);

        // self-study: the practice done on one's own, the books and their chapters' mastery
        open("getSelfStudyList", this::selfStudyList);
        student("getStudentBookList", r -> {
            JsonObject result = new JsonObject();
            result.add("pressList", selfStudy().get("presses"));
            return ok(result);
        });
        student("getBookChapterMastery", r -> {
            JsonObject chapters = selfStudy().getAsJsonObject("chapters");
            String book = r.param("bookCode", "");
            if (!chapters.has(book)) {
                return answer(PARAM_ERROR, "教材不存在", null);
            }
            JsonObject result = new JsonObject();
            result.add("unitMasteryDetails", chapters.get(book));
            return ok(result);
        });
        student("getSelfStudyReport", r -> byStudentHomework(r, selfStudy().getAsJsonObject("reports"), practice(r)));

        // the homework centre's check that the student may use it; what a student answered in a homework
        student("getAuthority", r -> ok(null));
        student("loadStudentAnsweringQuestions", r -> ok(null));
        // the failure reports of the upload workers: kept with the rest of the log
        open("saveLog", r -> {
            uploadLog.add(r.param("tag", "") + "\n" + r.param("message", ""));
            return ok(null);
        });

        // free-problem homework: the paper, the revision card, the report and a question's detail
        student("getCustomTopic", r -> paperOr(r, this::customTopic));
        student("getCorrectHomeworkDetail", r -> paperOr(r, this::customTopic));
        student("getReviseAnswerCard", r -> paperOr(r, this::reviseCard));
        student("getFreeReport", r -> paperOr(r, this::freeReport));
        student("getBigQuestionDetail", r -> paperOr(r, this::bigQuestionDetail));

        // answers: files go to the file server, their records and the homework to the service
        student("saveHomeResource", r -> {
            JsonArray resources = new JsonParser().parse(r.param("resources", "[]")).getAsJsonArray();
            savedResources.addAll(resources);
            return ok(null);
        });
        student("submitStuHomework", this::submitHomework);
        on("files.example/file/upload", this::upload);
        on("files.example/file/convert", r -> r.sendJson(convertStarted(r.param("contextId", ""))));
        on("files.example/file/convert/progress", r -> r.sendJson(convertDone(r.param("convId", ""))));
        on("files.example/file/get/*", this::download);
    }

    // ---- the homework list

    private JsonObject loadWorkList(Request r) {
        String subject = r.param("subjectCode", "-1");
        int complete = Integer.parseInt(r.param("completeStatus", "-1"));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        long before = Long.parseLong(r.param("lastCreateTime", "-1"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (!mine(w, r) || !subject.equals("-1") && !subject.equals(w.get("subjectCode").getAsString())) {
                continue;
            }
            if (complete >= 0 && complete != w.get("completeStatus").getAsInt()) {
                continue;
            }
            chosen.add(w);
        }
        chosen.sort(Comparator.comparingLong((JsonObject w) -> w.get("createTime").getAsLong()).reversed());
        // a page is the next pageSize homework created before the last one the list shows
        JsonArray list = new JsonArray();
        for (JsonObject w : chosen) {
            if (list.size() < size && (before <= 0 || w.get("createTime").getAsLong() < before)) {
                list.add(w);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", chosen.size());
        result.add("list", list);
        return ok(result);
    }

    /** Pass rate over the student's marked homework: the share judged qualified, and how many were not. */
    private JsonObject qualified(Request r) {
        int marked = 0;
        int passed = 0;
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (mine(w, r) && w.get("completeStatus").getAsInt() == 1 && w.get("correctStatus").getAsInt() == 3) {
                marked++;
                if (w.has("qualified") && w.get("qualified").getAsBoolean()) {
                    passed++;
                }
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("passRate", marked == 0 ? -1 : (double) passed / marked);
        q.addProperty("unPassCount", marked == 0 ? -1 : marked - passed);
        JsonObject result = new JsonObject();
        result.add("qualified", q);
        return result;
    }

    /** The entry of the student homework named by stuHwId, when that homework (or practice) is the student's. */
    private static JsonObject byStudentHomework(Request r, JsonObject entries, JsonObject mine) {
        String stuHwId = r.param("stuHwId", "");
        return mine != null && entries.has(stuHwId) ? ok(entries.get(stuHwId)) : answer(PARAM_ERROR, "作业报告不存在", null);
    }

    // ---- English speaking homework

    private JsonObject speechContent(Request r) {
        String hwId = r.param("homeWorkId", "");
        JsonObject contents = speech().getAsJsonObject("contents");
        JsonObject work = work(r);
        if (!contents.has(hwId) || work == null) {
            return answer(PARAM_ERROR, "作业不存在", null);
        }
        JsonObject result = contents.getAsJsonObject(hwId).deepCopy();
        result.addProperty("hwId", hwId);
        result.addProperty("stuHwId", work.get("stuHwId").getAsString());
        result.add("finishTime", work.get("endTime"));
        result.addProperty("currentTime", System.currentTimeMillis());
        return ok(result);
    }

    /**
     * The report of a speaking homework handed in, from the answer file uploaded with it (the
     * resource at sortOrder 1000) and the recordings uploaded for each word and sentence. Answers
     * its score as the report card counts it: the mean of the pages' mean scores (the words one
     * page, each text one), or -1 without an answer file.
     */
    private double speechReport(String stuHwId, JsonArray resources) {
        String answerFile = null;
        Map<String, String> recordings = new java.util.HashMap<>();
        for (JsonElement e : resources) {
            JsonObject res = e.getAsJsonObject();
            String path = res.has("resourcePath") ? res.get("resourcePath").getAsString() : "";
            if (res.has("sortOrder") && res.get("sortOrder").getAsInt() == 1000) {
                answerFile = path;
            } else if (res.has("questionId")) {
                recordings.put(res.get("questionId").getAsString(), path);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("ansResourcePath", answerFile == null ? "" : answerFile);
        JsonArray words = new JsonArray();
        JsonArray articles = new JsonArray();
        double pageScores = 0;
        double wordScores = 0;
        byte[] bytes = answerFile == null ? null : files.get(answerFile.substring(answerFile.lastIndexOf('/') + 1));
        if (bytes != null) {
            JsonObject answers = new JsonParser().parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement d : answers.getAsJsonArray("answerDetail")) {
                JsonObject detail = d.getAsJsonObject();
                String type = detail.has("questionType") ? detail.get("questionType").getAsString() : "";
                JsonArray list = detail.has("answerList") ? detail.getAsJsonArray("answerList") : new JsonArray();
                if (type.equals("38") || type.equals("39")) {
                    JsonArray sentences = new JsonArray();
                    double sum = 0;
                    for (JsonElement a : list) {
                        sum += a.getAsJsonObject().get("score").getAsDouble();
                        JsonObject sentence = new JsonObject();
                        String id = a.getAsJsonObject().has("questionId") ? a.getAsJsonObject().get("questionId").getAsString() : "";
                        sentence.addProperty("audioPath", recordings.getOrDefault(id, ""));
                        sentences.add(sentence);
                    }
                    JsonObject article = new JsonObject();
                    article.add("sentenceDTOs", sentences);
                    articles.add(article);
                    pageScores += list.size() == 0 ? 0 : sum / list.size();
                } else {
                    for (JsonElement a : list) {
                        JsonObject answer = a.getAsJsonObject();
                        JsonObject read = new JsonObject();
                        read.addProperty("resourcePath", recordings.getOrDefault(answer.get("questionId").getAsString(), ""));
                        read.addProperty("stuScore", answer.get("score").getAsDouble());
                        wordScores += answer.get("score").getAsDouble();
                        JsonObject word = new JsonObject();
                        word.add("content", answer.get("content"));
                        word.add("readBean", read);
                        words.add(word);
                    }
                }
            }
        }
        report.add("wordDtoList", words);
        report.add("articleDtoList", articles);
        speech().getAsJsonObject("reports").add(stuHwId, report);
        int pages = articles.size() + (words.size() > 0 ? 1 : 0);
        if (words.size() > 0) {
            pageScores += wordScores / words.size();
        }
        return bytes == null || pages == 0 ? -1 : Math.round(pageScores / pages);
    }

    // ---- punch-in homework

    private JsonObject punchDetail(Request r) {
        String hwId = r.param("homeWorkId", "");
        JsonObject work = work(r.param("stuHwId", ""));
        JsonObject details = punch().getAsJsonObject("details");
        if (!details.has(hwId) || work == null) {
            return answer(PARAM_ERROR, "作业不存在", null);
        }
        JsonObject result = details.getAsJsonObject(hwId).deepCopy();
        result.addProperty("hwId", hwId);
        result.add("stuHwId", work.get("stuHwId"));
        result.addProperty("hwType", 13);
        result.add("endTime", work.get("endTime"));
        result.addProperty("currentTime", System.currentTimeMillis());
        result.add("overDue", work.get("overDue"));
        result.addProperty("markedQuesCount", markedCount(work.get("stuHwId").getAsString()));
        String stuHwId = work.get("stuHwId").getAsString();
        JsonObject handedIn = punch().getAsJsonObject("stuHwResList");
        result.add("stuHwResList", handedIn.has(stuHwId) ? handedIn.get(stuHwId) : new JsonArray());
        return ok(result);
    }

    private static int markedCount(String stuHwId) {
        int count = 0;
        JsonObject marks = punch().getAsJsonObject("markQuestions");
        if (marks.has(stuHwId)) {
            for (JsonElement q : marks.getAsJsonArray(stuHwId)) {
                count += q.getAsJsonObject().get("isMark").getAsBoolean() ? 1 : 0;
            }
        }
        return count;
    }

    /** The student marks which questions of the photos handed in were wrong (hwId: the student homework). */
    private JsonObject saveMarks(Request r) {
        String hwId = r.param("hwId", "");
        JsonObject marks = punch().getAsJsonObject("markQuestions");
        if (!marks.has(hwId)) {
            return answer(PARAM_ERROR, "作业不存在", null);
        }
        JsonArray sent = new JsonParser().parse(r.param("questionList", "[]")).getAsJsonArray();
        for (JsonElement e : sent) {
            JsonObject mark = e.getAsJsonObject();
            for (JsonElement q : marks.getAsJsonArray(hwId)) {
                JsonObject question = q.getAsJsonObject();
                if (question.get("questionId").getAsString().equals(mark.get("questionId").getAsString())) {
                    question.add("isMark", mark.get("isMark"));
                }
            }
        }
        return ok(null);
    }

    /** The photos of a punch-in handed in become its student resources. */
    private static void punchHandedIn(JsonObject work, JsonArray resources) {
        JsonObject details = punch().getAsJsonObject("details");
        String hwId = work.get("hwId").getAsString();
        if (!details.has(hwId)) {
            return;
        }
        JsonArray photos = new JsonArray();
        for (JsonElement e : resources) {
            JsonObject res = e.getAsJsonObject();
            String path = res.has("resourcePath") ? res.get("resourcePath").getAsString() : "";
            JsonObject photo = new JsonObject();
            photo.add("resourceId", res.get("resourceId"));
            photo.addProperty("resourcePath", path);
            photo.addProperty("resourceName", path.substring(path.lastIndexOf('/') + 1));
            photo.addProperty("resExtensionName", "jpg");
            photo.addProperty("fileType", "jpg");
            photo.addProperty("resType", 0);
            photo.addProperty("resourceType", res.has("resourceType") ? res.get("resourceType").getAsInt() : 1);
            photo.addProperty("sortOrder", res.has("sortOrder") ? res.get("sortOrder").getAsInt() : 0);
            photos.add(photo);
        }
        punch().getAsJsonObject("stuHwResList").add(work.get("stuHwId").getAsString(), photos);
    }

    // ---- smart-marked essays

    /**
     * The text read from the essay photo: the photo has to be one uploaded to the file server; its
     * text is what the student wrote for that homework (seeded), with the reader's filler marks.
     */
    private JsonObject recognize(Request r) {
        String stuHwId = r.param("stuHwId", "");
        String imgUrl = r.param("imgUrl", "");
        JsonObject written = smart().getAsJsonObject("written");
        String name = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
        if (!files.containsKey(name) || !written.has(stuHwId)) {
            return answer(PARAM_ERROR, "图片识别失败", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("text", written.get(stuHwId).getAsString().replace(".\n", ".ifly_fil\n"));
        result.addProperty("imgUrl", imgUrl);
        return ok(result);
    }

    /** The essay handed in: it is kept, and the homework is done and marked by the machine. */
    private JsonObject submitEssay(Request r) {
        String stuHwId = r.param("stuHwId", "");
        String content = r.param("content", "");
        JsonObject work = work(stuHwId);
        if (work == null || content.trim().isEmpty()) {
            return answer(PARAM_ERROR, "作文内容为空", null);
        }
        smart().getAsJsonObject("essays").addProperty(stuHwId, content);
        JsonObject report = essayReport(stuHwId, content, true).getAsJsonObject("result");
        work.addProperty("completeStatus", 1);
        work.addProperty("correctStatus", 3);
        work.addProperty("isAiCorrect", 1);
        work.addProperty("stuScore", report.get("stuScore").getAsDouble());
        work.addProperty("qualified", report.get("stuScore").getAsDouble() >= 30);
        JsonObject state = new JsonObject();
        state.addProperty("stateCode", 6);
        state.addProperty("stateName", "已完成");
        work.add("homeWorkState", state);
        JsonObject result = new JsonObject();
        result.addProperty("text", content);
        result.addProperty("imgUrl", r.param("imgUrl", ""));
        return ok(result);
    }

    /**
     * The machine's marking of an English essay: line by line, misspelt words (Error), lines too
     * long to read easily (Warn) and well-chosen words (Good); the score (of 50) follows from them
     * and the length.
     */
    private static JsonObject essayReport(String stuHwId, String content, boolean withContent) {
        JsonObject typos = smart().getAsJsonObject("typos");
        JsonArray good = smart().getAsJsonArray("goodWords");
        int longSentence = smart().get("longSentence").getAsInt();
        JsonArray details = new JsonArray();
        int errors = 0;
        int vivid = 0;
        int chars = 0;
        int offset = 0;
        for (String line : content.split("\n")) {
            JsonArray results = new JsonArray();
            for (Map.Entry<String, JsonElement> typo : typos.entrySet()) {
                for (int at = line.indexOf(typo.getKey()); at >= 0; at = line.indexOf(typo.getKey(), at + 1)) {
                    results.add(lineResult("Error", "拼写错误", typo.getKey(), "应为 " + typo.getValue().getAsString(), at, at + typo.getKey().length()));
                    errors++;
                }
            }
            for (JsonElement g : good) {
                String word = g.getAsString();
                int at = line.indexOf(word);
                if (at >= 0) {
                    results.add(lineResult("Good", "好词", word, "用词准确生动", at, at + word.length()));
                    vivid++;
                }
            }
            if (line.length() > longSentence) {
                results.add(lineResult("Warn", "长句", line, "句子较长，可以分成两句", 0, line.length()));
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("lineStr", line);
            detail.addProperty("startCharPos", String.valueOf(offset));
            detail.add("lineResult", results);
            details.add(detail);
            chars += line.length();
            offset += line.length() + 1;
        }
        double score = Math.max(0, Math.min(50, 35 + Math.min(10, vivid * 2) + Math.min(5, chars / 80) - 2 * errors));
        JsonObject result = new JsonObject();
        result.addProperty("stuScore", score);
        result.add("reportDetails", details);
        if (withContent) {
            result.addProperty("stuHwId", stuHwId);
            result.addProperty("fullScore", 50);
            result.addProperty("content", content);
        }
        return ok(result);
    }

    private static JsonObject lineResult(String level, String type, String str, String comment, int start, int end) {
        JsonObject position = new JsonObject();
        position.addProperty("startPos", String.valueOf(start));
        position.addProperty("endPos", String.valueOf(end));
        JsonArray positions = new JsonArray();
        positions.add(position);
        JsonObject result = new JsonObject();
        result.addProperty("level", level);
        result.addProperty("type", type);
        result.addProperty("str", str);
        result.addProperty("comment", comment);
        result.add("position", positions);
        return result;
    }

    // ---- the knowledge map

    /**
     * A self-adaptive homework on the chapters chosen (those the student has learned): it joins
     * the to-do list as a personalized homework of the book's subject, done in its web page.
     */
    private JsonObject makeSelfAdaptiveHomework(Request r) {
        String typeCode = r.param("typeCode", "");
        JsonArray chapters = new JsonParser().parse(r.param("chapterCodes", "[]")).getAsJsonArray();
        JsonObject type = null;
        for (JsonElement e : knowledgeMap().getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("codeX").getAsString().equals(typeCode)) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null || chapters.size() == 0) {
            return answer(PARAM_ERROR, "请选择已学习的章节", null);
        }
        String unit = "";
        JsonObject mastery = knowledgeMap().getAsJsonObject("mastery");
        JsonObject book = mastery.has(r.param("bookCode", "")) ? mastery.getAsJsonObject(r.param("bookCode", "")) : null;
        if (book != null) {
            for (JsonElement u : book.getAsJsonObject("bookMastyDetail").getAsJsonArray("unitMastyDetail")) {
                for (JsonElement c : u.getAsJsonObject().getAsJsonArray("chapterMastryDetail")) {
                    if (c.getAsJsonObject().get("codeX").equals(chapters.get(0))) {
                        unit = u.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        int n = works().size() + 1;
        String hwId = "hw-sa-" + n;
        JsonObject work = works().get(0).getAsJsonObject().deepCopy();
        long now = System.currentTimeMillis();
        work.addProperty("hwId", hwId);
        work.addProperty("stuHwId", "stu-" + hwId);
        work.addProperty("userId", userId(r));
        work.addProperty("hwTitle", "自适应练习：" + unit);
        work.addProperty("hwType", 5);
        work.add("subjectCode", type.get("codeX"));
        work.add("subjectName", type.get("name"));
        work.addProperty("createTime", now);
        work.addProperty("beginTime", now);
        work.addProperty("endTime", now + 7 * DAY);
        work.addProperty("completeStatus", 0);
        work.addProperty("correctStatus", 0);
        work.addProperty("overDue", false);
        work.remove("qualified");
        work.add("chapterCodes", chapters);
        JsonObject typeDto = new JsonObject();
        typeDto.addProperty("typeCode", 5);
        typeDto.addProperty("typeName", "个性化作业");
        work.add("homeWorkTypeDTO", typeDto);
        JsonObject state = new JsonObject();
        state.addProperty("stateCode", 3);
        state.addProperty("stateName", "去完成");
        work.add("homeWorkState", state);
        works().add(work);
        JsonObject result = new JsonObject();
        result.addProperty("homeworkId", hwId);
        result.addProperty("stuHwId", "stu-" + hwId);
        return ok(result);
    }

    // ---- the wrong-question book

    /** The student's wrong question named by errorQuestionId, or null. */
    private static JsonObject wrongQuestion(Request r) {
        JsonObject questions = wrongBook().getAsJsonObject("questions");
        String id = r.param("errorQuestionId", "");
        return questions.has(id) && mine(questions.getAsJsonObject(id), r) ? questions.getAsJsonObject(id) : null;
    }

    /** The causes chosen for the question so far, under the list's heading; its corrections, newest first. */
    private static JsonObject correctRecords(Request r) {
        JsonObject question = wrongQuestion(r);
        if (question == null) {
            return answer(PARAM_ERROR, "错题不存在", null);
        }
        JsonArray causes = new JsonArray();
        for (JsonElement e : wrongBook().getAsJsonArray("errorCauses")) {
            // (the first entry of the list is its heading, not a cause: the screens skip it)
            if (causes.size() == 0 || question.getAsJsonArray("causes").contains(e.getAsJsonObject().get("key"))) {
                causes.add(e);
            }
        }
        long now = System.currentTimeMillis();
        JsonArray records = new JsonArray();
        for (JsonElement e : question.getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            if (record.has("daysAgo")) {
                record.addProperty("create_time", now - record.remove("daysAgo").getAsLong() * DAY);
            }
            records.add(record);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            newestFirst.add(records.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("errorCauseList", causes);
        result.add("eqRevisedRecords", newestFirst);
        return ok(result);
    }

    /** A correction: its text and photos join the question's records; the causes are replaced. */
    private static JsonObject submitCorrect(Request r) {
        JsonObject question = wrongQuestion(r);
        String content = r.param("content", "");
        String images = r.param("imgContent", "[]");
        if (question == null) {
            return answer(PARAM_ERROR, "错题不存在", null);
        }
        if (r.param("errorCauses", "").isEmpty() || (content.isEmpty() && new JsonParser().parse(images).getAsJsonArray().size() == 0)) {
            return answer(PARAM_ERROR, "请选择错因并填写订正内容", null);
        }
        JsonArray causes = new JsonArray();
        for (String key : r.param("errorCauses", "").split(",")) {
            causes.add(key);
        }
        question.add("causes", causes);
        JsonObject record = new JsonObject();
        record.addProperty("text_content", content);
        record.addProperty("img_content", images);
        record.addProperty("create_time", System.currentTimeMillis());
        question.getAsJsonArray("records").add(record);
        return ok(null);
    }

    // ---- self-study

    /** The self-study of the student named by stuId, newest first, a page at a time, dated day by day. */
    private JsonObject selfStudyList(Request r) {
        int page = Math.max(1, Integer.parseInt(r.param("pageNum", "1")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        JsonArray all = new JsonArray();
        for (JsonElement e : selfStudy().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(r.param("stuId", ""))) {
                all.add(e);
            }
        }
        JsonArray list = new JsonArray();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        long now = System.currentTimeMillis();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            item.addProperty("date", day.format(new java.util.Date(now - item.remove("daysAgo").getAsLong() * DAY)));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", all.size());
        result.add("list", list);
        return ok(result);
    }

    // ---- free-problem homework

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> uploadLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final JsonArray savedResources = new JsonArray();

    interface PaperAnswer {
        JsonObject answer(JsonObject paper, JsonObject answers, Request r);
    }

    /** Answers from the paper of the homework named by homeWorkId (and the student's answers to it). */
    private JsonObject paperOr(Request r, PaperAnswer answer) {
        String hwId = r.param("homeWorkId", "");
        JsonObject papers = freeProblem().getAsJsonObject("papers");
        if (!papers.has(hwId) || work(r) == null) {
            return answer(PARAM_ERROR, "作业不存在", null);
        }
        JsonObject answers = freeProblem().getAsJsonObject("answers");
        String stuHwId = r.param("stuHwId", "");
        JsonObject mine = answers.has(stuHwId) ? answers.getAsJsonObject(stuHwId) : null;
        return ok(answer.answer(papers.getAsJsonObject(hwId), mine, r));
    }

    private static JsonObject optionAnswer(JsonObject answers, String optionId) {
        if (answers == null || !answers.getAsJsonObject("options").has(optionId)) {
            return null;
        }
        return answers.getAsJsonObject("options").getAsJsonObject(optionId);
    }

    /** The questions to answer (or to revise), with what the student answered so far; no keys. */
    private JsonObject customTopic(JsonObject paper, JsonObject answers, Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("hwId", r.param("homeWorkId", ""));
        result.addProperty("stuHwId", r.param("stuHwId", ""));
        result.add("hwTitle", paper.get("hwTitle"));
        result.add("hwTip", paper.get("hwTip"));
        result.add("quesResList", paper.get("quesResList"));
        JsonArray mainList = new JsonArray();
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            JsonObject main = m.getAsJsonObject().deepCopy();
            main.remove("questionType");
            JsonArray options = new JsonArray();
            for (JsonElement o : main.getAsJsonArray("optionList")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                option.remove("answer");
                JsonObject mine = optionAnswer(answers, option.get("id").getAsString());
                option.addProperty("isSubmitted", mine != null);
                option.addProperty("stuAnswer", mine == null ? "" : mine.get("stuAnswer").getAsString());
                option.addProperty("stuScore", mine == null ? 0 : mine.get("stuScore").getAsDouble());
                // a wrong answer is to be revised
                option.addProperty("reviseStatus", mine != null && !mine.get("right").getAsBoolean() ? 1 : 0);
                option.addProperty("sortOrder", 0);
                option.add("answerResList", resources(mine, option.get("id").getAsString()));
                options.add(option);
            }
            main.add("optionList", options);
            mainList.add(main);
        }
        result.add("mainList", mainList);
        return result;
    }

    private static JsonArray resources(JsonObject mine, String optionId) {
        JsonArray list = new JsonArray();
        if (mine != null && mine.has("resources")) {
            for (JsonElement e : mine.getAsJsonArray("resources")) {
                JsonObject res = e.getAsJsonObject().deepCopy();
                res.addProperty("questionId", optionId);
                if (!res.has("resourceId")) {
                    res.addProperty("resourceId", res.get("resourcePath").getAsString());
                }
                if (!res.has("transformPaths")) {
                    res.add("transformPaths", new JsonArray());
                }
                list.add(res);
            }
        }
        return list;
    }

    /** The questions answered wrong, to be revised. */
    private JsonObject reviseCard(JsonObject paper, JsonObject answers, Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("hwType", 3);
        result.addProperty("hwId", r.param("homeWorkId", ""));
        result.addProperty("stuHwId", r.param("stuHwId", ""));
        result.add("stuTopicInfos", new JsonArray());
        JsonArray mainList = new JsonArray();
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            JsonArray options = new JsonArray();
            for (JsonElement o : m.getAsJsonObject().getAsJsonArray("optionList")) {
                JsonObject mine = optionAnswer(answers, o.getAsJsonObject().get("id").getAsString());
                if (mine != null && !mine.get("right").getAsBoolean()) {
                    JsonObject option = new JsonObject();
                    option.add("sort", o.getAsJsonObject().get("sort"));
                    options.add(option);
                }
            }
            JsonObject main = new JsonObject();
            main.add("optionList", options);
            mainList.add(main);
        }
        result.add("mainList", mainList);
        return result;
    }

    /** 1 right, 2 wrong, 3 marked by the teacher (subjective), as the report colours them. */
    private static int resultType(JsonObject option, JsonObject mine) {
        if (mine == null) {
            return 2;
        }
        if (!option.has("answer")) {
            return 3;
        }
        return mine.get("right").getAsBoolean() ? 1 : 2;
    }

    private JsonObject freeReport(JsonObject paper, JsonObject answers, Request r) {
        JsonObject result = new JsonObject();
        double full = 0;
        double mineTotal = 0;
        boolean allMarked = true;
        boolean hasSubjective = false;
        JsonArray topics = new JsonArray();
        JsonArray flat = new JsonArray();
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            JsonObject main = m.getAsJsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement o : main.getAsJsonArray("optionList")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject mine = optionAnswer(answers, option.get("id").getAsString());
                double score = option.get("score").getAsDouble();
                double got = mine == null ? 0 : mine.get("stuScore").getAsDouble();
                boolean corrected = mine != null && mine.has("corrected") && mine.get("corrected").getAsBoolean();
                hasSubjective |= !option.has("answer");
                allMarked &= corrected || option.has("answer");
                full += score;
                mineTotal += got;
                JsonObject ret = new JsonObject();
                ret.add("sort", option.get("sort"));
                ret.addProperty("isCorrected", corrected);
                ret.addProperty("stuScore", got);
                ret.addProperty("score", score);
                ret.addProperty("resultType", resultType(option, mine));
                ret.addProperty("commentAudio", mine != null && mine.has("commentAudio") ? mine.get("commentAudio").getAsString() : "");
                ret.addProperty("answerFlag", mine != null && mine.has("answerFlag") ? mine.get("answerFlag").getAsInt() : 0);
                options.add(ret);
                JsonObject sorted = ret.deepCopy();
                sorted.remove("isCorrected");
                sorted.addProperty("corrected", corrected);
                sorted.addProperty("sortNum", option.get("sort").getAsString());
                flat.add(sorted);
            }
            JsonObject topic = new JsonObject();
            topic.add("sort", main.get("sort"));
            topic.add("sortTitle", main.get("sortTitle"));
            topic.add("questionType", main.get("questionType"));
            topic.add("optionList", options);
            topics.add(topic);
        }
        JsonObject stats = paper.getAsJsonObject("class");
        result.add("hwTitle", paper.get("hwTitle"));
        result.addProperty("fullScore", full);
        result.addProperty("studentScore", mineTotal);
        result.add("avgScore", stats.get("avgScore"));
        result.addProperty("maxScore", Math.max(stats.get("maxScore").getAsDouble(), mineTotal));
        result.addProperty("costTime", answers == null ? 0 : answers.get("costTime").getAsInt());
        result.add("avgTime", stats.get("avgTime"));
        result.addProperty("correctUserName", answers != null && answers.has("correctUserName") ? answers.get("correctUserName").getAsString() : "");
        result.add("answerTopicList", topics);
        result.add("optionRetList", flat);
        result.addProperty("isAiCorrect", 0);
        result.addProperty("isSubObj", hasSubjective ? 1 : 0);
        result.addProperty("correctStatus", allMarked ? 3 : 1);
        return result;
    }

    /** Every question with the student's answer, the key once published, marks and comments. */
    private JsonObject bigQuestionDetail(JsonObject paper, JsonObject answers, Request r) {
        JsonObject result = new JsonObject();
        result.add("hwTip", paper.get("hwTip"));
        result.add("quesResList", paper.get("quesResList"));
        result.add("ansResList", paper.get("answerResList"));
        result.addProperty("pubAnswer", true);
        result.addProperty("answerPubTime", System.currentTimeMillis() - DAY);
        JsonArray mainList = new JsonArray();
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            JsonObject main = m.getAsJsonObject();
            JsonArray options = new JsonArray();
            double total = 0;
            for (JsonElement o : main.getAsJsonArray("optionList")) {
                JsonObject option = o.getAsJsonObject();
                JsonObject mine = optionAnswer(answers, option.get("id").getAsString());
                total += option.get("score").getAsDouble();
                JsonObject d = new JsonObject();
                d.add("type", option.get("type"));
                d.addProperty("reviseStatus", 0);
                d.add("sort", option.get("sort"));
                d.add("optionScore", option.get("score"));
                d.addProperty("corrected", mine != null && mine.has("corrected") && mine.get("corrected").getAsBoolean());
                d.addProperty("stuScore", mine == null ? -1 : mine.get("stuScore").getAsDouble());
                d.addProperty("stuAnswer", mine == null ? "" : mine.get("stuAnswer").getAsString());
                d.addProperty("answer", option.has("answer") ? option.get("answer").getAsString() : "");
                d.addProperty("publicAnswer", true);
                d.addProperty("right", mine != null && mine.get("right").getAsBoolean());
                d.addProperty("commentAudio", mine != null && mine.has("commentAudio") ? mine.get("commentAudio").getAsString() : "");
                d.addProperty("commentAudioTime", mine != null && mine.has("commentAudioTime") ? mine.get("commentAudioTime").getAsInt() : -1);
                d.addProperty("answerFlag", mine != null && mine.has("answerFlag") ? mine.get("answerFlag").getAsInt() : 0);
                d.add("answerResList", resources(mine, option.get("id").getAsString()));
                options.add(d);
            }
            JsonObject big = new JsonObject();
            big.add("sortTitle", main.get("sortTitle"));
            big.addProperty("totalScore", total);
            big.add("optionScore", main.getAsJsonArray("optionList").get(0).getAsJsonObject().get("score"));
            big.add("optionList", options);
            mainList.add(big);
        }
        result.add("mainList", mainList);
        return result;
    }

    // ---- submitting

    /**
     * A homework handed in: its answers are kept and scored where they can be (a paper is marked
     * against its keys, a speaking homework by its answers' scores); what can't be scored (the
     * subjective questions, a homework handed in without a paper) waits for the teacher's marking.
     * It moves to the done list.
     */
    private JsonObject submitHomework(Request r) {
        String stuHwId = r.param("stuHwId", "");
        JsonObject work = work(r);
        if (work == null) {
            return answer(PARAM_ERROR, "作业不存在", null);
        }
        JsonObject submit = new JsonParser().parse(r.param("submitData", "{}")).getAsJsonObject();
        JsonArray resources = new JsonParser().parse(r.param("resources", "[]")).getAsJsonArray();
        JsonObject paper = freeProblem().getAsJsonObject("papers").getAsJsonObject(work.get("hwId").getAsString());
        boolean scored = paper != null && submit.has("stuMainQuesList");
        boolean marked = scored;
        double score = 0;
        double full = 100;
        if (scored) {
            // a revision (reviseStatus 3) sends only the questions revised: the other marks stay
            JsonObject answers = freeProblem().getAsJsonObject("answers").has(stuHwId)
                    ? freeProblem().getAsJsonObject("answers").getAsJsonObject(stuHwId) : new JsonObject();
            boolean revision = submit.getAsJsonObject("stuSubmitModel").get("reviseStatus").getAsInt() == 3;
            JsonObject options = answers.has("options") ? answers.getAsJsonObject("options") : new JsonObject();
            for (JsonElement m : submit.getAsJsonArray("stuMainQuesList")) {
                for (JsonElement o : m.getAsJsonObject().getAsJsonArray("optionList")) {
                    JsonObject sent = o.getAsJsonObject();
                    String id = sent.get("id").getAsString();
                    JsonObject key = paperOption(paper, id);
                    if (key == null) {
                        continue;
                    }
                    String given = sent.has("stuAnswer") && !sent.get("stuAnswer").isJsonNull() ? sent.get("stuAnswer").getAsString() : "";
                    JsonObject before = options.has(id) ? options.getAsJsonObject(id) : null;
                    JsonObject mine = new JsonObject();
                    mine.addProperty("stuAnswer", given);
                    if (key.has("answer")) {
                        boolean right = key.get("answer").getAsString().equals(given);
                        mine.addProperty("right", right);
                        mine.addProperty("corrected", true);
                        mine.addProperty("stuScore", right ? key.get("score").getAsDouble() : 0);
                    } else {
                        mine.addProperty("right", false);
                        mine.addProperty("corrected", false);
                        mine.addProperty("stuScore", 0);
                    }
                    JsonArray mineRes = revision && before != null && before.has("resources")
                            ? before.getAsJsonArray("resources") : new JsonArray();
                    if (revision) {
                        mine.addProperty("revised", true);
                    }
                    for (JsonElement e : resources) {
                        JsonObject res = e.getAsJsonObject();
                        if (id.equals(res.has("questionId") ? res.get("questionId").getAsString() : "")) {
                            mineRes.add(res);
                        }
                    }
                    mine.add("resources", mineRes);
                    options.add(id, mine);
                }
            }
            if (!revision || !answers.has("costTime")) {
                answers.addProperty("costTime", submit.getAsJsonObject("stuSubmitModel").get("costTime").getAsLong());
            }
            answers.add("options", options);
            freeProblem().getAsJsonObject("answers").add(stuHwId, answers);
            score = 0;
            for (Map.Entry<String, JsonElement> e : options.entrySet()) {
                score += e.getValue().getAsJsonObject().get("stuScore").getAsDouble();
                marked &= e.getValue().getAsJsonObject().get("corrected").getAsBoolean();
            }
            full = fullScore(paper);
        }
        if (work.get("hwType").getAsInt() == 6) {
            score = speechReport(stuHwId, resources);
            scored = marked = score >= 0;
        } else if (work.get("hwType").getAsInt() == 13) {
            punchHandedIn(work, resources);
        } else if (work.get("hwType").getAsInt() == 5) {
            personalizedReport(work, scored ? paper : null, score);
        }
        work.addProperty("completeStatus", 1);
        work.addProperty("correctStatus", marked ? 3 : 1);
        if (scored) {
            work.addProperty("stuScore", score);
        }
        if (marked) {
            // qualified: at least 60% of the full marks
            work.addProperty("qualified", score >= 0.6 * full);
        }
        JsonObject state = new JsonObject();
        state.addProperty("stateCode", 6);
        state.addProperty("stateName", "已完成");
        work.add("homeWorkState", state);
        return ok(null);
    }

    /**
     * The report of a personalized homework handed in: its score and a card for each question of
     * its paper as marked (none without a paper), and the chapters it practised (the knowledge
     * map's mastery, moved halfway towards the share of its questions answered right).
     */
    private static void personalizedReport(JsonObject work, JsonObject paper, double score) {
        JsonObject answers = freeProblem().getAsJsonObject("answers").getAsJsonObject(work.get("stuHwId").getAsString());
        JsonArray cards = new JsonArray();
        int right = 0;
        for (JsonElement m : paper == null ? new JsonArray() : paper.getAsJsonArray("mainList")) {
            for (JsonElement o : m.getAsJsonObject().getAsJsonArray("optionList")) {
                JsonObject mine = optionAnswer(answers, o.getAsJsonObject().get("id").getAsString());
                JsonObject card = new JsonObject();
                card.addProperty("cardSortName", o.getAsJsonObject().get("sort").getAsString());
                int result = resultType(o.getAsJsonObject(), mine);
                card.addProperty("resultType", result);
                card.addProperty("hasResource", mine != null && mine.getAsJsonArray("resources").size() > 0);
                cards.add(card);
                right += result == 1 ? 1 : 0;
            }
        }
        double share = cards.size() == 0 ? 0 : (double) right / cards.size();
        JsonArray codes = work.has("chapterCodes") ? work.getAsJsonArray("chapterCodes") : new JsonArray();
        JsonArray chapters = new JsonArray();
        for (Map.Entry<String, JsonElement> book : knowledgeMap().getAsJsonObject("mastery").entrySet()) {
            for (JsonElement u : book.getValue().getAsJsonObject().getAsJsonObject("bookMastyDetail").getAsJsonArray("unitMastyDetail")) {
                for (JsonElement c : u.getAsJsonObject().getAsJsonArray("chapterMastryDetail")) {
                    if (codes.contains(c.getAsJsonObject().get("codeX"))) {
                        double before = Math.max(0, c.getAsJsonObject().get("anchorMastryRate").getAsDouble());
                        double after = Math.round((before + share) * 50) / 100.0;
                        JsonObject chapter = new JsonObject();
                        chapter.add("name", c.getAsJsonObject().get("name"));
                        chapter.addProperty("masteryImprove", after > before);
                        chapter.addProperty("anchorMastryFloatRate", Math.round((after - before) * 100) / 100.0);
                        chapter.addProperty("anchorMastryRate", after);
                        chapter.addProperty("beforeAnchorMastryRate", before);
                        chapters.add(chapter);
                    }
                }
            }
        }
        JsonObject report = new JsonObject();
        report.add("hwTitle", work.get("hwTitle"));
        if (paper != null) {
            report.addProperty("stuScore", score);
        }
        report.add("chapterMastryDetail", chapters);
        report.add("newAnswerCards", cards);
        homework().getAsJsonObject("personalizedReports").add(work.get("stuHwId").getAsString(), report);
    }

    private static double fullScore(JsonObject paper) {
        double full = 0;
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            for (JsonElement o : m.getAsJsonObject().getAsJsonArray("optionList")) {
                full += o.getAsJsonObject().get("score").getAsDouble();
            }
        }
        return full;
    }

    private static JsonObject paperOption(JsonObject paper, String optionId) {
        for (JsonElement m : paper.getAsJsonArray("mainList")) {
            for (JsonElement o : m.getAsJsonObject().getAsJsonArray("optionList")) {
                if (o.getAsJsonObject().get("id").getAsString().equals(optionId)) {
                    return o.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- the file server

    /** Keeps the uploaded file and answers where it can be fetched. */
    private void upload(Request r) throws IOException {
        // the one file part (Request keys a file part by its file name rather than its field name)
        if (r.files.isEmpty()) {
            r.sendJson(answer(PARAM_ERROR, "没有文件", null));
            return;
        }
        String key = r.files.keySet().iterator().next();
        byte[] bytes = r.files.get(key);
        String name = r.fileNames.getOrDefault(key, "file");
        String id = java.util.UUID.randomUUID().toString().replace("-", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        files.put(id + ext, bytes);
        JsonObject info = new JsonObject();
        info.addProperty("contextId", id);
        info.addProperty("filename", name);
        info.addProperty("length", bytes.length);
        info.addProperty("md5", md5(bytes));
        info.addProperty("encrypted", false);
        info.addProperty("status", 1);
        info.addProperty("url", "https://files.example/file/get/" + id + ext);
        r.sendJson(info);
    }

    /** An uploaded file, or one kept beside the seed data. */
    private void download(Request r) throws IOException {
        String name = r.path.substring("/file/get/".length());
        byte[] bytes = files.get(name);
        if (bytes == null && name.startsWith("modules_") && !name.contains("/")) {
            try {
                bytes = Data.file(name);
            } catch (IOException e) {
                bytes = null;
            }
        }
        if (bytes == null) {
            r.send(404, "text/plain", "no such file".getBytes("UTF-8"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        r.send(200, type, bytes);
    }

    private static JsonObject convertStarted(String contextId) {
        JsonObject convert = new JsonObject();
        convert.addProperty("convId", "conv-" + contextId);
        JsonArray converts = new JsonArray();
        converts.add(convert);
        JsonObject info = new JsonObject();
        info.addProperty("contextId", contextId);
        info.add("converts", converts);
        return info;
    }

    /** Conversion is immediate here: the copy is the file itself. */
    private static JsonObject convertDone(String convId) {
        JsonObject info = new JsonObject();
        info.addProperty("convId", convId);
        info.addProperty("progress", 100);
        info.addProperty("status", 2);
        return info;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data

    private static JsonObject selfStudy() {
        return Data.get("modules_self_study").getAsJsonObject();
    }

    private static JsonObject wrongBook() {
        return Data.get("modules_wrong_book").getAsJsonObject();
    }

    private static JsonObject knowledgeMap() {
        return Data.get("modules_knowledge_map").getAsJsonObject();
    }

    private static JsonObject smart() {
        return Data.get("modules_smart").getAsJsonObject();
    }

    private static JsonObject punch() {
        return Data.get("modules_punch").getAsJsonObject();
    }

    private static JsonObject speech() {
        return Data.get("modules_speech").getAsJsonObject();
    }

    private static JsonObject freeProblem() {
        return Data.get("modules_free_problem").getAsJsonObject();
    }

    private static synchronized void datesFromNow() {
        long now = System.currentTimeMillis();
        int index = 0;
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            index++;
            if (w.has("daysAgo")) {
                // a minute apart within a day, so that no two share a creation time
                long created = now - w.remove("daysAgo").getAsLong() * DAY - index * 60000L;
                boolean overDue = w.get("overDue").getAsBoolean();
                w.addProperty("createTime", created);
                w.addProperty("beginTime", created);
                w.addProperty("endTime", overDue ? now - DAY : now + 3 * DAY);
            }
        }
        for (JsonElement e : homework().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("hoursAgo")) {
                m.addProperty("sendTime", now - m.remove("hoursAgo").getAsLong() * 3600 * 1000);
            }
        }
    }

    private static JsonObject homework() {
        return Data.get("modules_homework").getAsJsonObject();
    }

    private static JsonArray works() {
        return homework().getAsJsonArray("works");
    }

    /** The homework of that student homework id, or null. */
    private static JsonObject work(String stuHwId) {
        for (JsonElement e : works()) {
            if (e.getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student's homework named by stuHwId, or null. */
    private static JsonObject work(Request r) {
        JsonObject work = work(r.param("stuHwId", ""));
        return work != null && mine(work, r) ? work : null;
    }

    /** The student's self-study practice named by stuHwId, or null. */
    private static JsonObject practice(Request r) {
        for (JsonElement e : selfStudy().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("stuHwId").getAsString().equals(r.param("stuHwId", "")) && mine(e.getAsJsonObject(), r)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the student signed in with the request's token (a student call's). */
    private static String userId(Request r) {
        return ShellRoutes.user(r.param("token", "")).get("userId").getAsString();
    }

    /** Whether the homework, practice or wrong question is the signed-in student's. */
    private static boolean mine(JsonObject entry, Request r) {
        return entry.get("userId").getAsString().equals(userId(r));
    }

    // ---- answers

    interface Answer {
        JsonObject answer(Request r) throws IOException;
    }

    /**
     * A student call: refused without the token the interceptor adds; a token of no session is
     * answered as an expired one (on which the app's UserTokenInterceptor logs in again).
     */
    private void student(String name, Answer answer) {
        on(STU + name, r -> {
            if (r.param("token", "").isEmpty()) {
                r.sendJson(answer(TOKEN_NOT_EXIST, "token不存在", null));
            } else if (ShellRoutes.user(r.param("token", "")) == null) {
                r.sendJson(answer(TOKEN_TIMEOUT, "token过期", null));
            } else {
                r.sendJson(answer.answer(r));
            }
        });
    }

    /** A student call whose request carries no token (the screens send none with it). */
    private void open(String name, Answer answer) {
        path(STU + name, answer);
    }

    private void path(String path, Answer answer) {
        on(path, r -> {
            r.sendJson(answer.answer(r));
        });
    }

    private static JsonObject ok(JsonElement result) {
        return answer(SUCCESS, "操作成功", result);
    }

    private static JsonObject answer(int code, String msg, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }
}
