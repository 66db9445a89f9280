/* Stand-in for the speech engine's recorder library (lib_speech_engine, not served): receives recorded PCM chunks. */
package dialogannimation.down.com.lib_speech_engine.record;

public interface RecordCallback {

    void onRecording(byte[] data, int start, int length);

    void finishRecord();
}
