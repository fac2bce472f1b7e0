/*
 * Stand-in for the payment host behind the paid buys of courses and packages (not rebuilt here):
 * takes no money and answers every payment unpaid.
 */
package billing;

public class BillingStandIn {

    /** Asks to pay for the content of that kind ("course", "package") and id; true when paid. */
    public static boolean pay(String kind, String id) {
        return false;
    }
}
