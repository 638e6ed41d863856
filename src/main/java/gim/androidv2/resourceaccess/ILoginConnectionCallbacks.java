/*
 * Callbacks receiving a login JSON string and the web service version number.
 */
package gim.androidv2.resourceaccess;

public interface ILoginConnectionCallbacks {
	void onUserPassReceived(String json);
	void onVersionReceived(int webserviceVersion);
}
