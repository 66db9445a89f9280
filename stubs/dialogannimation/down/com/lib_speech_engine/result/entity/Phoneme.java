/* Stand-in for the speech engine library's result entities (lib_speech_engine, not served): one phone and its error flag. */
package dialogannimation.down.com.lib_speech_engine.result.entity;

public class Phoneme {
    public String content;
    public int readFlag;
}
