package su.caltetia.util;

/**
 * Проверки аргументов
 */
public class Preconditions {

    /**
     * @return reference, если он не null
     * @throws NullPointerException с именем name, если reference равен null
     */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }

}
