/*
 * Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud.SpeechEvaluator, not served; its
 * engine is native and online). It takes the text to read and the recording written to it (16 kHz,
 * 16-bit mono PCM), and works out a score from that recording: the voiced frames are found by their
 * energy, the speech is shared out over the words of the text, and a word counts as read when its
 * share of the recording is voiced. Integrity, fluency, accuracy and standard (0 to 5) follow from
 * that, and the result is handed back as the engine's XML (read_sentence / read_chapter / read_word
 * with sentence, word, syll and phone elements). After 1.8 s of silence following speech it ends the
 * session by itself, as the engine's end-of-speech detection does. The recording is kept as a WAV
 * file at the "ise_audio_path" parameter. Callbacks arrive on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each session runs startEvaluating, then any number of writeAudio calls, then stopEvaluating.
 * writeAudio also calls stopEvaluating itself once the silence after speech reaches vad_eos
 * milliseconds (default 1800). The instance lock guards the session fields, while saving the WAV
 * and scoring run on whichever thread ends the session, and callbacks are posted to the main
 * looper. Unlike the online engine, the scores here come from frame loudness alone.
 */
public class SpeechEvaluator {

    public static final String ISE_AUDIO_PATH = "ise_audio_path";
    public static final String ISE_CATEGORY = "category";
    public static final String VAD_EOS = "vad_eos";

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50; // 20 ms

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private EvaluatorListener listener;
    private String text;
    private boolean evaluating;
    private boolean speechSeen;
    private int silentMs;

    public SpeechEvaluator(Context context) {
    }

    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return new SpeechEvaluator(context);
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * The params argument is ignored; only values given to setParameter are read.
     */
    public synchronized int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (evaluating) {
            return 10114;
        }
        this.text = text;
        this.listener = listener;
        audio.reset();
        speechSeen = false;
        silentMs = 0;
        evaluating = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                SpeechEvaluator.this.listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public synchronized boolean isEvaluating() {
        return evaluating;
    }

