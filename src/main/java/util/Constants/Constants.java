/*
 * Holds shared string pieces for assembling URLs and display text. It also holds default values
 * for the environment switches, server addresses, cached and proxy credentials, timeouts and
 * screen metrics.
 */
package util.Constants;

/*
* This class contains all the constants and its default values which are used thorough-out the application 
* */
public class Constants {
	public static final String BITWISE_AND = "&";
	public static final String DOUBLE_FORWARD_SLASH = "//";
	public static final String URL_SEPARATOR = "/";
	public static final String PROTOCOL_HTTP = "http";
	public static final String PROTOCOL_HTTPS = "https";
	public static final String EQUAL = "=";
	public static final String QUESTION_MARK = "?";
	public static final String DOUBLE_PIPE = "||";
	public static final String NULL_STRING = "null";
	public static final String YES = "Y";
	public static final String NO = "N";
	public static final String NOT_APPLICABLE = "N/A";
	public static final String LEFT_ROUND_BRACKET = "(";
	public static final String RIGHT_ROUND_BRACKET = ")";
	/**
	 * Holds a space on each side, so it reads " - ", not a bare hyphen.
	 */
	public static final String HYPHEN = " - ";
	public static final String COLON = ":";
	public static final String COMMA = ",";

	/*
	 * Default values of the environment switches:
	 * V10x Environment, Tenant Switch, Proxy Switch and Settings Check
	 */
	public static final boolean DEFAULT_V10x_ENVIRONMENT_AS_BOOLEAN = false;
	public static final boolean DEFAULT_TENANT_SWITCH_AS_BOOLEAN = false;
	public static final boolean DEFAULT_PROXY_SWITCH_AS_BOOLEAN = false;
	/**
	 * The only one of the four switches that defaults to true.
	 */
	public static final boolean DEFAULT_SETTINGS_CHECK_AS_BOOLEAN = true;

	public static final String DEFAULT_SERVER_AS_STRING = "https://app-server.example/prod";
	public static final String DEFAULT_PUBLIC_SERVER_AS_STRING = "https://public-server.example/prod";

	public static final String DEFAULT_CURRENCY_AS_STRING = "$";
	public static final String DEFAULT_CACHED_USERNAME_AS_STRING = "";
	public static final String DEFAULT_CACHED_PASSWORD_AS_STRING = "";
	public static final String DEFAULT_CACHED_TENANT_ID_AS_STRING = "";
	public static final String DEFAULT_PROXY_USERNAME_AS_STRING = "";
	public static final String DEFAULT_PROXY_PASSWORD_AS_STRING = "";

	public static final boolean DEFAULT_AUTO_LOGIN_AS_BOOLEAN = false;
	
	/**
	 * All four timeouts default to the same value, 10, but are separate constants, so changing one
	 * leaves the others as they are.
	 */
	public static final int DEFAULT_CALL_TIMEOUT = 10;
	public static final int DEFAULT_CONNECTION_TIMEOUT = 10;
	public static final int DEFAULT_READ_TIMEOUT = 10;
	public static final int DEFAULT_WRITE_TIMEOUT = 10;
	
	public static final int DEFAULT_SCREEN_WIDTH_PORTRAIT = 320;
	public static final int DEFAULT_SCREEN_HEIGHT_LANDSCAPE = 100;
	public static final float DEFAULT_SCREEN_DIAGONAL_SIZE = 6f;
}
