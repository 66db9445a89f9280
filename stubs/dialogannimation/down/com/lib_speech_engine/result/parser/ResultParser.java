/* Stand-in for the speech engine library's result parser (lib_speech_engine, not served), in its other version's name; see XmlResultParser. */
package dialogannimation.down.com.lib_speech_engine.result.parser;

public class ResultParser extends XmlResultParser {
}
