/*
 * Checks, by reflection, that the two checked-in R classes agree with the resources compiled into
 * the running application. Each int field of each nested type is looked up by name and type
 * through the app's Resources under the app package, and any id found must equal the field's
 * value. Fields that resolve to nothing are skipped. The final assertions require a minimum spread
 * of types and number of matches, so the test cannot pass by matching nothing.
 */
package gov.mo.modot.now.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every resource aapt compiled must have the number the checked-in R classes give it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void compiledIdsMatchRClasses() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Set<String> matchedTypes = new HashSet<>();
        int matches = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.zendetor.framework.android.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                String typeName = type.getSimpleName();
                for (Field field : type.getDeclaredFields()) {
                    // R.styleable holds attribute arrays and indices rather than resource ids, and
                    // non-int fields are never ids, so both are skipped.
                    if (typeName.equals("styleable") || field.getType() != int.class) continue;
                    int id = resources.getIdentifier(field.getName(), typeName, "gov.mo.modot.now.android");
                    // getIdentifier returns 0 when no resource has that name, so unresolved fields
                    // are skipped instead of failing the test.
                    if (id != 0) {
                        assertEquals(typeName + "/" + field.getName(), field.getInt(null), id);
                        matchedTypes.add(typeName);
                        matches++;
                    }
                }
            }
        }
        assertTrue(matchedTypes.toString(), matchedTypes.containsAll(Arrays.asList(
                "array", "color", "drawable", "id", "layout", "menu", "string", "style", "xml")));
        // 150 is the lowest total accepted. Fewer matches would suggest the lookups have largely
        // stopped resolving.
        assertTrue("only " + matches + " matches", matches >= 150);
    }

}
