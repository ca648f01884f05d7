package util.cache;

/**
 * Обертка для значения, которе может выступать элементом кэша. Используется для
 * кэширования времени обновления кэшируемого элемента (например, для проверки
 * необходимости обновления кэша). Отличается от CachedValue допустимостью
 * null в качестве значения.
 */
public class CachedNullableValue<T> {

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
    public CachedNullableValue(T value) {
        this.value = value;
        cacheTime = System.currentTimeMillis();
        cacheExpirationTime = 0;
    }

    /**
     * Создает обертку для значения с заданным временем добавления в кэш и
     * бесконечным временем жизни.
     *
     * @param value значение
     * @param cacheTime время добавления в кэш
     * @param differentiate не используется, отличает конструктор от
     * CachedNullableValue(T value, long cacheValidityTime)
     */
    public CachedNullableValue(T value, long cacheTime, int differentiate) {
        this.value = value;
        // The given time is stored without a check against the clock. With expiry 0, this value
        // ages only through setExpired.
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
    public CachedNullableValue(T value, long cacheValidityTime) {
        this.value = value;
        cacheTime = System.currentTimeMillis();
        // A validity of 0 or less stores 0, meaning it never expires. Example: cacheTime 1000 and
        // validity 500 give expiry 1500, and isExpired is true from 1500 on.
        cacheExpirationTime = cacheValidityTime > 0 ? cacheTime + cacheValidityTime : 0;
    }

    /**
     * Устарело ли значение
     *
     * @return
     */
    public boolean isExpired() {
        // forceExpired wins over the time check. With an expiry of 0 only setExpired can make the
        // value stale. The >= makes the value stale at the exact expiry millisecond.
        return forceExpired || cacheExpirationTime > 0 && System.currentTimeMillis() >= cacheExpirationTime;
    }

    /**
     * Пометить значение как устаревшее. Значение из устаревшего не переходит в
     * актуальное.
     */
    public void setExpired() {
        // The change is one-way because nothing resets the flag. Being volatile, it is seen by
        // isExpired in other threads.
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
        final CachedNullableValue<T> other = (CachedNullableValue<T>) obj;
        // Two null values count as equal. Otherwise the value's own equals decides.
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
        // The mutable flag is part of the hash, so setExpired changes the hash code of an instance
        // already stored in a hash collection.
        hash = 79 * hash + (this.forceExpired ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CachedNullableValue [");
        sb.append("value=").append(String.valueOf(value));
        // isExpired reads the clock, so two calls on the same object can print different results.
        sb.append(", isExpired()=").append(isExpired());
        sb.append(", forceExpired=").append(forceExpired);
        sb.append(", cacheTime=").append(cacheTime);
        sb.append(", cacheExpirationTime=").append(cacheExpirationTime);
        sb.append("]");
        return sb.toString();
    }
}
