package app.launcher;

/**
 * One calendar event of the schedule card: its id, title, start and end time, the all-day flag
 * and the start and end texts that CalendarUtils formats for display.
 */
public class CalendarEvent {
    private final long id;
    private String title;
    private long startTime;
    private long endTime;
    private boolean allDay;
    private String startText;
    private String endText;

    public CalendarEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }
}
