package timing;

/** A stretch of media time: where it starts and how long it lasts. */
public final class TimeRange {

    public final TimeStamp start;
    public final TimeStamp duration;

    private TimeRange(TimeStamp start, TimeStamp duration) {
        this.start = start;
        this.duration = duration;
    }

    public static TimeRange of(TimeStamp start, TimeStamp duration) {
        return new TimeRange(start, duration);
    }

    public TimeRange copy() {
        return new TimeRange(start, duration);
    }

    public static TimeRange empty() {
        return new TimeRange(TimeStamp.zero(), TimeStamp.zero());
    }

}
