/*
 * Stand-in for the speech engine library's result entities (lib_speech_engine, not served): one
 * word. The library came in two versions; both sets of names hold the same values (beginPos /
 * position, errorType / readStatus, syllables / phonemes).
 */
package dialogannimation.down.com.lib_speech_engine.result.entity;

import java.util.ArrayList;
import java.util.List;

public class Word {
    public String content;
    public int beginPos;
    public int position;
    public int errorType;
    public int readStatus;
    public List<Syllable> syllables = new ArrayList<>();
    public List<Phoneme> phonemes = new ArrayList<>();
}
