/*
 * Serializable bag of public fields describing one web search. Callers read and write the fields
 * directly.
 */
package krishna.jesus.allah.nighttimeplayer.model;

import java.io.Serializable;

public class SearchInWebModel implements Serializable{
	public String query;
	public int time;
	public int type;
	public String id;
	public String site;
	public String exclude;
	public String filetype;
	public boolean isPhrase;
	public boolean isWeather;
	public boolean isDefine;
}
