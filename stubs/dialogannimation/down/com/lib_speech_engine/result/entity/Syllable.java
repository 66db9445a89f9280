/* Stand-in for the speech engine library's result entities (lib_speech_engine, not served): one syllable, flagged when one of its phones is wrong. */
package dialogannimation.down.com.lib_speech_engine.result.entity;

public class Syllable {
    public String content;
    public int errorFlag;
}
