/*
 * Gives the help fragment its start URL and says whether to clear the web cache first.
 */
package com.evvelix.obdii;

public interface HelpPageSource {
	public boolean shouldClearCache();
	
	public String getHelpUrl();
}
