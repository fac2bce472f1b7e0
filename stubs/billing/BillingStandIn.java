/*
 * Stand-in for the payment host behind the paid buys of courses and packages (not rebuilt here):
 * takes no money and answers every payment unpaid, unless a test itself marks payments paid; it
 * keeps the last payment it was asked for.
 */
package billing;

public class BillingStandIn {

    private static boolean paid;
    private static String lastPayment;

    /** Asks to pay for the content of that kind ("course", "package") and id; true when paid. */
    public static boolean pay(String kind, String id) {
        lastPayment = kind + ":" + id;
        return paid;
    }

    /** For tests only: whether the next payments are answered paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** "kind:id" of the last payment asked for, or null. */
    public static String getLastPayment() {
        return lastPayment;
    }
}
