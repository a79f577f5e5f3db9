package util.Constants;

/*
 * This class contains all the response code constants
 * */
public class ResponseCode {
	/**
	 * Standard HTTP status for a request without valid authentication.
	 */
	public static final int UNAUTHORIZED = 401;//i.e. invalid credential
}
