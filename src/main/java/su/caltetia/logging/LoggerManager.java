package su.caltetia.logging;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Логирование через java.util.logging. Сообщения - шаблоны MessageFormat ({0}, {1,number}),
 * которые заполняются параметрами. Если задан bundleName, сообщение - ключ в этом
 * ResourceBundle; при отсутствии bundle или ключа сообщение остается как есть.
 */
public class LoggerManager {

    private final Logger logger;
    private final String bundleName;

    /**
     * Логгер с именем класса, который создает этот объект.
     */
    public LoggerManager() {
        logger = createLogger(new Throwable().getStackTrace()[1].getClassName());
        bundleName = null;
    }

    /**
     * @param owner объект или класс (Class), по имени класса которого называется логгер
     */
    public LoggerManager(Object owner) {
        this(owner, null);
    }

    /**
     * @param owner объект или класс (Class), по имени класса которого называется логгер
     * @param bundleName имя ResourceBundle с текстами сообщений
     */
    public LoggerManager(Object owner, String bundleName) {
        Class<?> ownerClass = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        this.logger = createLogger(ownerClass.getName());
        this.bundleName = bundleName;
    }

    /**
     * Уровень логгера задается явно (унаследованным от родителей), чтобы getLevel() не
     * возвращал null.
     */
    private static Logger createLogger(String name) {
        Logger logger = Logger.getLogger(name);
        if (logger.getLevel() == null) {
            Logger parent = logger.getParent();
            while (parent.getLevel() == null) {
                parent = parent.getParent();
            }
            logger.setLevel(parent.getLevel());
        }
        return logger;
    }

    public void log(java.util.logging.Level level, String message, Object... params) {
        log(level, (Throwable) null, message, params);
    }

    public void log(java.util.logging.Level level, Throwable thrown, String message, Object... params) {
        if (logger.isLoggable(level)) {
            logger.log(level, format(message, params), thrown);
        }
    }

    public void fine(String message, Object... params) {
        log(Level.FINE, (Throwable) null, message, params);
    }

    public void fine(Throwable thrown, String message, Object... params) {
        log(Level.FINE, thrown, message, params);
    }

    public void finest(String message, Object... params) {
        log(Level.FINEST, (Throwable) null, message, params);
    }

    public Logger getLogger() {
        return logger;
    }

    private String format(String message, Object[] params) {
        if (bundleName != null) {
            try {
                message = ResourceBundle.getBundle(bundleName).getString(message);
            } catch (MissingResourceException ex) {
                // нет bundle или ключа: сообщение остается как есть
            }
        }
        return MessageFormat.format(message, params);
    }

}
