/*
 * Checks that JTableUtility.HashCodeJTableComparator sorts tables by ascending hash code; the
 * order is checked pairwise, so equal hash codes also pass.
 */
package util.swing;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class JTableUtilityTest {

    @Test
    public void ordersByHashCode() {
        List<JTable> tables = Arrays.asList(new JTable(), new JTable(), new JTable());
        tables.sort(new JTableUtility.HashCodeJTableComparator());
        assertTrue(tables.get(0).hashCode() <= tables.get(1).hashCode());
        assertTrue(tables.get(1).hashCode() <= tables.get(2).hashCode());
    }
}
