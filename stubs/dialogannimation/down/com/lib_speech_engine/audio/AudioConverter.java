/* Stand-in for the speech engine library's audio converter (lib_speech_engine, not served), in its other version's names; see Mp3Converter. */
package dialogannimation.down.com.lib_speech_engine.audio;

public class AudioConverter extends Mp3Converter {

    public void setSourcePath(String path) {
        setInputPath(path);
    }

    public void setTargetPath(String path) {
        setOutputPath(path);
    }
}
