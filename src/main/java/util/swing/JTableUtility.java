/*
 * Orders JTables by their hash codes, giving an arbitrary ordering not tied to table content.
 */
package util.swing;

import java.util.Comparator;

import javax.swing.JTable;

public class JTableUtility {

    public static class HashCodeJTableComparator implements Comparator<JTable> {
        public int compare(JTable o1, JTable o2) {
            return o1.hashCode() - o2.hashCode();
        }
    }

}
