// Stand-in for Google User Messaging Platform (not served by Maven Central): hands out the requester's consent state.
package consent;

public class ConsentService {
    private final ConsentState state;

    ConsentService(ConsentState state) {
        this.state = state;
    }

    public Object get() {
        return state;
    }
}
