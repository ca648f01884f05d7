/*
 * Unchecked counterpart of LocalizedException, with the same fields, constructors and message
 * resolution, and the base class of ConfigurationException. The constructors only record the
 * message, cause, bundle name and params. Resolution happens when the message is read: an optional
 * bundle lookup comes first, then MessageFormat formatting. getMessage returns the resolved text
 * as well.
 */
package util.exceptions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Локализируемое исключение. Создавать от него свои подкласы для каждого пакета.
 */
public class LocalizedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -3808832560899441123L;
    private String bundleName;
    private Object[] params;

    /**
     * With no message, getMessage and getLocalizedMessage return null.
     */
    public LocalizedRuntimeException() {
    }

    public LocalizedRuntimeException(String msg) {
        super(msg);
    }

    public LocalizedRuntimeException(Throwable t) {
        super(t);
    }

    public LocalizedRuntimeException(Throwable t, String msg) {
        super(msg, t);
    }

    public LocalizedRuntimeException(String msg, Object... params) {
        super(msg);
        this.params = params;
    }

    public LocalizedRuntimeException(Throwable t, String msg, Object... params) {
        super(msg, t);
        this.params = params;
    }

    public LocalizedRuntimeException(String bundleName, String msg) {
        super(msg);
        this.bundleName = bundleName;
    }
    
    public LocalizedRuntimeException(String bundleName, Throwable t, String msg) {
        super(msg, t);
        this.bundleName = bundleName;
    }

    public LocalizedRuntimeException(String bundleName, String msg, Object... params) {
        super(msg);
        this.bundleName = bundleName;
        this.params = params;
    }

    public LocalizedRuntimeException(String bundleName, Throwable t, String msg, Object... params) {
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
        String msg = super.getMessage();
        if(msg == null) {
            return null;
        }
        try {
            if (bundleName != null) {            
                // A missing bundle or a missing key throws MissingResourceException, which is
                // swallowed, so msg stays the raw text.
                msg = ResourceBundle.getBundle(bundleName).getString(msg);
            }
        } catch (MissingResourceException ex) {
        }
        try {
            // Formatting runs even without params, so MessageFormat quoting applies: can't comes
            // out as cant.
            return MessageFormat.format(msg, params);
        } catch (Throwable t) {
            // An invalid pattern, such as an unmatched brace, yields this diagnostic text, so
            // reading the message never throws.
            return "Error while formatting LocalizedRuntimeException. Message: \"" + msg + "\". Error: " + t.toString();
        }
    }
}
