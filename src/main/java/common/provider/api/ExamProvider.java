package common.provider.api;

import android.content.Context;

/**
 * The exam purchase pages of the payment module: paying an exam order, confirming an order for a
 * subject and an order's payment result.
 */
public interface ExamProvider {

    /**
     * Paying needs both the order id and its prepay id; the result page needs only the order id.
     */
    void startExamPay(Context context, String orderId, String prepayId);

    void startExamOrderPrepay(Context context, String subjectId);

    void startExamPayResult(Context context, String orderId);
}
