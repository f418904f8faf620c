// Stand-in for the Instamojo payment SDK: the listener the SDK answers a payment to.
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
