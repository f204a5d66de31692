// Stand-in for Google User Messaging Platform (not served by Maven Central): the SDK's FormError (code and message).
package C0;

public class b_2 {
    public final int a;
    public final String b;

    public b_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
