/*
 * Uses ResolvedType as a HashMap key for two sources of the same Type, Java reflection and Gson's
 * TypeToken, and checks its rawType field.
 */
package type.resolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResolvedTypeTest {
    /**
     * Public so getField can find it; its generic type, List<String>, is the reflected side of the
     * comparison.
     */
    public List<String> strings;

    /** A type read by reflection and its rebuilt twin are one key; other type arguments are another. */
    @Test
    public void equalTypesAreOneKey() throws Exception {
        Type reflected = getClass().getField("strings").getGenericType();
        Type rebuilt = TypeToken.getParameterized(List.class, String.class).getType();
        Map<ResolvedType, String> map = new HashMap<>();
        map.put(new ResolvedType(reflected), "strings");
        assertEquals("strings", map.get(new ResolvedType(rebuilt)));
        // rawType drops the type argument, so List<String> gives List.class.
        assertEquals(List.class, new ResolvedType(rebuilt).rawType);
        assertFalse(map.containsKey(new ResolvedType(TypeToken.getParameterized(List.class, Integer.class).getType())));
    }
}
