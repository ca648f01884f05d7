package util.cache;

import net.jcip.annotations.ThreadSafe;

/**
 * Обертка для значения, которе может выступать элементом кэша. Используется для
 * кэширования времени обновления кэшируемого элемента (например, для проверки
 * необходимости обновления кэша).
 */
@ThreadSafe
public class CachedValue<T> {

    /**
     * Значение
     */
    public final T value;
    /**
     * Время добавления в кэш
     */
    public final long cacheTime;
    /**
     * Время когда значение станет неактуально. Если равно 0 то бесконечное
     * время жизни.
     */
    public final long cacheExpirationTime;
    /**
     * Принудительное отметка что значение неактуально.
     */
    private volatile boolean forceExpired;

    /**
     * Создает обертку для значения с бесконечным временем жизни.
     *
     * @param value значение
     */
    public CachedValue(T value) {
        // Null is rejected in every constructor, unlike CachedNullableValue, so value is never
        // null after construction.
        if (value == null) {
            throw new NullPointerException("value");
        }

        this.value = value;
        cacheTime = System.currentTimeMillis();
        cacheExpirationTime = 0;
    }

    /**
     * The int argument is never read. cacheTime is stored as given, and expiry stays 0, so only
     * setExpired can age this value.
     */
    public CachedValue(T value, long cacheTime, int differentiate) {
        if (value == null) {
            throw new NullPointerException("value");
        }

        this.value = value;
        this.cacheTime = cacheTime;
        cacheExpirationTime = 0;
    }

    /**
     * Создает обертку для значения, помечая его как актуальный в течении
     * определенного времени.
     *
     * @param value значение
     * @param cacheValidityTime время актуальности. Если 0 то это означает что
     * элемент не устареет никогда.
     */
    public CachedValue(T value, long cacheValidityTime) {
        if (value == null) {
            throw new NullPointerException("value");
        }

        this.value = value;
        cacheTime = System.currentTimeMillis();
        // A validity of 0 or less stores 0, meaning it never expires. Example: cacheTime 1000 and
        // validity 500 give expiry 1500.
        cacheExpirationTime = cacheValidityTime > 0 ? cacheTime + cacheValidityTime : 0;
    }

    /**
     * Устарело ли значение
     *
     * @return
     */
    public boolean isExpired() {
        // The forced flag is checked first. The >= makes the value stale at the exact expiry
        // millisecond.
        return forceExpired || cacheExpirationTime > 0 && System.currentTimeMillis() >= cacheExpirationTime;
    }

    /**
     * Пометить значение как устаревшее. Значение из устаревшего не переходит в
     * актуальное.
     */
    public void setExpired() {
        // The change is one-way, and volatile makes it visible to isExpired in other threads.
        forceExpired = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CachedValue<T> other = (CachedValue<T>) obj;
        if (this.value != other.value && (this.value == null || !this.value.equals(other.value))) {
            return false;
        }
        if (this.cacheTime != other.cacheTime) {
            return false;
        }
        if (this.cacheExpirationTime != other.cacheExpirationTime) {
            return false;
        }
        if (this.forceExpired != other.forceExpired) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 79 * hash + (this.value != null ? this.value.hashCode() : 0);
        hash = 79 * hash + (int) (this.cacheTime ^ (this.cacheTime >>> 32));
        hash = 79 * hash + (int) (this.cacheExpirationTime ^ (this.cacheExpirationTime >>> 32));
        // setExpired changes this hash, which matters for an instance held in a hash set or used
        // as a map key.
        hash = 79 * hash + (this.forceExpired ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CachedValue [");
        sb.append("value=").append(String.valueOf(value));
        sb.append(", isExpired()=").append(isExpired());
        sb.append(", forceExpired=").append(forceExpired);
        sb.append(", cacheTime=").append(cacheTime);
        sb.append(", cacheExpirationTime=").append(cacheExpirationTime);
        sb.append("]");
        return sb.toString();
    }
}
