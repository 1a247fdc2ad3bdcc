/*
 * Wraps one showErrorMessage call with the captured message, so the error can be shown later.
 */
package unnamed;

public class ErrorMessageRunnable implements Runnable {
    private final DeviceListCallback callback;
    private final String message;

    public ErrorMessageRunnable(DeviceListCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.showErrorMessage(message);
    }
}
