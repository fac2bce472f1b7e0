package app.module.common.service.callback;

/**
 * Result of a free claim.
 */
public interface BuyCallback {

    void onSuccess();

    /**
     * msg is the message of the failed order request.
     */
    void onFailure(String msg);
}
