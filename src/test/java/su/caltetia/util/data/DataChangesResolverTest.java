/*
 * Checks DataChangesResolver, which compares two objects of one class map field by map field. It
 * returns three objects of that class holding the added, updated and deleted entries. Data gives
 * it two filled maps and one left null.
 */
package su.caltetia.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class DataChangesResolverTest {

    public static class Data {
        public Map<String, Integer> numbers = new TreeMap<String, Integer>();
        public Map<String, String> names = new TreeMap<String, String>();
        /**
         * Left null in every instance, so each comparison here also has to get past a null map
         * field.
         */
        public Map<String, String> skipped = null;
    }

    @Test
    public void findsAddedUpdatedAndDeletedEntries() {
        Data oldData = new Data();
        oldData.numbers.put("a", 1);
        oldData.numbers.put("b", 2);
        oldData.numbers.put("c", 3);
        oldData.names.put("x", "same");
        Data newData = new Data();
        newData.numbers.put("a", 1);
        newData.numbers.put("b", 20);
        newData.numbers.put("d", 4);
        newData.names.put("x", "same");

        DataChangesResolver<Data> resolver = new DataChangesResolver<Data>(Data.class);
        DataChangesResolver.DataChanges<Data> changes = resolver.getDataChanges(oldData, newData);
        assertTrue(changes.hasChanges());
        // Per key: d is only in the new map, so it is added; b went from 2 to 20, so it is updated
        // with the new value; c is only in the old map, so it is deleted with its old value 3; a
        // is equal in both and appears nowhere.
        assertEquals("{d=4}", changes.getAddedData().numbers.toString());
        assertEquals("{b=20}", changes.getUpdatedData().numbers.toString());
        assertEquals("{c=3}", changes.getDeletedData().numbers.toString());
        assertEquals("{}", changes.getUpdatedData().names.toString());

        // a later call neither sees nor changes the earlier result
        DataChangesResolver.DataChanges<Data> next = resolver.getDataChanges(newData, newData);
        assertFalse(next.hasChanges());
        assertEquals("{}", next.getAddedData().numbers.toString());
        assertEquals("{d=4}", changes.getAddedData().numbers.toString());
    }

    @Test
    public void equalDataHasNoChanges() {
        Data data = new Data();
        data.names.put("x", "y");
        assertFalse(new DataChangesResolver<Data>(Data.class).getDataChanges(data, data).hasChanges());
    }
}
