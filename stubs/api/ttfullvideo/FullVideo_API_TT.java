package api.ttfullvideo;

/**
 * Stand-in for the ad library's full-screen video API; the app uses only its listener type.
 */
public abstract class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onVideoComplete();

        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onSkippedVideo();

        void onError(int code, String message);
    }
}
