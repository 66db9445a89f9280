/* Stand-in for the speech engine library's result entities (lib_speech_engine, not served): one sentence and its words. */
package dialogannimation.down.com.lib_speech_engine.result.entity;

import java.util.ArrayList;
import java.util.List;

public class Sentence {
    public String content;
    public List<Word> words = new ArrayList<>();
}
