package timing;

/**
 * A point or a length of media time, kept in microseconds as MediaCodec and MediaExtractor count it.
 * {@link #getCurrent()} stands for a player's own position rather than a fixed time.
 */
public final class TimeStamp {

    private static final TimeStamp CURRENT = new TimeStamp(Long.MIN_VALUE);

    private final long micros;

    private TimeStamp(long micros) {
        this.micros = micros;
    }

    public static TimeStamp fromMicros(long micros) {
        return new TimeStamp(micros);
    }

    public static TimeStamp fromSeconds(double seconds) {
        return new TimeStamp(Math.round(seconds * 1_000_000d));
    }

    public static TimeStamp zero() {
        return new TimeStamp(0);
    }

    /** The start of a clip: its first frame. */
    public static TimeStamp initial() {
        return zero();
    }

    /** Wherever the player that is asked stands now. */
    public static TimeStamp getCurrent() {
        return CURRENT;
    }

    public boolean isCurrent() {
        return this == CURRENT;
    }

    public static TimeStamp add(TimeStamp a, TimeStamp b) {
        return new TimeStamp(a.micros + b.micros);
    }

    public static TimeStamp subtract(TimeStamp a, TimeStamp b) {
        return new TimeStamp(a.micros - b.micros);
    }

    public static TimeStamp scale(TimeStamp t, double factor) {
        return new TimeStamp(Math.round(t.micros * factor));
    }

    public static TimeStamp min(TimeStamp a, TimeStamp b) {
        return compare(a, b) <= 0 ? a : b;
    }

    public static int compare(TimeStamp a, TimeStamp b) {
        return Long.compare(a.micros, b.micros);
    }

    public double getSeconds() {
        return micros / 1_000_000d;
    }

    public long toMicros() {
        return micros;
    }

    /** The stored value: the time in microseconds. */
    public long getValue() {
        return micros;
    }

    @Override
    public String toString() {
        return isCurrent() ? "current" : getSeconds() + "s";
    }
}
