/*
 * Describes one folder of media. It keeps a map from id to name, a path-like data string, a type,
 * and a running total length that is formatted through MyUtils. The id map is both the live
 * selection (getMap) and the source of getCount and getIds. equals and hashCode compare count,
 * data, ids, name and type, but not length.
 */
package krishna.jesus.allah.nighttimeplayer.model;

import java.util.ArrayList;
import java.util.HashMap;

import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class FolderModel {

	private String data;
	private String name;
	/**
	 * Created empty with the object and returned live by getMap, so changes made through getMap
	 * show up in getCount and getIds.
	 */
	private HashMap<String, String> ids = new HashMap<String, String>();
	/**
	 * Set only by setCount and used only by equals and hashCode; getCount does not read it.
	 */
	private int count;
	private MediaType type;
	private long length;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + count;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((ids == null) ? 0 : ids.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FolderModel other = (FolderModel) obj;
		if (count != other.count)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (ids == null) {
			if (other.ids != null)
				return false;
		} else if (!ids.equals(other.ids))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public MediaType getType() {
		return type;
	}


	public HashMap<String, String> getMap() {
		return this.ids;
	}

	public void setType(MediaType type) {
		this.type = type;
	}

	/**
	 * The number of distinct ids added, whatever value was given to setCount.
	 */
	public int getCount() {
		return this.ids.size();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getData() {
		return data;
	}
	
	public String getName(){
		return this.name;
	}
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Adding an id that is already present replaces its name without raising the count.
	 */
	public void addId(String id, String name) {
		this.ids.put(id, name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Joins the id keys with commas in HashMap iteration order. For example, ids a and b give
	 * "a,b" or "b,a", and no ids give "".
	 */
	public String getIds() {
		StringBuilder sb = new StringBuilder();

		ArrayList<String> list = new ArrayList<String>(this.ids.keySet());
		for (int i = 0, size = list.size(); i < size; i++) {
			sb.append(list.get(i));
			if ((i + 1) < list.size()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * The long is added into a long field, so totals past Integer.MAX_VALUE do not wrap.
	 */
	public void addLength(long duration) {
		this.length += duration;
	}

	/**
	 * The total length is formatted by MyUtils.getFileSizeString.
	 */
	public String getLengthString() {
		return MyUtils.getFileSizeString(length);
	}

	public long getLength() {
		return this.length;
	}
}
