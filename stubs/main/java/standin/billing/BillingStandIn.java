// Stand-in for the billing service behind JoloPay.startDirectPay: every order is answered unpaid.
package standin.billing;

/**
 * No money moves; an order is answered paid only when a test asked for that one answer.
 */
public final class BillingStandIn {
    private static boolean nextAnswerPaid;

    private BillingStandIn() {
    }

    /** Only for a test's own call: the next order (just one) is answered paid. */
    public static void setNextAnswerPaid(boolean paid) {
        nextAnswerPaid = paid;
    }

    static boolean takeAnswerPaid() {
        boolean paid = nextAnswerPaid;
        nextAnswerPaid = false;
        return paid;
    }
}