    public boolean writeAudio(byte[] data, int start, int length) {
        final EvaluatorListener l;
        final int volume;
        boolean end = false;
        synchronized (this) {
            if (!evaluating) {
                return false;
            }
            audio.write(data, start, length);
            double rms = rms(data, start, length);
            volume = (int) Math.min(30, rms / 300);
            int ms = length / 2 * 1000 / SAMPLE_RATE;
            if (rms >= 500) {
                speechSeen = true;
                silentMs = 0;
            } else if (speechSeen) {
                silentMs += ms;
                end = silentMs >= vadEos();
            }
            l = listener;
        }
        final byte[] copy = Arrays.copyOfRange(data, start, start + length);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onVolumeChanged(volume, copy);
            }
        });
        if (end) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                }
            });
            stopEvaluating();
        }
        return true;
    }

    /** Ends the session: the recording written so far is scored and the result handed on. */
    public void stopEvaluating() {
        final EvaluatorListener l;
        final byte[] pcm;
        final String content;
        synchronized (this) {
            if (!evaluating) {
                return;
            }
            evaluating = false;
            l = listener;
            pcm = audio.toByteArray();
            content = text;
        }
        try {
            saveWav(pcm);
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(new SpeechError(10106, "can't save audio: " + e.getMessage()));
                }
            });
            return;
        }
        final String xml = evaluate(content, pcm);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(new EvaluatorResult(xml), true);
            }
        });
    }

    public synchronized void cancel() {
        evaluating = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private int vadEos() {
        String v = params.get(VAD_EOS);
        return v == null ? 1800 : Integer.parseInt(v);
    }

    private void saveWav(byte[] pcm) throws IOException {
        String path = params.get(ISE_AUDIO_PATH);
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(pcm.length));
            out.write(pcm);
        }
    }

    static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLength, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, SAMPLE_RATE * 2, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static double rms(byte[] data, int start, int length) {
        long sum = 0;
        int n = length / 2;
        for (int i = 0; i < n; i++) {
            int s = (short) ((data[start + 2 * i] & 0xff) | (data[start + 2 * i + 1] << 8));
            sum += (long) s * s;
        }
        return n == 0 ? 0 : Math.sqrt((double) sum / n);
    }

    /** Scores the recording against the text and writes the engine's XML result. */
    String evaluate(String text, byte[] pcm) {
        List<String> words = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.trim().startsWith("[")) {
                continue;
            }
            for (String w : line.split("\\s+")) {
                String clean = w.replaceAll("[^A-Za-z0-9']", "");
                if (!clean.isEmpty()) {
                    words.add(clean);
                }
            }
        }
        int frames = pcm.length / 2 / FRAME;
        double[] energy = new double[frames];
        for (int i = 0; i < frames; i++) {
            energy[i] = rms(pcm, i * FRAME * 2, FRAME * 2);
        }
        double[] sorted = energy.clone();
        Arrays.sort(sorted);
        double floor = frames == 0 ? 0 : sorted[frames / 10];
        // A frame counts as voiced at three times the 10th-percentile frame energy, and never
        // below 500; with 50 frames, sorted[5] is that floor.
        double threshold = Math.max(500, floor * 3);
        int first = -1;
        int last = -1;
        int voiced = 0;
        double voicedEnergy = 0;
        for (int i = 0; i < frames; i++) {
            if (energy[i] >= threshold) {
                if (first < 0) {
                    first = i;
                }
                last = i;
                voiced++;
                voicedEnergy += energy[i];
            }
        }
        int[] status = new int[words.size()];
        int read = 0;
        int letters = 0;
        for (String w : words) {
            letters += w.length();
        }
        if (first >= 0 && letters > 0) {
            int span = last - first + 1;
            int at = first;
            for (int k = 0; k < words.size(); k++) {
                // Each word gets a slice of the voiced span in proportion to its letters, at least
                // one frame. For example, with a span of 40 frames and 20 letters, a 5-letter word
                // gets 10 frames and counts as read if 5 of them are voiced.
                int len = Math.max(1, (int) Math.round((double) span * words.get(k).length() / letters));
                int on = 0;
                for (int i = at; i < Math.min(frames, at + len); i++) {
                    if (energy[i] >= threshold) {
                        on++;
                    }
                }
                boolean ok = on * 2 >= len;
                status[k] = ok ? 0 : 16;
                if (ok) {
                    read++;
                }
                at += len;
            }
        } else {
            Arrays.fill(status, 16);
        }
        double integrity = words.isEmpty() ? 0 : 5.0 * read / words.size();
        double fluency = first < 0 ? 0 : 5.0 * Math.min(1.0, voiced / (0.8 * (last - first + 1)));
        double clarity = voiced == 0 ? 0 : Math.min(1.0, voicedEnergy / voiced / threshold / 4);
        double accuracy = integrity * (0.6 + 0.4 * clarity);
        double standard = (accuracy + fluency) / 2;
        double total = accuracy * 0.3 + fluency * 0.3 + integrity * 0.3 + standard * 0.1;
        // The result is rejected when nothing is voiced or when fewer than a fifth of the words
        // are read; for example, 1 read word out of 6 is rejected.
        boolean rejected = first < 0 || read * 5 < words.size();

        String category = params.get(ISE_CATEGORY) == null ? "read_sentence" : params.get(ISE_CATEGORY);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?><xml_result><");
        xml.append(category).append(" lan=\"en\" type=\"study\" version=\"7,0,0,1024\"><rec_paper><").append(category);
        xml.append(String.format(Locale.US,
                " accuracy_score=\"%.1f\" fluency_score=\"%.1f\" integrity_score=\"%.1f\" standard_score=\"%.1f\""
                        + " total_score=\"%.1f\" is_rejected=\"%b\" word_count=\"%d\">",
                accuracy, fluency, integrity, standard, total, rejected, words.size()));
        xml.append("<sentence content=\"").append(escape(join(words))).append("\" beg_pos=\"0\">");
        int pos = 0;
        // The leading sil word ends at first*2, and each word after it takes the next integer
        // position instead of a time.
        xml.append("<word content=\"sil\" beg_pos=\"0\" end_pos=\"").append(first < 0 ? 0 : first * 2).append("\" dp_message=\"0\"/>");
        for (int k = 0; k < words.size(); k++) {
            pos += 1;
            String w = words.get(k);
            xml.append("<word content=\"").append(escape(w)).append("\" beg_pos=\"").append(pos)
                    .append("\" end_pos=\"").append(pos).append("\" dp_message=\"").append(status[k]).append("\">");
            xml.append("<syll content=\"").append(escape(w)).append("\" syll_score=\"")
                    .append(status[k] == 0 ? "4.0" : "0.0").append("\">");
            for (char c : w.toCharArray()) {
                xml.append("<phone content=\"").append(c).append("\" perr_msg=\"").append(status[k] == 0 ? 0 : 1).append("\"/>");
            }
            xml.append("</syll></word>");
        }
        xml.append("</sentence></").append(category).append("></rec_paper></").append(category).append("></xml_result>");
        return xml.toString();
    }

    private static String join(List<String> words) {
        StringBuilder b = new StringBuilder();
        for (String w : words) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(w);
        }
        return b.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace("'", "&apos;");
    }
}
