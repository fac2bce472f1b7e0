/*
 * Stand-in for the payment host behind the paid buys of courses and packages (not rebuilt here):
 * takes no money and answers every payment unpaid, unless a test itself marks payments paid.
 */
package billing;

public class BillingStandIn {

    private static boolean paid;

    /** Asks to pay for the content of that kind ("course", "package") and id; true when paid. */
    public static boolean pay(String kind, String id) {
        return paid;
    }

    /** For tests only: whether the next payments are answered paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
