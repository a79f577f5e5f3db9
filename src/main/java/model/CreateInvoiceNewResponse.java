/*
 * Carries the outcome of an invoice creation as two strings, a cc number and an error, which are
 * set through the constructor or setters and read back unchanged.
 */
package model;

public class CreateInvoiceNewResponse {
    private String ccNumber, error;

    public CreateInvoiceNewResponse(String ccNumber, String error) {
        this.ccNumber = ccNumber;
        this.error = error;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
