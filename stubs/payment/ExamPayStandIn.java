/*
 * Stand-in for the payment module behind ExamProvider (not rebuilt here): it opens no payment,
 * keeps the order or subject it was asked about and answers that the order is unpaid.
 */
package payment;

import android.content.Context;

import common.provider.api.ExamProvider;
import shared.common.sdk.kit.util.ToastUtil;

public class ExamPayStandIn implements ExamProvider {

    private static String lastOrderId;
    private static String lastSubjectId;

    public static String getLastOrderId() {
        return lastOrderId;
    }

    public static String getLastSubjectId() {
        return lastSubjectId;
    }

    @Override
    public void startExamPay(Context context, String orderId, String prepayId) {
        startExamPayResult(context, orderId);
    }

    @Override
    public void startExamOrderPrepay(Context context, String subjectId) {
        lastSubjectId = subjectId;
        ToastUtil.show("未支付");
    }

    @Override
    public void startExamPayResult(Context context, String orderId) {
        lastOrderId = orderId;
        ToastUtil.show("未支付");
    }
}
