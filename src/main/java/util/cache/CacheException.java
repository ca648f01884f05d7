package util.cache;

/**
 * Ошибка загрузки или обновления кэша
 */
public class CacheException extends Exception {

    public CacheException(Throwable cause) {
        super(cause);
    }

}
