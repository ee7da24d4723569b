/*
 * Game activity built on KakinActivity; static mHelper holds the billing helper.
 */
package org.cocos2dx.cpp;

import jp.ixratra.Kakin.KakinActivity;
import jp.ixratra.Kakin.util.IabHelper;

public class AppActivity extends KakinActivity {

	public static IabHelper mHelper;
}
