/*
 * Request holding one string; writeToParcel writes only that string and does not use flags.
 */
package requests;

import android.os.Parcel;

/** A request sent to the remote service. */
public class RequestData {
    public final String value;

    public RequestData(String value) {
        this.value = value;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
