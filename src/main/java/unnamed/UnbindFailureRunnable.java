/*
 * Runnable that, when run, asks the given UnbindCallback to show its unbind-failed toast.
 */
package unnamed;

public class UnbindFailureRunnable implements Runnable {
    private final UnbindCallback callback;

    public UnbindFailureRunnable(UnbindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.showUnbindFailedToast();
    }
}
