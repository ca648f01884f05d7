package su.caltetia.logging;

/**
 * Уровни логирования LoggerManager: те же, что у java.util.logging.Level, так что
 * LoggerManager принимает и этот класс, и java.util.logging.Level.
 */
public class Level extends java.util.logging.Level {

    protected Level(String name, int value) {
        super(name, value);
    }

}
