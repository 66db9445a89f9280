/*
 * Stand-in for the speech engine library's MP3 converter (lib_speech_engine, not served; it wraps a
 * native MP3 encoder). It copies the evaluator's recording to the output path on a background
 * thread, as the recording itself (no MP3 encoder here), then posts 2006 to the handler, or 2007
 * when the input can't be read.
 */
package dialogannimation.down.com.lib_speech_engine.audio;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp3Converter {

    public static final int SUCCESS = 2006;
    public static final int FAILURE = 2007;

    private String inputPath;
    private String outputPath;
    private Handler handler;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what = SUCCESS;
                try {
                    File out = new File(outputPath);
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    try (InputStream in = new FileInputStream(inputPath); OutputStream o = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            o.write(buf, 0, n);
                        }
                    }
                } catch (IOException | NullPointerException e) {
                    what = FAILURE;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        }, "mp3-converter").start();
    }
}
