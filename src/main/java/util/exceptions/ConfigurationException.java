/*
 * Unchecked configuration error that keeps the localization behaviour of
 * LocalizedRuntimeException. Each constructor forwards to the parent constructor of the same
 * shape, so the message may be a resource-bundle key and may hold MessageFormat placeholders that
 * are filled from params.
 */
package util.exceptions;

/**
 * Ошибка конфигурации.
 */
public class ConfigurationException extends LocalizedRuntimeException {

    private static final long serialVersionUID = -7959711932360384654L;

    public ConfigurationException(String bundleName, Throwable cause, String message, Object[] params) {
        super(bundleName, cause, message, params);
    }

    public ConfigurationException(String bundleName, String message, Object[] params) {
        super(bundleName, message, params);
    }

    public ConfigurationException(String bundleName, Throwable cause, String message) {
        super(bundleName, cause, message);
    }

    /**
     * Two strings select the parent's fixed-arity (bundleName, msg) constructor and not (msg,
     * Object...), because Java tries overloads without varargs first. The first string is
     * therefore the bundle name.
     */
    public ConfigurationException(String bundleName, String message) {
        super(bundleName, message);
    }

    public ConfigurationException(Throwable cause, String message, Object[] params) {
        super(cause, message, params);
    }

    public ConfigurationException(String message, Object[] params) {
        super(message, params);
    }

    public ConfigurationException(Throwable cause, String message) {
        super(cause, message);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException() {
    }
    
}
