/*
 * Stand-in for the billing library's request answers.
 */
package net.robotmedia.billing;

public class BillingRequest {
    public enum ResponseCode {
        /**
         * Lacks RESULT_SERVICE_UNAVAILABLE, RESULT_DEVELOPER_ERROR.
         */
        RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_ERROR
    }
}
