// Stand-in for IronSource's error.
package errors;

public class SdkError {
    private final String errorMessage;

    public SdkError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
