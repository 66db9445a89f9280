/* Stand-in for the speech engine library's evaluator helper (lib_speech_engine, not served), in the form that hands out a set-up SpeechEvaluator. */
package dialogannimation.down.com.lib_speech_engine.helper;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;

import dialogannimation.down.com.lib_speech_engine.utils.EvaluatorHelper;

public class IseEngineHelper {

    public static SpeechEvaluator createEvaluator(Context context, String language, String category) {
        return EvaluatorHelper.setUp(context, new SpeechEvaluator(context), language, category);
    }

    public static void destroy(SpeechEvaluator evaluator) {
        EvaluatorHelper.destroyEvaluator(evaluator);
    }

    public static String formatText(String text) {
        return EvaluatorHelper.formatText(text);
    }
}
