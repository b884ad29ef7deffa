/*
 * Schedules work for an integer cause; StatCache calls it after failed uploads.
 */
package unnamed;

public interface StatTimer {
    void schedule(int cause);
}
