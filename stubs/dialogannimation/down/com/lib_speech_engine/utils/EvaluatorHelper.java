/*
 * Stand-in for the speech engine library's evaluator helper (lib_speech_engine, not served): makes a
 * SpeechEvaluator for a language and category, fed with audio written by the code (audio source -1),
 * keeping its recording under the app's files, and formats a text for it.
 */
package dialogannimation.down.com.lib_speech_engine.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;

import java.io.File;

public class EvaluatorHelper {

    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        return setUp(context, new SpeechEvaluator(context), language, category);
    }

    public static <T extends SpeechEvaluator> T setUp(Context context, T evaluator, String language, String category) {
        evaluator.setParameter("language", language);
        evaluator.setParameter(SpeechEvaluator.ISE_CATEGORY, category);
        evaluator.setParameter("audio_source", "-1");
        evaluator.setParameter(SpeechEvaluator.VAD_EOS, "1800");
        evaluator.setParameter(SpeechEvaluator.ISE_AUDIO_PATH,
                new File(context.getFilesDir(), "msc/ise.wav").getAbsolutePath());
        return evaluator;
    }

    public static void destroyEvaluator(SpeechEvaluator evaluator) {
        if (evaluator != null) {
            evaluator.destroy();
        }
    }

    /** The engine's text form: a [content] line, then the text. */
    public static String formatText(String text) {
        return "[content]\n" + text.trim();
    }
}
