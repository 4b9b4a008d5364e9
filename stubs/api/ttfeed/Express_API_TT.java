package api.ttfeed;

/**
 * Stand-in for the ad library's feed-ad API; the app uses only its listener type.
 */
public abstract class Express_API_TT {

    public interface TTExpressListener {
        void onObClicked(int type);

        void onObShow(int type);

        void onRenderFail(String msg, int code);

        void onRenderSuccess();
    }
}
