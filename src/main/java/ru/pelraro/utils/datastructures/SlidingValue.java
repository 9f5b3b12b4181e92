/*
 * Counts events across a ring of intervalCount slots (30 by default) and persists itself as a
 * string. increment bumps the current slot and getTotal sums every slot. The ring moves forward
 * only when a serialized form is loaded, where advance clears the slots for the intervals elapsed
 * since lastUpdateTime. A null or empty form starts a fresh zeroed ring.
 */
package ru.pelraro.utils.datastructures;

import android.text.TextUtils;

import java.util.Arrays;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeUtils;

public class SlidingValue {

    private final static Log LOG = Log.getLog("SlidingValue");

    private TimeUtils.Time time;
    private int[] counts;
    private long lastUpdateTime;
    private int head;
    private int currentIndex;
    private int intervalCount;

    private int getIntervalCount() {
        return intervalCount;
    }

    public SlidingValue(String serializedForm) {
        this(new TimeUtils.Time(), serializedForm, 30);
    }

    SlidingValue(TimeUtils.Time time, String serializedForm, int intervalCount) {
        this.time = time;
        if (!TextUtils.isEmpty(serializedForm)) {
            deserialize(serializedForm);
        } else {
            initialize(intervalCount);
        }
    }

    private void initialize(int intervalCount) {
        counts = new int[intervalCount];
        lastUpdateTime = time.getCurrentTimeMillis();
        currentIndex = 0;
        head = 0;
        this.intervalCount = intervalCount;
    }

    private void deserialize(String serializedForm) {
        try {
            String[] splitForm = serializedForm.split(";");
            intervalCount = Integer.parseInt(splitForm[0]);
            lastUpdateTime = Long.parseLong(splitForm[1]);
            head = Integer.parseInt(splitForm[2]);
            String[] countsForm = splitForm[3].split(",");
            counts = new int[countsForm.length];
            for (int i = 0; i < countsForm.length; ++i) {
                counts[i] = Integer.parseInt(countsForm[i]);
            }
            advance();
        } catch (Exception e) {
            // Any parse failure, such as fewer than four parts or a non-numeric field, is logged
            // and gives a fresh 30-slot ring, ignoring the intervalCount passed to the
            // constructor.
            LOG.e("Error during deserialization of interval", e);
            initialize(30);
        }
    }

    /**
     * Сдвигает окно на число интервалов, прошедших с последнего обновления,
     * и обнуляет счетчики пропущенных интервалов.
     */
    private void advance() {

        // Example with 30 slots and head 5: three elapsed intervals make slot 8 current and zero
        // slots 6, 7 and 8 while keeping the older counts; 30 or more intervals clear every slot.
        int currentTime = (int) TimeUtils.getElapsedIntervals(lastUpdateTime, time.getCurrentTimeMillis());
        if (currentTime >= getIntervalCount()) {
            currentIndex = 0;
            // если probably было аномальное уходение времени достаточно для полного затирания времени,
            // то счетчики заполняем нулями, все
            Arrays.fill(counts, 0);
        } else {
            currentIndex = (head + currentTime) % getIntervalCount();
            for (int i = 1; i <= currentTime; i++) {
                counts[(head + i) % getIntervalCount()] = 0;
            }
        }
        // currentIndex is not serialized, so after loading it always equals head.
        head = currentIndex;
        lastUpdateTime = time.getCurrentTimeMillis();
    }

    public int getTotal() {
        int result = 0;
        for (final int count : counts) {
            result += count;
        }
        return result;
    }

    /**
     * Only the current slot grows, and that slot does not change as time passes between loads.
     */
    public void increment() {
        ++counts[currentIndex];
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder(50);
        // The format is intervalCount;lastUpdateTime;head;c0,c1,..., for example 3;1000;1;2,0,5;
        // deleteCharAt then drops the trailing comma.
        sb.append(intervalCount).append(';').append(lastUpdateTime).append(';').append(head).append(';');
        for (final int i : counts) {
            sb.append(i).append(',');
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
