package com.example.dzh.smalltown.entity.event;

/** EventBus event: the count tells MainActivity which tab to show. */
public class DataSynEvent {

    /**
     * Final, so a subscriber cannot change a posted event.
     */
    private final int count;

    public DataSynEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
