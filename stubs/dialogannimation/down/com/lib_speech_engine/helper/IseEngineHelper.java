/* Stand-in for the speech engine library's evaluator helper (lib_speech_engine, not served), in the form that hands out the evaluator under its shortened name m. */
package dialogannimation.down.com.lib_speech_engine.helper;

import android.content.Context;

import com.iflytek.cloud.m;

import dialogannimation.down.com.lib_speech_engine.utils.EvaluatorHelper;

public class IseEngineHelper {

    public static m createEvaluator(Context context, String language, String category) {
        return EvaluatorHelper.setUp(context, new m(context), language, category);
    }

    public static void destroy(m evaluator) {
        EvaluatorHelper.destroyEvaluator(evaluator);
    }

    public static String formatText(String text) {
        return EvaluatorHelper.formatText(text);
    }
}
