/*
 * Configuration error for the database. As a subclass of ConfigurationException it can be caught
 * on its own or as any configuration error. It has no fields of its own, and every constructor
 * hands its arguments unchanged to the matching ConfigurationException constructor, so bundle
 * lookup and message formatting work as in LocalizedRuntimeException.
 */
package util.exceptions;

/**
 * Ошибка конфигурации базы данных.
 */
public class DatabaseConfigurationException extends ConfigurationException {

    private static final long serialVersionUID = -7922591948920599631L;

    public DatabaseConfigurationException(String bundleName, Throwable cause, String message, Object[] params) {
        super(bundleName, cause, message, params);
    }

    public DatabaseConfigurationException(String bundleName, String message, Object[] params) {
        super(bundleName, message, params);
    }

    public DatabaseConfigurationException(String bundleName, Throwable cause, String message) {
        super(bundleName, cause, message);
    }

    public DatabaseConfigurationException(String bundleName, String message) {
        super(bundleName, message);
    }

    public DatabaseConfigurationException(Throwable cause, String message, Object[] params) {
        super(cause, message, params);
    }

    /**
     * The Object[] argument is passed as the varargs array itself, so its elements fill {0}, {1}
     * and so on.
     */
    public DatabaseConfigurationException(String message, Object[] params) {
        super(message, params);
    }

    public DatabaseConfigurationException(Throwable cause, String message) {
        super(cause, message);
    }

    public DatabaseConfigurationException(Throwable cause) {
        super(cause);
    }

    public DatabaseConfigurationException(String message) {
        super(message);
    }

    public DatabaseConfigurationException() {
    }
    
}
