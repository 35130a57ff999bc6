// Stand-in for RxFFmpeg's RxFFmpegInvoke, which no registry serves: there is no FFmpeg engine
// here, so every command ends at once with onError on its listener.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs an FFmpeg command line (split into words) and reports its progress and end. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        if (listener != null) {
            listener.onError("FFmpeg is not available");
        }
        return -1;
    }

    /** Progress and end of one FFmpeg command. */
    public interface IFFmpegListener {

        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
