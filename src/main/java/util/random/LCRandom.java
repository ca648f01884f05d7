package util.random;

/**
 * Генератор псевдослучайных чисел, основанный на линейно-конгруэнтном методе.
 * LCG(M, a, c, X0)
 * M = 2^32 = 4294967296
 * a = 1664525
 * c = 1013904223
 * X_{0} - seed
 * Период: 2^32
 * Худший бит. Обычно - младший незначащий бит.
 */
public final class LCRandom {
    /**
     * The product A * prev stays below about 7.2e15 when prev lies in [0, 2^32), so it fits in a
     * long without overflow.
     */
    private static final long A = 1664525L;
    private static final long C = 1013904223L;
    private static final long M = 4294967296L;

    private long prev;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public LCRandom() {
        this(System.currentTimeMillis());
    }

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public LCRandom(long seed) {
        this.prev = seed;
    }

    public int nextInt() {
        // For a non-negative seed the remainder keeps prev in [0, 2^32).
        this.prev = (A * this.prev + C) % M;
        // The cast keeps the low 32 bits, so 3000000000 becomes -1294967296.
        return (int)this.prev;
    }

    public int nextInt(int n) {
        // The remainder takes the sign of the dividend, for example -7 % 5 = -2, so it is negated
        // to give 2.
        int val = nextInt() % n;
        return (val >= 0) ? val : -val;
    }
}
