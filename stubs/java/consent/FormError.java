// Stand-in for Google User Messaging Platform (not served by Maven Central): the SDK's FormError (code and message).
package consent;

public class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
