package base.route.callback;

/**
 * The answer of a coupon lookup: the coupon as JSON, or an empty string when there is none.
 */
public interface CouponCallback {

    /**
     * An empty json means there is no coupon; it is not a failure.
     */
    void onSuccess(String json);

    void onFailure(String message);
}
