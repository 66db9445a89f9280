/*
 * Stand-in for the speech engine library's parsed result (lib_speech_engine, not served). Scores
 * are the engine's texts (0 to 5), null when the result has none; rejected and isRejected are the
 * two versions' names of one flag.
 */
package dialogannimation.down.com.lib_speech_engine.result;

import dialogannimation.down.com.lib_speech_engine.result.entity.Sentence;

import java.util.ArrayList;
import java.util.List;

public class EvaluateResult {
    public String category;
    public String totalScore;
    public String accuracyScore;
    public String fluencyScore;
    public String integrityScore;
    public String standardScore;
    public boolean rejected;
    public boolean isRejected;
    public List<Sentence> sentences = new ArrayList<>();
}
