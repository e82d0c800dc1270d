/*
 * Holds public long and String fields that Gson fills by field name from the JSON under "planners"
 * in bloc, which reads only glow41.
 */
package com.alvaza.wallpapers.hd.wallpaper;

public class OldConfig {
	
	public long aran;
	public String congenital;
	public long didrex;
	public String glow11;
	public String glow12;
	public String glow21;
	public String glow22;
	public String glow31;
	public String glow32;
	public String glow41;
	public String glow42;
	public String postings;
	public long seeds;
	public String trading;
	public long trim;
	public String unified;
	public long vonage;

}
