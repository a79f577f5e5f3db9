package api;

/**
 * Told when the server or proxy settings change, so the next request is built with them.
 */
public interface ApiListener {

    void onSettingsChanged();
}
