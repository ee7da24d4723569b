// Stand-in for Google Play in-app billing: a failed billing call.
package jp.ixratra.Kakin.util;

public class IabException extends Exception {
}
