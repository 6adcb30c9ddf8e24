// Stands in for MobTech SMSSDK's EventHandler: receives the results of SMSSDK's requests.
package cn.smssdk;

public class EventHandler {

    /**
     * Called on a background thread when a request ends. result is SMSSDK.RESULT_COMPLETE, or SMSSDK.RESULT_ERROR
     * with data a Throwable whose message is a JSON object with a "description".
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
