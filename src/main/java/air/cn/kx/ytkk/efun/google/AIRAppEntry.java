/*
 * Application entry class that keeps the inherited AppEntry behavior unchanged.
 */
package air.cn.kx.ytkk.efun.google;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry
{
	
}
