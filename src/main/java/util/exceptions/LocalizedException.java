/*
 * Checked exception whose message is resolved each time it is read. The stored message is looked
 * up as a key in a resource bundle when a bundle name is set, and the result is then formatted
 * with MessageFormat using the stored params. getMessage delegates to getLocalizedMessage, so
 * logging and stack traces show the resolved text.
 */
package util.exceptions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Локализируемое исключение. Создавать от него свои подкласы для каждого пакета.
 */
public class LocalizedException extends Exception {

    private static final long serialVersionUID = -3808832560899441123L;
    private String bundleName;
    private Object[] params;

    public LocalizedException() {
    }

    public LocalizedException(String msg) {
        super(msg);
    }

    /**
     * Given only a cause, Throwable sets the message to the cause's toString, so that text is also
     * formatted.
     */
    public LocalizedException(Throwable t) {
        super(t);
    }

    public LocalizedException(Throwable t, String msg) {
        super(msg, t);
    }

    public LocalizedException(String msg, Object... params) {
        super(msg);
        this.params = params;
    }

    public LocalizedException(Throwable t, String msg, Object... params) {
        super(msg, t);
        this.params = params;
    }

    public LocalizedException(String bundleName, String msg) {
        super(msg);
        this.bundleName = bundleName;
    }
    
    public LocalizedException(String bundleName, Throwable t, String msg) {
        super(msg, t);
        this.bundleName = bundleName;
    }

    public LocalizedException(String bundleName, String msg, Object... params) {
        super(msg);
        this.bundleName = bundleName;
        this.params = params;
    }

    public LocalizedException(String bundleName, Throwable t, String msg, Object... params) {
        super(msg, t);
        this.bundleName = bundleName;
        this.params = params;
    }

    @Override
    public String getMessage() {
        return getLocalizedMessage();
    }

    @Override
    public String getLocalizedMessage() {
        // super.getMessage reads the raw stored message; calling this class's getMessage here
        // would recurse endlessly.
        String msg = super.getMessage();
        if(msg == null) {
            return null;
        }
        try {
            if (bundleName != null) {            
                msg = ResourceBundle.getBundle(bundleName).getString(msg);
            }
        } catch (MissingResourceException ex) {
        }
        try {
            // Example: the bundle maps err.file to File {0} not found and params is {a.txt}, which
            // gives File a.txt not found.
            return MessageFormat.format(msg, params);
        } catch (Throwable t) {
            return "Error while formatting LocalizedException. Message: \"" + msg + "\". Error: " + t.toString();
        }
    }
}
